/*
 * Opens LockedPreviewActivity with a data source and a url or path in its extras, waits for the
 * picture to become the root background, and presses one of the two set buttons. The lock-screen
 * button stores the url and source in WallpaperStore and finishes at once. The launcher button
 * sets the system wallpaper, which is read back through the WallpaperManager shadow, and finishes
 * later. A preview whose image never loads still finishes, but leaves the launcher wallpaper
 * unset.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.ui.activity.LockedPreviewActivity;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.png;
import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the wallpaper preview sets its picture as the lock-screen or the launcher wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {
    Application app = RuntimeEnvironment.getApplication();

    Activity preview(DataSource source, String url, boolean shows) throws Exception {
        // The source travels as its ordinal, so the activity maps the int back to a DataSource.
        Activity activity = Robolectric.buildActivity(LockedPreviewActivity.class, new Intent(app, LockedPreviewActivity.class)
                .putExtra("EXTRA_PREVIEW_WALLPAPER_TYPE", source.ordinal())
                .putExtra("EXTRA_PREVIEW_WALLPAPER_URL", url)).setup().get();
        // As a user would, waits for the picture to show: the image loader cancels one of two loads of one image at once.
        if (shows) {
            // When shows is false no image exists, so waiting would only time out.
            waitFor(() -> activity.findViewById(R.id.root_container).getBackground() instanceof BitmapDrawable);
        }
        return activity;
    }

    static Bitmap launcherWallpaper(Application app) {
        // FLAG_SYSTEM selects the home-screen wallpaper, the one the launcher button sets; null
        // means none has been set.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void previewSetsTheLockScreenOrTheLauncherWallpaper() throws Exception {
        TestServer.clear();
        TestServer.file("files/p.png", png(0x884400));
        Activity activity = preview(DataSource.REMOTE, TestServer.url("p.png"), true);
        activity.findViewById(R.id.btn_set_as_lock_wallpaper).performClick();
        assertEquals(TestServer.url("p.png"), WallpaperStore.getAppliedWallpaperUrl(app));
        assertEquals(DataSource.REMOTE, WallpaperStore.getAppliedWallpaperType(app));
        assertTrue(activity.isFinishing());
        // Setting the lock-screen wallpaper leaves the system wallpaper untouched.
        assertNull(launcherWallpaper(app));

        Activity launcher = preview(DataSource.REMOTE, TestServer.url("p.png"), true);
        launcher.findViewById(R.id.btn_set_as_launcher_wallpaper).performClick();
        // The launcher path finishes asynchronously, so the test waits for it instead of checking
        // at once.
        waitFor(launcher::isFinishing);
        // A size is checked rather than mere presence, so the wallpaper is the loaded picture
        // itself.
        assertEquals(120, launcherWallpaper(app).getHeight());
    }

    @Test
    public void launcherWallpaperIsReadFromAFileForALocalPreviewAndLeftAloneWhenNoImageLoads() throws Exception {
        TestServer.clear();
        // missing.png was never written, so the server has nothing to answer and no image loads.
        Activity missing = preview(DataSource.REMOTE, TestServer.url("missing.png"), false);
        missing.findViewById(R.id.btn_set_as_launcher_wallpaper).performClick();
        waitFor(missing::isFinishing);
        assertNull(launcherWallpaper(app));

        // A LOCAL preview carries a file path instead of a url, and the launcher wallpaper is then
        // read from that file.
        File file = new File(app.getFilesDir(), "local.png");
        Files.write(file.toPath(), png(0x224488));
        Activity local = preview(DataSource.LOCAL, file.getPath(), true);
        local.findViewById(R.id.btn_set_as_launcher_wallpaper).performClick();
        waitFor(local::isFinishing);
        assertEquals(40, launcherWallpaper(app).getWidth());
    }
}
