/*
 * Turns the system's device-admin enabled and disabled callbacks into in-process broadcasts sent
 * through LocalBroadcastManager. Only receivers registered inside this app for the matching action
 * strings hear them. Each callback logs, lets the DeviceAdminReceiver superclass run first, then
 * sends an intent with no extras.
 */
package com.miberio.privacy.appLock2018.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class MyDeviceAdminReceiver extends DeviceAdminReceiver {

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
    	
    	Log.i(getTag(), "onDisabled");
    	
        super.onDisabled(context, intent);
        
        // 通知广播
        Intent adminDisabledIntent = new Intent("com.boutique.tools.applocker.receiver.ACTION_ADMIN_DISABLED");
        // Local broadcasts never leave this process, so listeners must register with
        // LocalBroadcastManager and use this exact action string.
        LocalBroadcastManager.getInstance(context).sendBroadcast(adminDisabledIntent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {

    	Log.i(getTag(), "onEnabled");

    	super.onEnabled(context, intent);
        
        Intent adminEnabledIntent = new Intent("com.boutique.tools.applocker.receiver.ACTION_ADMIN_ENABLED");
        // Listeners must filter on this exact action string; the intent carries no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(adminEnabledIntent);
    }
}
