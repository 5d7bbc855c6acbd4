/*
 * Acts out a tap on the launcher shortcut: tapShortcut takes the shortcut intent from the app's
 * INSTALL_SHORTCUT broadcast and starts the wallpaper-switching screen with it. Each test serves a
 * given number of remote wallpapers, waits until the screen finishes on its own, and then reads
 * the launcher wallpaper through WallpaperPreviewTest.launcherWallpaper.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.miberio.privacy.appLock2018.ui.activity.SwitchLauncherWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.serveWallpapers;
import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.waitFor;
import static com.miberio.privacy.appLock2018.WallpaperPreviewTest.launcherWallpaper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the launcher shortcut sets a random remote wallpaper as the launcher wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity as the launcher does, with the intent of the shortcut that start-up asked for. */
    Activity tapShortcut() {
        Intent shortcut = null;
        // The loop keeps the shortcut of the last matching broadcast.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        return Robolectric.buildActivity(SwitchLauncherWallpaperActivity.class, shortcut).setup().get();
    }

    @Test
    public void shortcutSetsARemoteWallpaperOnTheLauncherAndCloses() throws Exception {
        serveWallpapers(1);
        Activity activity = tapShortcut();
        waitFor(activity::isFinishing);
        // 120 is the height of every PNG that serveWallpapers serves, so a served image was set.
        assertEquals(120, launcherWallpaper(app).getHeight());
    }

    @Test
    public void shortcutClosesWithoutAWallpaperWhenTheServerHasNone() throws Exception {
        // With no wallpapers served, the screen still finishes, and no launcher wallpaper has been
        // set.
        TestServer.clear();
        Activity activity = tapShortcut();
        waitFor(activity::isFinishing);
        assertNull(launcherWallpaper(app));
    }
}
