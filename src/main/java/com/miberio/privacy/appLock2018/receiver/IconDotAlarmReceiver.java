/*
 * Alarm-driven receiver that restores a badge count of 1 and then hands back to IconDotHelper to
 * schedule the icon-dot alarm again. Its public no-argument constructor lets the system create it
 * from the manifest.
 */
package com.miberio.privacy.appLock2018.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miberio.privacy.appLock2018.util.BadgeHelper;
import com.miberio.privacy.appLock2018.util.IconDotHelper;

public class IconDotAlarmReceiver extends BroadcastReceiver {

    public IconDotAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every delivery sets the badge to 1, then calls scheduleIconDotAlarm again.
        BadgeHelper.setBadgeCount(context,1);
        IconDotHelper.scheduleIconDotAlarm(context);
    }
}
