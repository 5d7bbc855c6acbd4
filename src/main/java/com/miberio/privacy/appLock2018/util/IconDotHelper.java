/*
 * Schedules one wake-up alarm for the next 8:00 local time; when it fires, it broadcasts the
 * ICON_DOT action to IconDotAlarmReceiver. The PendingIntent always uses request code 1 with
 * FLAG_UPDATE_CURRENT, so calling this again replaces the earlier alarm instead of adding a second
 * one.
 */
package com.miberio.privacy.appLock2018.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.receiver.IconDotAlarmReceiver;

import java.util.Calendar;

public class IconDotHelper {
    private static final String TAG = IconDotHelper.class.getSimpleName();

    public static void scheduleIconDotAlarm(Context context) {

        int requestCode = 1;
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, IconDotAlarmReceiver.class)
                        .setAction("com.miberio.privacy.appLock2018.ICON_DOT"),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Next 8:00, today if not yet passed, otherwise tomorrow.
        Calendar calendar = Calendar.getInstance();
        // Example: at 7:59 the date is kept and the time becomes 8:00 today. At 8:00 or 21:30 the
        // day moves forward first, giving 8:00 tomorrow. Milliseconds are not cleared, so the
        // current millisecond part stays in the trigger time.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 8) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);


        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // From KitKat on, the system may delay alarms set with set(), so setExact is used to fire
        // at the computed time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }

        AppLogger.info(TAG, "IconDotAlarmTime:" + calendar.getTimeInMillis());
    }
}
