/*
 * Checks what MyApplication has set up once Android creates it: the singleton, an initialised
 * image loader, a started MonitorService and exactly one launcher-shortcut broadcast for
 * SwitchLauncherWallpaperActivity. It then calls onCreate a second time while a recording default
 * handler is in place. This shows that the shortcut is not requested again, and that the handler
 * the application installs logs a crash and hands it on to the previous handler. Last, it creates
 * an activity and looks for the lifecycle log line.
 */
package com.miberio.privacy.appLock2018;

import android.content.Intent;

import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.ui.activity.SetSecurityQuestionActivity;
import com.miberio.privacy.appLock2018.ui.activity.SwitchLauncherWallpaperActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: what MyApplication sets up when Android creates it. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startUpSetsUpOnceStartsMonitorAndWrapsPreviousHandler() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        assertSame(app, MyApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        // getNextStartedService takes the first recorded start, so this start must come from
        // onCreate during Robolectric's application setup.
        assertEquals(MonitorService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        List<Intent> shortcuts = shortcutBroadcasts(shadow);
        assertEquals(1, shortcuts.size());
        Intent target = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SwitchLauncherWallpaperActivity.class.getName(), target.getComponent().getClassName());

        // The handler saved here is put back in finally, so the recording lambda does not reach
        // later tests in this JVM.
        final List<Throwable> handed = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
            // The recording handler is set before this second onCreate, so the handler the
            // application installs now wraps the lambda as its previous one.
            app.onCreate();
            // All recorded broadcasts are counted again; still 1 means the second onCreate sent no
            // new request.
            assertEquals("shortcut asked for once", 1, shortcutBroadcasts(shadow).size());
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed.get(0));
            // The expected text is the thread name in braces followed by the exception's toString,
            // e.g. "{main}java.lang.RuntimeException: crash" on a thread named main.
            assertTrue(logged("GAv4", "{" + Thread.currentThread().getName() + "}java.lang.RuntimeException: crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        Robolectric.buildActivity(SetSecurityQuestionActivity.class).create();
        assertTrue(logged(null, "onActivityCreated()"));
    }

    /**
     * Keeps, in send order, the broadcasts recorded since start that carry the launcher
     * install-shortcut action.
     */
    private static List<Intent> shortcutBroadcasts(ShadowApplication shadow) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadow.getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A null tag matches any tag, and the text only has to appear somewhere inside the
            // message.
            if ((tag == null || tag.equals(item.tag)) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
