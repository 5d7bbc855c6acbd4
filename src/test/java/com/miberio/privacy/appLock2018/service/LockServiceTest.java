/*
 * Runs a real MonitorService and moves apps to the front by adding usage stats with a rising
 * last-used time, then waits for the watcher's log line. After each move it reads the
 * LockedActivity start, if there is one, and checks which package it names. The three lock
 * frequencies are tried one after another in a single test, using screen broadcasts and
 * ShadowSystemClock advances for time. Commands are sent by taking the intent a static
 * MonitorService request recorded and replaying it on the running controller.
 */
package com.miberio.privacy.appLock2018.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.miberio.privacy.appLock2018.TestServer;
import com.miberio.privacy.appLock2018.ui.activity.LockedActivity;
import com.miberio.privacy.appLock2018.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MonitorService as Android runs it: its timer polls TopAppWatcher, which reads the foreground app
 * from UsageStatsManager (fed here through Robolectric's shadow). MonitorService's own clock calls
 * are instrumented, so the 3-minute rule runs on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.miberio.privacy.appLock2018.service.MonitorService")
public class LockServiceTest {
    /**
     * CHAT is the only app setUp locks.
     */
    private static final String CHAT = "com.example.chat", HOME = "com.android.launcher";
    private Application app;
    private ServiceController<MonitorService> service;
    /**
     * Goes up by one on every front call, so the newest usage entry is always the most recently
     * used package.
     */
    private long lastUsed;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setPattern(app, "pattern");
        AppSettings.saveLockedApps(app, Collections.singleton(CHAT));
        // The start MyApplication asked for.
        service = Robolectric.buildService(MonitorService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Clears starts so that command() reads only intents requested inside the test.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        // Each test builds its own service in setUp, so each one is destroyed afterwards.
        service.destroy();
    }

    /** Brings pkg to the front and waits until the watcher has logged the change. */
    private void front(String pkg) throws InterruptedException {
        // The closing bracket anchors the match, so a package whose name only begins with pkg does
        // not count.
        String seen = "curTopAppPkgName:" + pkg + "]";
        int before = count(seen);
        // First and last timestamps cover all time, so the entry falls inside any window the
        // watcher queries.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(++lastUsed).build());
        // Waits at most 200 × 25 ms, five seconds, for the count to grow.
        for (int i = 0; i < 200 && count(seen) == before; i++) {
            Thread.sleep(25);
        }
        // The extra 100 ms lets the service act on the change before the main looper is idled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg != null && item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** The lock page opened since the last call (waited for a little), or null. */
    private Intent lockPage() throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Up to 8 tries of 50 ms, because the lock page may start after front has returned.
        for (int i = 0; i < 8 && intent == null; i++) {
            Thread.sleep(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent != null) {
            assertEquals(LockedActivity.class.getName(), intent.getComponent().getClassName());
            // Exactly one lock page may start per call.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        return intent;
    }

    private String lockedApp() throws InterruptedException {
        Intent intent = lockPage();
        return intent == null ? null : intent.getStringExtra("EXTRA_LOCKED_APP_PACKAGE_NAME");
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void command(Intent sent) {
        assertEquals(MonitorService.class.getName(), sent.getComponent().getClassName());
        // Start id 2 follows id 1 from setUp.
        service.withIntent(sent).startCommand(0, 2);
    }

    private String notice(int id) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        // Null when there is no notification or it has no text.
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    @Test
    public void locksAppComingToFrontAndClosesPagesOnLeaving() throws Exception {
        front(CHAT);
        Intent intent = lockPage();
        assertEquals(CHAT, intent.getStringExtra("EXTRA_LOCKED_APP_PACKAGE_NAME"));
        Activity page = Robolectric.buildActivity(LockedActivity.class, intent).setup().get();

        // Passing through the app's own package and then home counts as leaving chat.
        front(app.getPackageName());
        front(HOME);
        for (int i = 0; i < 20 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void lockDecisionsByMode() throws Exception {
        String self = app.getPackageName();
        AppSettings.clearPattern(app);
        front(CHAT);
        assertNull("no pattern, no lock", lockedApp());
        AppSettings.setPattern(app, "pattern");
        front(HOME);
        front(CHAT);
        assertEquals(CHAT, lockedApp());

        // 0: every entry but the return from the lock page
        front(self);
        // Coming back from the own package, which is where the lock page runs, does not lock
        // again; entering from home does.
        front(CHAT);
        assertNull(lockedApp());
        front(HOME);
        front(CHAT);
        assertEquals(CHAT, lockedApp());

        // 1: unlocked until the screen goes off
        AppSettings.setLockFrequency(app, 1);
        front(self);
        front(CHAT);
        front(HOME);
        front(CHAT);
        // In mode 1, chat stays unlocked across home and back until the screen goes off.
        assertNull(lockedApp());
        screen(Intent.ACTION_SCREEN_OFF);
        front(HOME);
        front(CHAT);
        assertEquals(CHAT, lockedApp());

        // 2: unlocked until the screen has been off for 3 minutes
        AppSettings.setLockFrequency(app, 2);
        front(self);
        front(CHAT);
        screen(Intent.ACTION_SCREEN_OFF);
        // Only 2 minutes with the screen off, below the 3-minute rule.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        screen(Intent.ACTION_SCREEN_ON);
        front(HOME);
        front(CHAT);
        assertNull(lockedApp());
        // Total elapsed time passes 3 minutes, but the screen is on, so the off time is still 2
        // minutes.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1).plusMillis(1));
        front(HOME);
        front(CHAT);
        assertNull("the screen was off for 2 minutes only", lockedApp());
        screen(Intent.ACTION_SCREEN_OFF);
        // 3 minutes plus 1 ms off exceeds the limit by one millisecond, so chat locks again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3).plusMillis(1));
        screen(Intent.ACTION_SCREEN_ON);
        front(HOME);
        front(CHAT);
        assertEquals(CHAT, lockedApp());
    }

    @Test
    public void reloadNewInstallAndUpgradeCommands() throws Exception {
        // mail is locked after the service loaded its list, so it is not locked until the reload.
        AppSettings.setAppLocked(app, "com.example.mail", true);
        front("com.example.mail");
        assertNull(lockedApp());
        MonitorService.requestReloadLockedApps(app);
        command(shadowOf(app).getNextStartedService());
        front(HOME);
        front("com.example.mail");
        assertEquals("com.example.mail", lockedApp());

        // CHAT is already locked, so it gets no question, while the unlocked game gets a notice
        // naming it.
        MonitorService.startForPackage(app, CHAT);
        command(shadowOf(app).getNextStartedService());
        assertNull(notice(CHAT.hashCode()));
        MonitorService.startForPackage(app, "com.example.game");
        command(shadowOf(app).getNextStartedService());
        assertTrue(notice("com.example.game".hashCode()).contains("com.example.game"));

        TestServer.clear();
        // Two upgrade entries are served; the notification must show the message of versionCode 2.
        TestServer.put("upgrade", "a", "{\"versionCode\":1,\"message\":\"same\"}");
        TestServer.put("upgrade", "b", "{\"versionCode\":2,\"message\":\"newer\"}");
        MonitorService.requestCheckUpgrade(app);
        command(shadowOf(app).getNextStartedService());
        // Notification 1 is also the service's foreground one, which has no text.
        for (int i = 0; i < 200 && notice(1) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("newer", notice(1));
    }
}
