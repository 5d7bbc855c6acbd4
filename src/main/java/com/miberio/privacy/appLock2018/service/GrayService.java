/*
 * Runs once per start: after LoggingService handles the start, it enters the foreground, leaves it
 * while removing its notification, and stops itself.
 */
package com.miberio.privacy.appLock2018.service;

import android.app.Notification;
import android.content.Intent;

/**
 * Started by DaemonService. It takes the same notification id 1 into the foreground and drops it
 * again, which removes the blank notification while DaemonService stays in the foreground.
 */
public class GrayService extends LoggingService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startForeground(1, new Notification());
        stopForeground(true);
        stopSelf();
        // If the process is killed, the system doesn't restart the service for this start.
        return START_NOT_STICKY;
    }
}
