/*
 * Base service that logs each lifecycle callback under a tag built from the runtime class, so
 * subclasses get their own tag without overriding anything. It does not support binding because
 * onBind returns null. onStartCommand adds no behaviour beyond the log line and returns whatever
 * Service returns.
 */
package com.miberio.privacy.appLock2018.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.abc.common.log.AppLogger;

public class LoggingService extends Service {
    /**
     * Because getClass() is resolved at runtime, a MonitorService instance logs under
     * "MonitorService" even though this method is declared here.
     */
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.debug(getLogTag(), this + "->onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug(getLogTag(), this + "->onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug(getLogTag(), this + "->onDestroy()");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug(getLogTag(), this + "->onStartCommand()\nintent:" + intent + "\nflags:" + flags + "\nstartId:" + startId + "\n");
        return super.onStartCommand(intent, flags, startId);
    }
}
