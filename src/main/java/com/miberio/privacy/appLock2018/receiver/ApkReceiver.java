/*
 * Reacts to package install and removal broadcasts. The package name is taken from the intent's
 * data string. On a fresh install that is not an update, it logs the package, starts
 * MonitorService for that package if the ask-to-lock-new-apps setting is on, and sets the launcher
 * badge to 1. On removal it only logs.
 */
package com.miberio.privacy.appLock2018.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.BadgeHelper;

/**
 * 安装卸载apk相关广播
 */
public class ApkReceiver extends BroadcastReceiver {

    private String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action is ignored entirely.
        if (!TextUtils.isEmpty(action)) {
            String packName = intent.getDataString();
            if (!TextUtils.isEmpty(packName)) {
                // Strips the URI scheme, so a data string such as "package:com.example.app"
                // becomes "com.example.app". A null or empty data string is passed on unchanged.
                packName = packName.replace("package:", "");
            }
            // An update of an installed app comes as ACTION_PACKAGE_ADDED with EXTRA_REPLACING.
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                AppLogger.log(getTag(), "安装了:" + packName + "包名的程序");
                if (AppSettings.isAskLockNewInstalledApp(context)) {
                    MonitorService.startForPackage(context, packName);
                }
                // The badge is set on every fresh install, whether or not the lock prompt was
                // started.
                BadgeHelper.setBadgeCount(context,1);
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                AppLogger.log(getTag(), "卸载了:" + packName + "包名的程序");
            }
        }


    }
}
