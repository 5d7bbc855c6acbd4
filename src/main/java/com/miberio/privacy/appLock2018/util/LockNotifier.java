/*
 * Posts and cancels the app's notifications, all of which open LauncherActivity in a new task when
 * tapped. The upgrade notification always uses id 1, so showing it again replaces the earlier one,
 * and cancelUpgradeNotification removes it. New-install notifications use the package name's
 * hashCode as both the notification id and the PendingIntent request code, so each package gets
 * its own notification and a repeat for the same package replaces it.
 */
package com.miberio.privacy.appLock2018.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.ui.activity.LauncherActivity;

public class LockNotifier {
    public static void cancelUpgradeNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(1);
    }

    public static void showUpgradeNotification(Context context, UpgradeConfig upgradeConfig) {
        // Request code 273 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call.
        // upgradeConfig must be non-null because its message becomes the text.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 273,
                new Intent(context, LauncherActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing means the user cannot swipe it away; auto-cancel still dismisses it when tapped.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(context.getString(R.string.title_upgrade_app))
                .setContentTitle(context.getString(R.string.title_upgrade_app))
                .setContentText(upgradeConfig.message)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(true)
                .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(1, notification);
    }

    public static void showNewInstallNotification(Context context, String packageName) {
        // The id is taken from the raw package name before the name is replaced by its label
        // below, so it stays the same for a given package. Different packages with equal hashCodes
        // replace each other's notification.
        final int id = packageName.hashCode();

        // Replaces packageName with the app's visible label. On any failure, such as the package
        // not being found, the raw package name is kept and shown instead.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                new Intent(context, LauncherActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(context.getString(R.string.title_ask_lock_new_install_app, packageName))
                .setContentTitle(context.getString(R.string.title_tips))
                .setContentText(context.getString(R.string.title_ask_lock_new_install_app, packageName))
                .setContentIntent(pendingIntent)
                .setOngoing(false)
                .setAutoCancel(true)
                .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(id, notification);

    }
}
