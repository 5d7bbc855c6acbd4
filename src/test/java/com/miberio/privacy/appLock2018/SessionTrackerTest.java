/*
 * Checks that the activity lifecycle tracker started during the app's SDK initialisation opens a
 * session with the first resumed screen, logs activation and time spent, and keeps the same
 * session through a pause followed at once by a resume. Its static fields are reset by reflection
 * before the class runs, and flush drains both the main looper and the tracker's own executor so
 * the asserts see the results of queued jobs. The log lines are read through AnalyticsTest.logs.
 */
package com.miberio.privacy.appLock2018;

import android.os.Looper;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.miberio.privacy.appLock2018.ui.activity.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static com.miberio.privacy.appLock2018.AnalyticsTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Facebook session tracker that MyApplication's Facebook SDK initialisation starts. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    @BeforeClass
    public static void freshProcess() throws Exception {
        // The tracker's state lives as long as the process; the tests of one JVM share it.
        set("tracking", new AtomicBoolean(false));
        set("foregroundActivityCount", new AtomicInteger(0));
        set("currentSession", null);
    }

    @Test
    public void sessionStartsWithTheFirstScreenAndOutlivesAShortPause() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        flush();
        // The session id is only readable after flush, since the tracker sets it on its executor.
        UUID session = ActivityLifecycleTracker.getCurrentSessionGuid();
        assertNotNull(session);
        // Activation is logged under the SessionLogger tag, naming the screen that resumed.
        assertTrue(logs("SessionLogger").contains("activate app applock-standin-app in SettingsActivity"));

        // A pause logs time spent on the screen; resuming right after, with no clock advanced,
        // keeps the same session id.
        settings.pause();
        flush();
        assertTrue(logs("AutomaticAnalytics").contains("time spent in SettingsActivity: "));
        settings.resume();
        flush();
        assertEquals(session, ActivityLifecycleTracker.getCurrentSessionGuid());
    }

    private static void set(String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on this class itself; set with a null target
        // works because the fields are static.
        Field field = ActivityLifecycleTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    // Waits for the jobs queued on the tracker's executor.
    private static void flush() throws Exception {
        // Idling first lets lifecycle callbacks posted to the main thread queue their jobs. On a
        // single-thread executor tasks run in order, so waiting on the Future of an empty task
        // returns only after every job queued before it has run.
        shadowOf(Looper.getMainLooper()).idle();
        Field executor = ActivityLifecycleTracker.class.getDeclaredField("singleThreadExecutor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }
}
