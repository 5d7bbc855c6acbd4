/*
 * Exercises ApkReceiver, the icon-dot alarm, the MonitorService and GrayService pair, the upgrade
 * notification and DebugReceiver through Robolectric's shadows. On a new install ApkReceiver
 * starts MonitorService with the package name and sends a badge count. MonitorService then posts a
 * question notification whose id is the package name's hash. Badge counts are read back from the
 * broadcasts ShortcutBadger sends to the registered launcher receiver, so setUp registers that
 * receiver and clears recorded starts and broadcasts before each test.
 */
package com.miberio.privacy.appLock2018.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.service.GrayService;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.ui.activity.LauncherActivity;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.CloudConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A launcher that shows badges, as ShortcutBadger finds one. */
    @Before
    public void setUp() {
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"));
        // Clearing drops the starts and broadcasts made at application start, so
        // getNextStartedService and badges() see only this test's.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
    }

    @Test
    public void newAppInstallAsksToLockItAndSetsTheBadge() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
        // mail is locked while chat is not, so chat still gets the question.
        AppSettings.setAppLocked(app, "com.example.mail", true);

        Intent ask = install("com.example.chat");
        // Exactly one badge broadcast, carrying count 1.
        assertEquals(Collections.singletonList(1), badges());
        // The intent ApkReceiver started is handed to a real MonitorService, which posts the
        // notification.
        Robolectric.buildService(MonitorService.class, ask).create().startCommand(0, 1);
        // The notification id is the package name's hashCode, so each app gets its own
        // notification.
        Notification n = shadowOf(notifications).getNotification("com.example.chat".hashCode());
        assertEquals(app.getString(R.string.title_ask_lock_new_install_app, "Chat"), shadowOf(n).getContentText());
        assertEquals(LauncherActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void installOfALockedAppOrWithAskingOffGivesNoQuestion() throws Exception {
        // EXTRA_REPLACING marks an update, so neither a service start nor a badge is expected.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat"))
                .putExtra(Intent.EXTRA_REPLACING, true).setComponent(new ComponentName(app, ApkReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("an update is no new install", shadowOf(app).getNextStartedService());
        assertTrue(badges().isEmpty());

        AppSettings.setAppLocked(app, "com.example.mail", true);
        // mail is already locked, so MonitorService posts nothing for it.
        Robolectric.buildService(MonitorService.class, install("com.example.mail")).create().startCommand(0, 1);
        assertNull(shadowOf(notifications).getNotification("com.example.mail".hashCode()));

        AppSettings.setAskLockNewInstalledApp(app, false);
        // With asking off, no service is started but a badge is still sent: two so far, from the
        // mail and chat installs.
        assertNull(install("com.example.chat"));
        assertEquals(2, badges().size());

        // A removal starts nothing and sends no badge, so the count stays at 2.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat"))
                .setComponent(new ComponentName(app, ApkReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, badges().size());
    }

    @Test
    public void iconDotAlarmRingsAtEightAndSetsItselfAgain() {
        // Creating MonitorService is what schedules the alarm.
        Robolectric.buildService(MonitorService.class).create();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long wait = alarm.triggerAtTime - System.currentTimeMillis();
        // 24 * 3600 * 1000 is 86,400,000 ms, one day, which fits in an int; the next 8:00 always
        // lies within it.
        assertTrue(wait > 0 && wait <= 24 * 3600 * 1000);

        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the alarm sends one badge with count 1.
        assertEquals(Collections.singletonList(1), badges());
        // Robolectric's clock has not moved, so rescheduling for the next 8:00 lands in the same
        // minute; dividing by 60000 drops seconds and milliseconds.
        assertEquals(alarm.triggerAtTime / 60000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime / 60000);
    }

    @Test
    public void daemonServiceHoldsTheForegroundAndGrayServiceClearsItsNotification() {
        // start records a start intent, which is then run by a service built from it.
        MonitorService.start(app);
        Intent start = shadowOf(app).getNextStartedService();
        MonitorService monitor = Robolectric.buildService(MonitorService.class, start).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(monitor).getLastForegroundNotificationId());
        // After going foreground, MonitorService starts GrayService; the test reads that as the
        // next recorded start.
        Intent gray = shadowOf(app).getNextStartedService();
        assertEquals(GrayService.class.getName(), gray.getComponent().getClassName());

        GrayService service = Robolectric.buildService(GrayService.class, gray).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void upgradeNotificationStaysAndOpensTheApp() throws Exception {
        UpgradeConfig config = new UpgradeConfig();
        config.versionCode = 2;
        config.message = "Version 2 is out";
        CloudResult<UpgradeConfig> result = new CloudResult<>();
        result.results = Collections.singletonList(config);
        // The config is cached before the request, so the check has an entry with versionCode 2 to
        // act on.
        CloudConfigs.cacheUpgradeConfig(result);
        MonitorService.requestCheckUpgrade(app);
        Robolectric.buildService(MonitorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls up to 20 times at 50 ms, about one second, idling the main looper each round for
        // work posted from another thread.
        for (int i = 0; i < 20 && shadowOf(notifications).getNotification(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.title_upgrade_app), shadowOf(n).getContentTitle());
        assertEquals("Version 2 is out", shadowOf(n).getContentText());
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(LauncherActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void debugReceiverLogsWhatItGets() throws Exception {
        // The receiver must be exported to get the broadcast from outside the app.
        assertTrue(app.getPackageManager().getReceiverInfo(new ComponentName(app, DebugReceiver.class), 0).exported);
        // The logging setting is saved and put back in finally, so other tests keep theirs.
        boolean log = AppLogger.isLogEnabled();
        AppLogger.setLogEnabled(true);
        try {
            app.sendBroadcast(new Intent("com.miberio.privacy.appLock2018.DEBUG").putExtra("k", "v"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppLogger.setLogEnabled(log);
        }
        // Joining all messages finds both texts whether they came in one log line or in several.
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.append(item.msg);
        }
        assertTrue(all.toString().contains("action:com.miberio.privacy.appLock2018.DEBUG"));
        assertTrue(all.toString().contains("k=v"));
    }

    /** Robolectric registers manifest receivers by action alone, so the intent names its receiver. */
    private Intent install(String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setComponent(new ComponentName(app, ApkReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when ApkReceiver started no service; callers assert on that.
        Intent ask = shadowOf(app).getNextStartedService();
        if (ask != null) {
            assertEquals(MonitorService.class.getName(), ask.getComponent().getClassName());
            assertEquals(packageName, ask.getStringExtra("EXTRA_PACKAGE_NAME"));
        }
        return ask;
    }

    private List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Any action ending in BADGE_COUNT_UPDATE counts; -1 stands for a broadcast without
            // the count extra.
            if (sent.getAction().endsWith("BADGE_COUNT_UPDATE")) {
                counts.add(sent.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }
}
