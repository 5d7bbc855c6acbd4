/*
 * Hosts the app's main screen: a two-tab pager with the app list and wallpaper list, and an exit
 * dialog that carries a native ad. On create it binds views, counts the launch, preloads the
 * exit-dialog ad, builds the pager, starts a background upgrade check, and starts watching
 * usage-access permission. Each onResume re-checks usage access: a blocking dialog stays up while
 * access is missing and is dismissed once it is granted. The fields alertDialog and
 * usageStatsWatcher carry that permission state between onResume, the dialog's listeners and
 * onDestroy.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.ui.adapter.FragmentTabAdapter;
import com.miberio.privacy.appLock2018.ui.fragment.DeviceAdminDialogs;
import com.miberio.privacy.appLock2018.ui.fragment.ExitDialogFragment;
import com.miberio.privacy.appLock2018.ui.fragment.MainAppListFragment;
import com.miberio.privacy.appLock2018.ui.fragment.RemoteWallpaperListFragment;
import com.miberio.privacy.appLock2018.ui.fragment.UpgradeDialogFragment;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.CloudConfigs;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import xyz.ad.nativead.NativeAdLoader;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tab_bar)
    SmartTabLayout tabBar;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The permission dialog while it is showing, or null; being non-null keeps onResume from
     * stacking a second dialog.
     */
    AlertDialog alertDialog;
    /**
     * Set while watchUsageStatsPermission waits for usage access; onDestroy stops it.
     */
    AppOpsManager.OnOpChangedListener usageStatsWatcher;
    /**
     * Starts loading the ad that showExitDialog later places in the exit dialog, so it has time to
     * load before Back is pressed.
     */
    private void initAds() {
        NativeAdLoader nativeAdLoader = AdManager.getInstance().getNativeInExitDialog();
        nativeAdLoader.loadAd();
    }

    private void destroyAds() {
        NativeAdLoader nativeAdLoader = AdManager.getInstance().getNativeInExitDialog();
        nativeAdLoader.destroy();
    }

    /**
     * Tab order follows list order: app list first, wallpaper second, with titles paired by index,
     * so the two lists must stay the same length and order.
     */
    private void setupViewPager() {
        MainAppListFragment mainAppListFragment = new MainAppListFragment();
        RemoteWallpaperListFragment remoteWallpaperListFragment = new RemoteWallpaperListFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mainAppListFragment);
        fragments.add(remoteWallpaperListFragment);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_title_app_list));
        titles.add(getString(R.string.tab_title_wallpaper));

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        // The tab bar takes its tabs from the adapter, so the adapter must be set on the pager
        // first.
        tabBar.setViewPager(viewPager);
    }


    /**
     * A non-cancelable prompt for usage access; onResume calls it on every resume that lacks
     * access, and the null check shows it only once.
     */
    private void showPermissionDialog() {
        if (alertDialog == null) {

            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.lock_permission_title)
                    .setMessage(R.string.lock_permission_msg)
                    .setPositiveButton(R.string.pl_continue, null)
                    .create();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared first so a later onResume can show a new dialog.
                    alertDialog = null;
                    // Leaving the dialog without granting access closes the screen rather than
                    // letting the user reach the app list.
                    if (AppUtils.lacksUsageStatsPermission(MainActivity.this)) {
                        finish();
                    }
                }
            });


            // The positive button opens the settings instead of dismissing the dialog.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // The button only exists once the dialog is shown, which is why the listener
                    // is attached here and not on the builder.
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            AppUtils.openUsageAccessSettings(MainActivity.this);
                        }
                    });
                }
            });

            dialog.show();
            // Stored after show, so the field only ever holds a dialog that has been shown.
            alertDialog = dialog;
        }
    }

    /**
     * Before Lollipop hasPermission stays true, so the device-admin dialogs always show on those
     * versions; from Lollipop on they show only when the usage-stats op is MODE_ALLOWED.
     */
    private void checkUsageStatsPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName());
            hasPermission = mode == AppOpsManager.MODE_ALLOWED;
        }

        if (hasPermission) {
            DeviceAdminDialogs.show(this);
        }
    }

    @Override
    protected String getScreenName() {
        return "主页";
    }

    void showUpgradeDialog(String message) {

        // Looking up the fragment by tag keeps a second upgrade dialog from stacking on one
        // already shown, including one restored by the fragment manager.
        UpgradeDialogFragment fragment =
                (UpgradeDialogFragment) getSupportFragmentManager().findFragmentByTag("UpgradeDialogFragment");

        if (fragment == null) {

            fragment = new UpgradeDialogFragment.UpgradeDialogBuilder()
                    .setMessage(message)
                    .build();
            fragment.show(getSupportFragmentManager(), "UpgradeDialogFragment");
        }
    }

    @OnClick
    public void goToSettingsPage() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @OnClick
    public void goToThemeListPage() {
        startActivity(new Intent(this, ThemeListActivity.class));
    }

    /**
     * Reuses the ad view loaded in initAds as the dialog's custom view; the tag lookup keeps
     * repeated Back presses from opening more than one dialog.
     */
    void showExitDialog() {
        NativeAdLoader nativeAdLoader = AdManager.getInstance().getNativeInExitDialog();
        if (getSupportFragmentManager().findFragmentByTag("ExitDialogFragment") == null) {

            ExitDialogFragment fragment = new ExitDialogFragment.Builder()
                    .setCustomView(nativeAdLoader.getAdView())
                    .build();

            fragment.show(getSupportFragmentManager(), "ExitDialogFragment");
        }
    }

    // Reopens this activity once usage stats access has been granted.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void watchUsageStatsPermission() {
        // Registers only while access is missing; if it is already allowed, no watcher is created
        // and usageStatsWatcher stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                usageStatsWatcher = new AppOpsManager.OnOpChangedListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        // The callback fires for any mode change of the op, so the mode is re-read
                        // and acted on only when it has become MODE_ALLOWED.
                        if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                            // Unregisters itself so a later mode change cannot start the activity
                            // again.
                            appOpsManager.stopWatchingMode(this);
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                };
                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(), usageStatsWatcher);
            }
        }
    }

    /**
     * Reads the cached config on the io scheduler, drops a null or empty result, flattens the list
     * and keeps the first entry whose versionCode exceeds the installed one; e.g. installed 10 and
     * entries 9, 12, 15 in that order give 12, not 15. When no entry qualifies, first() ends with
     * a NoSuchElementException, which reaches the error callback and is only logged.
     */
    void checkUpgrade() {
        Observable.fromCallable(new Callable<CloudResult<UpgradeConfig>>() {
            @Override
            public CloudResult<UpgradeConfig> call() throws Exception {
                return CloudConfigs.getCachedUpgradeConfig();
            }
        })
                .filter(new Func1<CloudResult<UpgradeConfig>, Boolean>() {
                    @Override
                    public Boolean call(CloudResult<UpgradeConfig> configCloudResult) {
                        return configCloudResult != null &&
                                configCloudResult.results != null &&
                                !configCloudResult.results.isEmpty();
                    }
                })
                .flatMap(new Func1<CloudResult<UpgradeConfig>, Observable<UpgradeConfig>>() {
                    @Override
                    public Observable<UpgradeConfig> call(CloudResult<UpgradeConfig> configCloudResult) {
                        return Observable.from(configCloudResult.results);
                    }
                })
                .filter(new Func1<UpgradeConfig, Boolean>() {
                    @Override
                    public Boolean call(UpgradeConfig upgradeConfig) {
                        return upgradeConfig.versionCode > AppUtils.getVersionCode(getApplicationContext());
                    }
                })
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<UpgradeConfig>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(new rx.functions.Action1<UpgradeConfig>() {
                           @Override
                           public void call(UpgradeConfig upgradeConfig) {
                               AppLogger.info(getPageName(), "弹出升级对话框");
                               showUpgradeDialog(upgradeConfig.message);
                           }
                       },
                        new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                AppLogger.error(getPageName(), throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Back never finishes the activity directly; it only opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must run before setupViewPager, which uses the bound tabBar and viewPager.
        ButterKnife.bind(this);
        AppSettings.incrementLaunchTime(this);
        initAds();
        setupViewPager();

        // 检查升级
        checkUpgrade();

        checkUsageStatsPermission();
        // After the check above, so device-admin dialogs show only when access is already present,
        // and the watcher covers the opposite case.
        watchUsageStatsPermission();
    }

    /**
     * Because super is not called, neither views nor fragments are written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }

    @Override
    protected void onDestroy() {
        destroyAds();
        // Null when watchUsageStatsPermission found access already allowed, so nothing was
        // registered.
        if (usageStatsWatcher != null) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(usageStatsWatcher);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once access is granted, dismissing the dialog here also runs its dismiss listener, which
        // clears alertDialog and leaves the activity open.
        if (AppUtils.lacksUsageStatsPermission(this)) {
            showPermissionDialog();
        } else {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }
}
