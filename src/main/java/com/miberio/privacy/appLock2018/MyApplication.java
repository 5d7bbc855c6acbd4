/*
 * Sets up process-wide services once when the application process starts. onCreate stores the
 * singleton, configures logging, starts MonitorService, and then runs the image loader, ad config,
 * launcher shortcut, file downloader, analytics tracker, Facebook SDK, crash handler and activity
 * logging setup, in that order. The analytics tracker is shared state: getTracker creates it
 * lazily, and initExceptionHandler reuses the same instance. getInstance returns null until
 * onCreate has run.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.FacebookSdk;
import com.miberio.privacy.appLock2018.ads.DefaultAdConfigProvider;
import com.miberio.privacy.appLock2018.analytics.AnalyticsExceptionReporter;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.ui.activity.SwitchLauncherWallpaperActivity;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.CloudConfigs;
import com.miberio.privacy.appLock2018.web.ApiClient;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.concurrent.Callable;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import xyz.ad.nativead.AdConfig;
import xyz.ad.nativead.AdConfigLoader;
import xyz.ad.nativead.AdSdk;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so any caller that reaches getInstance before the framework has
     * created the application gets null.
     */
    private static MyApplication instance = null;
    /**
     * Created on first use by getTracker, and only read or written through that synchronized
     * method.
     */
    private Tracker tracker;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Wraps whatever default handler exists at this point, so an uncaught exception is reported
     * through the tracker and then passed on to the previous handler; AnalyticsExceptionReporter
     * supplies the exception parser.
     */
    private void initExceptionHandler() {
        ExceptionReporter handler = new ExceptionReporter(getTracker(), Thread.getDefaultUncaughtExceptionHandler(), this);
        handler.setExceptionParser(new AnalyticsExceptionReporter(this));

        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so classes in secondary dex files
        // can be loaded during application setup.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * Synchronized so that two threads calling this for the first time at the same moment cannot
     * create two trackers; the tracker is built from the R.xml.global_tracker configuration.
     */
    public synchronized Tracker getTracker() {
        if (this.tracker == null) {
            this.tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return this.tracker;
    }

    // Display options with the placeholder drawable, and a loader configuration
    // whose memory cache is sized by AppUtils.
    void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The same quota is used for both LruMemoryCache and the memoryCacheSize(...) setting of the loader config below.
        final int cacheSize = AppUtils.getAppMemoryQuota(this);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new LruMemoryCache(cacheSize))
                .memoryCacheSize(cacheSize)
                .diskCacheSize(50 * 1048576)
                .diskCacheFileCount(100)
                .build();
        // The ImageLoader singleton must be initialized before any image is displayed, which is
        // why onCreate calls this early.
        ImageLoader.getInstance().init(config);
    }

    // Requests the ad config from the server only when AdConfigLoader returns an
    // empty result, then saves the response.
    void initAds() {
        // The config provider is registered before the asynchronous fetch below starts.
        AdSdk.setConfigProvider(new DefaultAdConfigProvider());
        Observable.fromCallable(new Callable<CloudResult<AdConfig>>() {
            @Override
            public CloudResult<AdConfig> call() throws Exception {
                return AdConfigLoader.fetchAdConfig(getApplicationContext());
            }
        }).filter(new Func1<CloudResult<AdConfig>, Boolean>() {
            @Override
            public Boolean call(CloudResult<AdConfig> entity) {
                // A null result, a null results list, or an empty results list all count as no
                // saved config, so the filter passes nothing on.
                return entity != null && entity.results != null && !entity.results.isEmpty();
            }
        })
                .isEmpty()
                .flatMap(new Func1<Boolean, Observable<CloudResult<AdConfig>>>() {
                    @Override
                    public Observable<CloudResult<AdConfig>> call(Boolean noSavedConfig) {
                        // True from isEmpty means nothing passed the filter, so the config is
                        // loaded remotely; false completes without emitting anything, so nothing
                        // is saved.
                        return noSavedConfig ? ApiClient.getInstance().loadAdConfig()
                                : Observable.<CloudResult<AdConfig>>empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<CloudResult<AdConfig>>() {
                    @Override
                    public void call(CloudResult<AdConfig> entity) {
                        // Because of observeOn, this runs on the main thread and stores each
                        // remotely loaded result.
                        AdConfigLoader.saveAdConfig(getApplicationContext(), entity);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in either the local fetch or the remote load is only printed;
                        // no retry is made.
                        throwable.printStackTrace();
                    }
                });
    }

    void createAppShortcut() {
        // The CloudConfigs flag makes the broadcast run once; the flag is set right after sending,
        // whether or not the launcher acts on it.
        if (!CloudConfigs.isShortcutCreated()) {
            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the launcher not to add a second icon if one with the same name already exists.
            shortcutintent.putExtra("duplicate", false);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.shortcut_name));
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                    R.drawable.ic_launcher);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // Package name plus a fixed suffix, used as the intent action that the shortcut fires.
            String uniqueId = getPackageName() + "." + "switchlauncherwallpaper";
            Intent intent = (new Intent(this, SwitchLauncherWallpaperActivity.class))
                    .setAction(uniqueId)
                    .setPackage(getPackageName())
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            sendBroadcast(shortcutintent);
            CloudConfigs.setShortcutCreated(true);

            AppLogger.logMethod(getSimpleClassName(), "createAppShortcut");
        }
    }

    void registerActivityLogging() {
        // Each of the seven callbacks logs the activity's simple class name and the callback name
        // through AppLogger.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivityCreated()");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivityDestroyed()");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivityPaused()");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivityResumed()");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivitySaveInstanceState()");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivityStarted()");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppLogger.logActivity(activity.getClass().getSimpleName(), "onActivityStopped()");
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below run, so code they reach can already use getInstance.
        instance = this;

        // Enables AppLogger output before the methods below call it.
        AppLogger.setEnabled(true);

        // Pretty-format logger tagged with the app name, showing one stack method per line and no
        // thread info.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(com.orhanobut.logger.PrettyFormatStrategy.newBuilder()
                .methodCount(1)
                .showThreadInfo(false)
                .tag(getString(R.string.app_name))
                .build()));

        // The monitor service is started before the remaining SDK and UI setup.
        MonitorService.start(this);
        initImageLoader();
        initAds();
        createAppShortcut();
        FileDownloader.setup(getApplicationContext());
        // Creates the tracker up front, so the crash handler below reuses this instance rather
        // than creating one.
        getTracker();
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Installed near the end so it wraps whatever default handler is in place after the
        // earlier setup calls.
        initExceptionHandler();

        // Registered last, so lifecycle events are logged only for activities created after this
        // call.
        registerActivityLogging();
    }
}
