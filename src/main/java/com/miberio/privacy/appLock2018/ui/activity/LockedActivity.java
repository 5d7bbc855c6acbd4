/*
 * Shows the pattern lock screen over a guarded app. It reads the locked package from the launching
 * intent and shows that app's icon. It styles the pattern view from the applied theme package's
 * index.json assets, and loads ads and a wallpaper behind the pattern. A matching pattern finishes
 * the activity; a wrong one is marked and its clearing is scheduled through the base class.
 * Wallpapers go through one RxJava path: a URL and its DataSource pass through
 * createWallpaperTransformer on the io scheduler, and createWallpaperSetter puts the resulting
 * Drawable on root_container on the main thread. readPackageName, setupLockIcon, getWallpaperUrl,
 * getWallpaperSource, loadAds and releaseAds are package-private hooks that a subclass overrides
 * to reuse the screen.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.abc.common.util.DensityUtils;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.entity.ThemeConfig;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.ThemePreferences;
import com.miberio.privacy.appLock2018.util.ToastUtils;
import com.miberio.privacy.appLock2018.util.WallpaperStore;
import com.haibison.android.lockpattern.widget.LockPatternView;
import com.jakewharton.rxbinding.view.RxView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import xyz.ad.nativead.DynamicHeightImageView;
import xyz.ad.nativead.NativeAdLoader;

public class LockedActivity extends BaseLockActivity {

    @BindView(R.id.lock_pattern)
    LockPatternView mPatternView;
    @BindView(R.id.app_icon)
    ImageView app_icon;
    @BindView(R.id.btn_forget_password)
    View btn_forget_password;
    @BindView(R.id.native_ad_container)
    ViewGroup native_ad_container;
    @BindView(R.id.banner_ad_container)
    ViewGroup banner_ad_container;
    @BindView(R.id.root_container)
    ViewGroup root_container;
    @BindView(R.id.bottom_button_bar)
    ViewGroup bottom_button_bar;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.clock)
    View clock;
    @BindView(R.id.btn_switch_wallpaper)
    View btn_switch_wallpaper;
    /**
     * Package name of the guarded app, taken from the EXTRA_LOCKED_APP_PACKAGE_NAME intent extra;
     * when it is null or empty, setupLockIcon loads no icon.
     */
    String lockedPackageName;
    /**
     * Counts wallpaper-switch clicks that pass the throttle and arrive while no switch is running;
     * it decides when an interstitial may replace a switch.
     */
    int clickCount = 0;
    /**
     * Set in switchWallpaper's doOnSubscribe and cleared on completion or error; while it is true,
     * further switch clicks only show a toast, so two switch chains never run at once from the
     * button.
     */
    boolean wallpaperSwitching = false;
    /**
     * Reapplies the theme when APPLIED_THEME_PACKAGE_NAME changes in the theme preferences; it is
     * registered in onCreate and unregistered in onDestroy, so it only acts while the screen
     * exists.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (TextUtils.equals(key, "APPLIED_THEME_PACKAGE_NAME")) {
                applyThemeFromPrefs();
            }
        }
    };

    /**
     * 读取当前应用主题的配置，应用到图案解锁界面的样式
     */
    private void applyThemeFromPrefs() {

        AppLogger.debug(getPageName(), "applyTheme");

        // A missing theme package name or an uninstalled theme package returns early and leaves
        // the current look untouched.
        String appliedThemePkgName = ThemePreferences.getAppliedThemePackage(this);

        if (TextUtils.isEmpty(appliedThemePkgName)) {

            AppLogger.debug(getPageName(), "Cannot set theme, No applied theme");
            return;
        }

        if (!AppUtils.isPackageInstalled(this, appliedThemePkgName)) {

            AppLogger.debug(getPageName(), "Cannot set theme, Theme apk " + appliedThemePkgName + " is not installed");
            return;
        }

        try {

            // CONTEXT_IGNORE_SECURITY lets this app open the theme package's context and read its
            // assets; a NameNotFoundException, like any other failure below, lands in the outer
            // catch and is only logged.
            Context context = createPackageContext(appliedThemePkgName, Context.CONTEXT_IGNORE_SECURITY);
            AssetManager assets = context.getAssets();

            // read config file
            String config = null;
            try {

                // The whole index.json is read as UTF-8; on IOException config stays null, and the
                // empty check below returns before any view is changed.
                BufferedSource source = Okio.buffer(Okio.source(assets.open("index.json")));
                config = source.readUtf8();
                source.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(config)) {

                AppLogger.debug(getPageName(), "Cannot apply theme, cannot read theme config file");
                return;

            } else {

                // parse
                ThemeConfig themeConfig = com.alibaba.fastjson.JSON.parseObject(config, ThemeConfig.class);
                AppLogger.debug(getPageName(), "" + themeConfig);
                if (themeConfig != null) {

                    // load background
                    final Bitmap background = loadThemeBitmap(assets, themeConfig.background);

                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string; that aborts theming through the outer catch after the background
                    // bitmap is decoded but before any view is touched.
                    final int backgroundColor = Color.parseColor(themeConfig.background_color);
                    final int track_color = Color.parseColor(themeConfig.pattern.track_color);
                    final int track_color_on_error = Color.parseColor(themeConfig.pattern.track_color_on_error);
                    // Only the first cell_pressed entry supplies the pressed-cell image; an empty
                    // list passes null to the builder.
                    final String cell_pressed_image = themeConfig.pattern.cell_pressed.isEmpty() ? null : themeConfig.pattern.cell_pressed.get(0).image1;

                    // set background
                    BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), background);
                    // The color is set first and then replaced by the bitmap drawable when the
                    // background asset decoded, so the plain color only remains when no bitmap was
                    // loaded.
                    root_container.setBackgroundColor(backgroundColor);
                    if (background != null) {
                        root_container.setBackgroundDrawable(backgroundDrawable);
                    }

                    // set pattern theme
                    new LockPatternView.ThemeBuilder(assets)
                            .setTrackColor(track_color).setTrackColorOnError(track_color_on_error)
                            .setCellNormalImage(themeConfig.pattern.cell_normal_image)
                            .setCellImageOnError(themeConfig.pattern.cell_image_on_error)
                            .setCellPressedImage(cell_pressed_image)
                            .setCellNormalCircleImage(themeConfig.pattern.cell_normal_circle_image)
                            .setCellPressedCircleImage(themeConfig.pattern.cell_pressed_circle_image)
                            .setCellCircleImageOnError(themeConfig.pattern.cell_circle_image_on_error)
                            .setCellNormalHasCircle(themeConfig.pattern.cell_normal_has_circle)
                            .setCellPressedHasCircle(themeConfig.pattern.cell_pressed_has_circle)
                            .setCellHasCircleOnError(themeConfig.pattern.cell_has_circle_on_error)
                            .applyTo(mPatternView);

                    // Runs only after the theme was fully applied, so a failed theme leaves the
                    // header and status bar tint as they were.
                    resetThemeHeader();

                    AppLogger.debug(getPageName(), "theme applied \n");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(getPageName(), "" + e);
        }
    }

    /**
     * Makes the header transparent and turns off status bar tinting so a theme or wallpaper
     * background shows behind them; both applyThemeFromPrefs and the wallpaper setter call it.
     */
    private void resetThemeHeader() {
        header.setBackgroundColor(Color.TRANSPARENT);
        statusBar.setStatusBarTintEnabled(false);
    }

    /**
     * Decodes one image from the theme assets and returns null when the asset cannot be opened or
     * decoded; applyThemeFromPrefs then keeps the plain background color.
     */
    private Bitmap loadThemeBitmap(AssetManager themeRes, String name) {

        Bitmap bitmap = null;
        try {

            InputStream background_is = themeRes.open(name);
            bitmap = BitmapFactory.decodeStream(background_is);
            background_is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reached only from onActivityResult after the security question was answered correctly.
     */
    private void openChangePattern() {
        Intent intent = new Intent(this, ChangePatternActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the launcher's home activity in a new task; onBackPressed calls it before the default
     * back handling.
     */
    private void goToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected String getScreenName() {
        return "锁定";
    }

    @Override
    public void onPatternStart(List<LockPatternView.Cell> list) {
        // do nothing
    }

    /**
     * Finishes the screen when the solution matches the saved pattern.
     * Otherwise the pattern is shown as wrong and scheduled to be cleared.
     *
     * @param solution The solution to check.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> solution) {
        if (AppSettings.matchPattern(solution, this)) {

            finish();

        } else {

            // Wrong mode stays on screen until the scheduled clear fires; a later correct pattern
            // or a manual clear cancels that timer.
            mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            scheduleClearPattern();
        }
    }

    @Override
    public void onPatternCorrect() {

        // Any pending clear is cancelled first, so a timer left over from an earlier wrong attempt
        // cannot wipe the correct pattern.
        cancelClearPattern();
        mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {

        cancelClearPattern();
    }

    /**
     * Left empty so that no status-bar padding is applied on this screen.
     */
    @Override
    protected void applyStatusBarPadding() {
        // disable padding
    }

    @Override
    protected LockPatternView getPatternView() {
        return mPatternView;
    }

    /**
     * Preloads both interstitials so they can be shown later without a wait, then requests the
     * native ad. On success the banner container is hidden and the native ad fills its own
     * container; on failure the banner container is shown.
     */
    void loadAds() {

        AdManager adManager = AdManager.getInstance();

        // preload interstitial ads
        adManager.getInterstitialAfterUnlock().load();
        adManager.getInterstitialAfterSwitchWallpaper().load();

        // load native ad
        adManager.getNativeInLockedPage().setListener(new NativeAdLoader.LoadListener() {

            @Override
            public void onAdLoaded() {

                // The load callback can arrive after the activity is destroyed, when its views
                // should no longer be changed.
                if (isActivityDestroyed()) {
                    return;
                }

                banner_ad_container.setVisibility(View.GONE);

                View nativeAdView = AdManager.getInstance().getNativeInLockedPage().generateFullscreenAdView();

                if (nativeAdView != null) {

                    native_ad_container.setVisibility(View.VISIBLE);
                    native_ad_container.removeAllViews();
                    native_ad_container.addView(nativeAdView);

                    // The clock fades out over 200 ms, and only after that does the ad container
                    // scale to full size with a bounce over 800 ms.
                    clock.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            native_ad_container.animate().scaleX(1f).scaleY(1f).setInterpolator(new BounceInterpolator()).setDuration(800).start();
                        }

                    }).start();

                    // 让图片占满容器空余部分
                    final DynamicHeightImageView coverView = (DynamicHeightImageView) native_ad_container.findViewById(R.id.native_ad_cover);
                    if (coverView != null) {

                        // Posting defers the measurement until after layout, when getHeight
                        // returns real sizes instead of 0.
                        coverView.post(new Runnable() {

                            @Override
                            public void run() {

                                int adContainerHeight = native_ad_container.getHeight();
                                int coverHeight = coverView.getHeight();
                                int contentHeight = DensityUtils.dpToPx(getApplicationContext(), 48);

                                AppLogger.debug(getPageName(), "adContainerHeight:" + adContainerHeight + ", coverHeight:" + coverHeight + ", contentHeight:" + contentHeight);

                                // If the cover plus 48 dp of text would overflow the container,
                                // ratio sizing is switched off and the cover is pinned to the
                                // leftover height. For example, with a 1000 px container, 144 px
                                // of content (48 dp at 3x) and a 900 px cover, 900 + 144 > 1000,
                                // so the cover becomes 856 px.
                                if (coverHeight + contentHeight > adContainerHeight) {

                                    coverView.setHeightRatio(0d);
                                    coverView.getLayoutParams().height = adContainerHeight - contentHeight;
                                    coverView.requestLayout();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode, String message) {
                Analytics.trackException("Facebook native ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + message + ", AdPlace:native_in_locked_page");
                banner_ad_container.setVisibility(View.VISIBLE);
            }

        });
        adManager.getNativeInLockedPage().loadAd();
    }

    /**
     * Destroys both interstitials and replaces the native listener with null, so the shared ad
     * loader no longer calls back into this activity after onDestroy.
     */
    void releaseAds() {

        AdManager adManager = AdManager.getInstance();

        adManager.getInterstitialAfterUnlock().destroy();
        adManager.getInterstitialAfterSwitchWallpaper().destroy();
        adManager.getNativeInLockedPage().setListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 is the request code used by onForgotPassword; only RESULT_OK opens the
        // change-pattern screen, and any other result leaves the lock in place.
        switch (requestCode) {

            // 回答密保问题
            case 111:
                if (resultCode == RESULT_OK) {

                    openChangePattern();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Home is started first and then the default back handling runs, so the user lands on the
        // launcher.
        goToHome();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked);
        ButterKnife.bind(this);

        // Order matters: views must be bound before anything touches them, and the package name
        // must be read before setupLockIcon looks up its icon.
        readPackageName();

        setupLockIcon();
        applyThemeFromPrefs();

        loadAds();

        // Registered after the first applyThemeFromPrefs call, so only later theme changes reach
        // the listener.
        ThemePreferences.getPrefs(this).registerOnSharedPreferenceChangeListener(preferenceListener);

        Analytics.trackEvent("锁定了应用", "应用", lockedPackageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseAds();

        ThemePreferences.getPrefs(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @OnClick(R.id.btn_forget_password)
    void onForgotPassword() {

        Intent intent = new Intent(this, AnswerSecurityQuestionActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wallpaper is reloaded on every resume and replaces any background set by the theme
        // in onCreate.
        loadWallpaper();
    }

    /**
     * Empty and without a super call, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    void readPackageName() {
        lockedPackageName = getIntent().getStringExtra("EXTRA_LOCKED_APP_PACKAGE_NAME");
    }

    /**
     * An unknown package keeps the layout's default icon. When no security question is set, the
     * forgot-password button is made INVISIBLE rather than GONE, so it still takes up its space.
     */
    void setupLockIcon() {

        // icon
        if (!TextUtils.isEmpty(lockedPackageName)) {

            try {
                Drawable appIcon = getPackageManager().getApplicationIcon(lockedPackageName);
                app_icon.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // forget password btn
        if (AppSettings.hasSecurityQuestion(this)) {

            btn_forget_password.setVisibility(View.VISIBLE);
        } else {

            btn_forget_password.setVisibility(View.INVISIBLE);
        }

        // The switch-wallpaper click handling is bound here, so a subclass that overrides
        // setupLockIcon has to call super to keep it.
        bindSwitchWallpaperButton();
    }

    /**
     * This getter and getWallpaperSource are hooks read by the shared wallpaper path; here they
     * return what WallpaperStore has saved as the applied wallpaper.
     */
    String getWallpaperUrl() {
        return WallpaperStore.getAppliedWallpaperUrl(getApplicationContext());
    }

    DataSource getWallpaperSource() {
        return WallpaperStore.getAppliedWallpaperType(getApplicationContext());
    }

    /**
     * A null or empty URL is filtered out, so nothing changes when no wallpaper was ever applied.
     * Loading runs off the main thread, the drawable is set on the main thread, and errors are
     * only logged.
     */
    void loadWallpaper() {

        Observable.fromCallable(new Callable<String>() {

            @Override
            public String call() throws Exception {
                return getWallpaperUrl();
            }

        })

                .filter(new Func1<String, Boolean>() {

                    @Override
                    public Boolean call(String data) {
                        return data != null && !TextUtils.isEmpty(data);
                    }
                })

                .compose(createWallpaperTransformer())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(createWallpaperSetter(), new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        AppLogger.error(getPageName(), throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * resetThemeHeader runs with each new wallpaper, so the header and status bar stay transparent
     * over it.
     */
    Action1<Drawable> createWallpaperSetter() {

        return new Action1<Drawable>() {

            @Override
            public void call(Drawable drawable) {

                AppLogger.debug(getPageName(), "设置壁纸：" + drawable);

                // set background
                resetThemeHeader();

                root_container.setBackgroundDrawable(drawable);
            }
        };
    }

    /**
     * Turns a URL into a Drawable on the io scheduler. LOCAL goes through AppUtils.loadLocalBitmap
     * and REMOTE through AppUtils.loadBitmap. A null type or a null bitmap is filtered out, so the
     * chain completes without emitting, and load exceptions are rethrown as errors for the
     * subscriber.
     */
    Observable.Transformer<String, Drawable> createWallpaperTransformer() {

        return new Observable.Transformer<String, Drawable>() {

            @Override
            public Observable<Drawable> call(Observable<String> observable) {

                return observable.observeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {

                    @Override
                    public Bitmap call(String url) {

                        Bitmap bitmap = null;
                        // The type is read back from getWallpaperSource when each URL arrives, not
                        // carried with the URL, so both must already be saved consistently;
                        // switchWallpaper saves them in doOnNext before this runs.
                        DataSource type = getWallpaperSource();

                        if (type != null) {

                            try {

                                switch (type) {

                                    case LOCAL:
                                        AppLogger.debug(getPageName(), "正在加载图片" + url);
                                        bitmap = AppUtils.loadLocalBitmap(url);
                                        break;

                                    case REMOTE:
                                        AppLogger.debug(getPageName(), "正在下载图片" + url);
                                        bitmap = AppUtils.loadBitmap(url);
                                        break;
                                }

                            } catch (Exception e) {
                                throw Exceptions.propagate(e);
                            }
                        }

                        return bitmap;
                    }
                }).filter(new Func1<Bitmap, Boolean>() {

                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }

                }).map(new Func1<Bitmap, Drawable>() {

                    @Override
                    public Drawable call(Bitmap bitmap) {

                        return new BitmapDrawable(getResources(), bitmap);
                    }
                });
            }
        };
    }

    void bindSwitchWallpaperButton() {

        RxView.clicks(btn_switch_wallpaper).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {

                // throttleFirst drops clicks that come within one second of an accepted one. For
                // example, accepted clicks 1 and 2 switch; click 3 shows the interstitial if it is
                // ready and otherwise switches. clickCount grows either way, so the next ad chance
                // is click 6.
                if (wallpaperSwitching) {

                    ToastUtils.showToast(R.string.toast_switching_wallpaper);

                } else {

                    clickCount++;

                    AppLogger.debug(getPageName(), "clickTimes:" + clickCount);

                    boolean adReady = AdManager.getInstance().getInterstitialAfterSwitchWallpaper().isReady();

                    // every third switch shows an interstitial instead, if one is ready
                    if (clickCount % 3 == 0 && adReady) {

                        AdManager.getInstance().getInterstitialAfterSwitchWallpaper().show();

                    } else {

                        switchWallpaper();
                    }
                }
            }
        });
    }

    /**
     * Fetches the wallpaper list, picks one entry at random, saves it as the applied REMOTE
     * wallpaper and shows it through the shared transformer and setter. bindUntilEvent(DESTROY)
     * ends the chain when the activity is destroyed.
     */
    void switchWallpaper() {

        Analytics.trackEvent("锁屏页面", "切换壁纸");

        // load wallpapers
        WallpaperStore.loadWallpapers().compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))

                // get one random
                .switchMap(new Func1<CloudResult<WallPaper>, Observable<String>>() {

                    @Override
                    public Observable<String> call(CloudResult<WallPaper> wallPaperCloudResult) {
                        // With 20 results, index falls in 0..19; an empty list makes nextInt throw
                        // IllegalArgumentException, which reaches the error handler and clears
                        // wallpaperSwitching.
                        int index = new Random().nextInt(wallPaperCloudResult.results.size());
                        return Observable.just(wallPaperCloudResult.results.get(index).imageUrl);
                    }

                })

                // save it
                .doOnNext(new Action1<String>() {

                    @Override
                    public void call(String url) {
                        // Saved before the image loads, because the transformer reads the type
                        // back through getWallpaperSource; the choice stays saved even if the
                        // download later fails.
                        WallpaperStore.saveAppliedWallpaper(getApplicationContext(), url, DataSource.REMOTE);
                    }
                })

                .compose(createWallpaperTransformer())

                .observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe(new Action0() {

                    @Override
                    public void call() {
                        wallpaperSwitching = true;
                        ToastUtils.showToast(R.string.toast_switching_wallpaper);
                    }
                })

                .subscribe(createWallpaperSetter(), new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        wallpaperSwitching = false;
                        AppLogger.error(getPageName(), throwable.getMessage());
                        throwable.printStackTrace();
                    }

                }, new Action0() {

                    @Override
                    public void call() {
                        wallpaperSwitching = false;
                        ToastUtils.cancelToast();
                    }
                });
    }
}
