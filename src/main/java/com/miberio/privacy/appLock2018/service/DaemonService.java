/*
 * Keeps the service alive by promoting it to a foreground service on every start command that
 * reaches onStartCommand here, and returns START_STICKY so the system recreates it after it is
 * killed. On API 18 and later it also starts GrayService before calling startForeground.
 */
package com.miberio.privacy.appLock2018.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.abc.common.log.AppLogger;

public class DaemonService extends LoggingService {

    private void promoteToDaemon() {
        AppLogger.debug(getLogTag(), "makeServiceToBeDaemon");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(1, new Notification());

            } else {
                // On API 18+ GrayService is started as well
                startService(new Intent(this, GrayService.class));
                startForeground(1, new Notification());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        promoteToDaemon();
        return START_STICKY;
    }
}
