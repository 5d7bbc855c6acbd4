/*
 * Watches the foreground app and opens LockedActivity over any locked package, remembering each
 * unlock until the lock-frequency setting says it expires. onCreate loads the locked set and the
 * exempt packages, registers a screen on/off receiver and schedules TopAppWatcher every 500 ms
 * with monitorListener as its listener. The screen receiver and the listener share unlockedApps,
 * lastScreenOffTime and lockPending. Mode 1 clears unlocks at screen-off, and mode 2 clears them
 * on the first foreground change after the screen has been off for more than three minutes. Static
 * helpers send command intents that onStartCommand dispatches to reload the locked set, check for
 * an upgrade or offer to lock a new install.
 */
package com.miberio.privacy.appLock2018.service;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.task.TopAppWatcher;
import com.miberio.privacy.appLock2018.ui.activity.LockedActivity;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.CloudConfigs;
import com.miberio.privacy.appLock2018.util.IconDotHelper;
import com.miberio.privacy.appLock2018.util.LockNotifier;
import com.miberio.privacy.appLock2018.web.ApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class MonitorService extends DaemonService {
    /**
     * Holds one of the three command ints below. A missing extra reads as 0 and falls to the
     * default branch of onStartCommand.
     */
    private static final String EXTRA_COMMAND = "EXTRA_COMMAND";
    private static final String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";

    private static final int CHECK_UPGRADE = 2;
    private static final int RELOAD_LOCKED_APPS = 1;
    private static final int CHECKOUT_NEW_INSTALL_APP = 3;


    /**
     * Snapshot of locked package names, replaced on RELOAD_LOCKED_APPS. It may be null, which the
     * listener checks before calling contains.
     */
    private Set<String> lockedPackages;
    /**
     * Contains this app plus every package that resolves the device-admin activity intent. Moving
     * between these packages does not count as leaving the app.
     */
    private Set<String> exemptPackages;
    /**
     * startMonitorTimer replaces this instance because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Created lazily on the first start and kept afterwards, so the listener set in onCreate stays
     * attached.
     */
    private TopAppWatcher monitorTask = null;

    /**
     * A key mapped to true means the package was unlocked since the last clear. An absent key
     * means it is locked.
     */
    private Map<String, Boolean> unlockedApps = new HashMap<>();

    /**
     * Stays zero until the first screen-off, and isLockTimeoutElapsed treats zero as not elapsed.
     */
    private long lastScreenOffTime = 0;
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (TextUtils.isEmpty(actionName)) {
                return;
            }
            if (actionName.equals(Intent.ACTION_SCREEN_ON)) {
                AppLogger.debug(getLogTag(), "ACTION_SCREEN_ON");
                // Mode 2 relocks only when the screen stayed off for the whole 3 minutes.
                lockPending = lockPending && isLockTimeoutElapsed();
            } else if (actionName.equals(Intent.ACTION_SCREEN_OFF)) {
                AppLogger.debug(getLogTag(), "ACTION_SCREEN_OFF");
                lastScreenOffTime = System.currentTimeMillis();
                // Any mode other than 1 or 2 changes nothing here. The listener then shows the
                // lock page on every entry, because only modes 1 and 2 honour unlock records.
                int mode = AppSettings.getLockFrequency(context);
                switch (mode) {
                    case 1:
                        clearUnlockRecords();
                        break;
                    case 2:
                        // Mode 2 does not clear at screen-off. The next foreground change clears
                        // if the screen then stays off for more than 3 minutes.
                        lockPending = true;
                        break;
                }

            }

        }
    };


    private void loadLockedApps() {
        lockedPackages = AppSettings.getLockedApps(this);
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Cancels any existing timer first so two schedules never run at once. The first tick runs
     * immediately, then one runs every 500 ms.
     */
    private void startMonitorTimer() {
        stopMonitorTimer();
        timer = new Timer();
        if (monitorTask == null) {
            monitorTask = new TopAppWatcher(MonitorService.this);
        }
        timer.scheduleAtFixedRate(monitorTask, 0, 500);
    }


    private void loadExemptPackages() {
        exemptPackages = new HashSet<>();
        exemptPackages.add(getPackageName());
        Intent addDeviceAdminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> availableAdminComponents = packageManager.queryIntentActivities(addDeviceAdminIntent, 0);
        for (ResolveInfo r : availableAdminComponents) {
            exemptPackages.add(r.activityInfo.packageName);
        }
    }

    /**
     * Always leaves timer null, so a second call is harmless.
     */
    private void stopMonitorTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    /**
     * After clearing, every locked package shows the lock page again on its next entry.
     */
    private void clearUnlockRecords() {
        AppLogger.debug(getLogTag(), "clearUnlockRecords");
        unlockedApps.clear();
    }

    /**
     * The limit is 180000 ms and the check is strict. With the screen off at t, a check at
     * t+200000 returns true, and a check at exactly t+180000 returns false.
     */
    private boolean isLockTimeoutElapsed() {
        boolean ret = false;
        if (lastScreenOffTime != 0) {
            long offset = (System.currentTimeMillis()) - lastScreenOffTime;
            long lockTimeout = 3 * 60 * 1000;
            ret = offset > lockTimeout;

            if (!ret) {
                AppLogger.debug(getLogTag(), "距离上次锁屏是否已过去了" + AppUtils.formatDuration(offset));
            }
        }
        return ret;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MonitorService.class);
        context.startService(intent);
    }

    /**
     * onStartCommand reads the package name back and passes it to handleNewInstall.
     */
    public static void startForPackage(Context context, String packageName) {
        Intent intent = new Intent(context, MonitorService.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_COMMAND, CHECKOUT_NEW_INSTALL_APP);
        context.startService(intent);
    }

    /**
     * The null check comes first because unboxing a missing entry would throw a
     * NullPointerException.
     */
    private boolean isRecentlyUnlocked(String packageName) {
        return unlockedApps.get(packageName) != null && unlockedApps.get(packageName);
    }

    /**
     * Set at screen-off in mode 2. Screen-on resets it if three minutes have not passed, and the
     * listener resets it once it clears the records.
     */
    private boolean lockPending;

    @Override
    public void onCreate() {
        super.onCreate();
        loadLockedApps();
        registerScreenReceiver();
        // This must run before setListener, because it creates monitorTask.
        startMonitorTimer();
        loadExemptPackages();
        monitorTask.setListener(monitorListener);
        IconDotHelper.scheduleIconDotAlarm(this);
    }


    private TopAppWatcher.OnTopAppChangedListener monitorListener = new TopAppWatcher.OnTopAppChangedListener() {
        @Override
        public void onTopAppChanged(String oldPackageName, String newPackageName) {
            Context context = getApplicationContext();
            int lockMode = AppSettings.getLockFrequency(context);
            // This runs before the lock decision, so an expired mode-2 unlock is already gone when
            // isRecentlyUnlocked is checked below.
            if (lockMode == 2) {
                boolean isLockTimeoutElapsed = isLockTimeoutElapsed();
                if (isLockTimeoutElapsed) {
                    if (lockPending) {
                        clearUnlockRecords();
                        lockPending = false;
                    }
                }
            }

            //查询锁定的用户应用列表，如果里面包含正在运行的应用，则开启密码输入页面。
            boolean isMatchLockingApp = lockedPackages != null && lockedPackages.contains(newPackageName);
            // A switch from a package that passes AppUtils.isCurrentPackage straight into a locked
            // package is recorded as a successful unlock.
            boolean isUserJustUnlocked = AppUtils.isCurrentPackage(context, oldPackageName) && isMatchLockingApp;

            // If the old package is this app and the new one is a non-exempt launcher, this is
            // true. If the new one is a device-admin screen, it is false.
            boolean isUserLeavingCurrentApp = exemptPackages.contains(oldPackageName) && !AppUtils.isCurrentPackage(context, newPackageName) && !exemptPackages.contains(newPackageName);
            // Branch order matters: an unlock can also satisfy isUserLeavingCurrentApp, and it is
            // recorded instead of closing pages.
            if (isUserJustUnlocked) {
                AppLogger.debug(getLogTag(), "User has unlocked just now");
                unlockedApps.put(newPackageName, true);
            } else if (isUserLeavingCurrentApp && AppSettings.hasPattern(context)) {
                AppLogger.debug(getLogTag(), "User leaves our app");
                // Only sent when a pattern exists. Receivers of "CLOSE_ALL_PAGE" live in this
                // process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CLOSE_ALL_PAGE"));
            } else if (isMatchLockingApp) {
                AppLogger.debug(getLogTag(), "User enter target app from somewhere.\n");
                // In modes 1 and 2 a recorded unlock skips the lock page. Other modes fall out of
                // the switch and lock on every entry.
                if (isRecentlyUnlocked(newPackageName)) {
                    switch (lockMode) {
                        case 1:
                            AppLogger.debug(getLogTag(), newPackageName + "已解锁过一次，屏幕关闭后才会启用锁定");
                            return;
                        case 2:
                            AppLogger.debug(getLogTag(), newPackageName + "已解锁过一次，屏幕关闭3分钟后才会启用锁定");
                            return;
                    }
                }
                showLockPage(newPackageName);
                AppLogger.debug(getLogTag(), "Open Lock Page");
            }
        }
    };

    /**
     * Nothing is shown without a pattern; the attempt is only logged. FLAG_ACTIVITY_NEW_TASK is
     * required because the activity starts from a non-Activity context.
     */
    private void showLockPage(String packageName) {
        if (AppSettings.hasPattern(this)) {
            Context context = getApplicationContext();
            Intent lockPage = new Intent(context, LockedActivity.class)
                    .putExtra("EXTRA_LOCKED_APP_PACKAGE_NAME", packageName);
            lockPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockPage);
        } else {
            AppLogger.debug(getLogTag(), "尝试锁定" + packageName + ",但是密码都没设置，锁定个毛");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate set up: the timer and the screen receiver registration.
        stopMonitorTimer();
        unregisterScreenReceiver();
    }

    public static void requestReloadLockedApps(Context context) {
        Intent intent = new Intent(context, MonitorService.class);
        intent.putExtra(EXTRA_COMMAND, RELOAD_LOCKED_APPS);
        context.startService(intent);
    }

    public static void requestCheckUpgrade(Context context) {
        Intent intent = new Intent(context, MonitorService.class);
        intent.putExtra(EXTRA_COMMAND, CHECK_UPGRADE);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service with a null intent, so that start only returns
        // START_STICKY.
        if (intent != null) {
            int command = intent.getIntExtra(EXTRA_COMMAND, 0);
            switch (command) {
                case RELOAD_LOCKED_APPS:
                    loadLockedApps();
                    break;
                case CHECK_UPGRADE:
                    checkUpgrade();
                    break;
                case CHECKOUT_NEW_INSTALL_APP:
                    String newInstallAppPackageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                    handleNewInstall(newInstallAppPackageName);
                    break;
                // super is DaemonService, so only plain starts without a command promote the
                // service to the foreground. Command intents skip that step.
                default:
                    super.onStartCommand(intent, flags, startId);
                    break;
            }
        }
        return START_STICKY;
    }

    private void checkUpgrade() {
        final int versionCode = AppUtils.getVersionCode(this);
        // Passes only a non-null result with a non-empty results list. The same predicate guards
        // both the cached and the server branch.
        rx.functions.Func1<CloudResult<UpgradeConfig>, Boolean> containsUpgradeConfig = new rx.functions.Func1<CloudResult<UpgradeConfig>, Boolean>() {
            @Override
            public Boolean call(CloudResult<UpgradeConfig> upgradeConfigCloudResult) {
                return upgradeConfigCloudResult != null
                        && upgradeConfigCloudResult.results != null
                        && !upgradeConfigCloudResult.results.isEmpty();
            }
        };

        // Use the cached config if present, otherwise load it from the server and cache it
        Observable.fromCallable(new Callable<CloudResult<UpgradeConfig>>() {
            @Override
            public CloudResult<UpgradeConfig> call() throws Exception {
                return CloudConfigs.getCachedUpgradeConfig();
            }
        }).filter(containsUpgradeConfig)
                .switchIfEmpty(ApiClient.getInstance()
                        .loadUpgradeConfig()
                        .doOnNext(new rx.functions.Action1<CloudResult<UpgradeConfig>>() {
                            @Override
                            public void call(CloudResult<UpgradeConfig> config) {
                                // The server result is cached before the second filter, so an
                                // empty server result is stored as well.
                                CloudConfigs.cacheUpgradeConfig(config);
                            }
                        }))
                .filter(containsUpgradeConfig)
                .flatMap(new rx.functions.Func1<CloudResult<UpgradeConfig>, Observable<UpgradeConfig>>() {
                    @Override
                    public Observable<UpgradeConfig> call(CloudResult<UpgradeConfig> upgradeConfigCloudResult) {
                        // Flattens the list so each config is compared with the installed version
                        // separately.
                        return Observable.from(upgradeConfigCloudResult.results);
                    }
                })
                .filter(new rx.functions.Func1<UpgradeConfig, Boolean>() {
                    @Override
                    public Boolean call(UpgradeConfig upgradeConfig) {
                        // Only configs newer than the installed versionCode pass, and first()
                        // keeps the earliest in list order. If none pass, first() signals
                        // NoSuchElementException, which reaches the error action and is only
                        // logged.
                        return upgradeConfig.versionCode > versionCode;
                    }
                })
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<UpgradeConfig>() {
                    @Override
                    public void call(UpgradeConfig config) {
                        AppLogger.debug(getLogTag(), "弹出升级通知");
                        // observeOn moves delivery to the main thread before the notification is
                        // posted.
                        LockNotifier.showUpgradeNotification(getApplicationContext(), config);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLogger.error(getLogTag(), throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Emits true if packageName is already in the locked set, otherwise notifies the user about
     * the new install. With no subscribeOn, the settings read runs on the calling thread.
     */
    private void handleNewInstall(final String packageName) {
        Observable.fromCallable(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws Exception {
                return AppSettings.getLockedApps(getApplicationContext());
            }
        }).filter(new rx.functions.Func1<Set<String>, Boolean>() {
            @Override
            public Boolean call(Set<String> strings) {
                // An empty or null set is dropped here, so contains emits false and the
                // new-install notification is shown.
                return strings != null && !strings.isEmpty();
            }
        }).flatMap(new rx.functions.Func1<Set<String>, Observable<String>>() {
            @Override
            public Observable<String> call(Set<String> strings) {
                return Observable.from(strings);
            }
        }).contains(packageName)
                .toSingle()
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isAlreadyLocked) {
                        AppLogger.debug(getLogTag(), "newInstallAppPackageName:" + packageName + "\nisAlreadyLocked:" + isAlreadyLocked + "\n");
                        if (!isAlreadyLocked) {
                            LockNotifier.showNewInstallNotification(getApplicationContext(), packageName);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only logged and no notification is shown.
                        throwable.printStackTrace();
                        AppLogger.error(getLogTag(), throwable.toString());
                    }
                });

    }
}
