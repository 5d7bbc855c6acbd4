/*
 * Exercises the remote wallpaper tab of the main screen against the local TestServer.
 * serveWallpapers registers n one-colour PNGs and a JSON record for each, and @Before serves
 * eight, so every test starts from that list unless it clears or reserves. Loading runs on real
 * background threads, so waitFor alternates idling the main looper with real sleeps until a
 * condition holds. wallpaperTab opens the second pager page and waits for rows, and item finds a
 * wallpaper's row by counting back from the end of the adapter, since a header row may come first.
 * The last test moves the cache timestamp in shared preferences to check how long a fetched list
 * is reused.
 */
package com.miberio.privacy.appLock2018;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.abc.common.entity.CloudResult;
import com.github.clans.fab.FloatingActionButton;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.ui.activity.LocalWallpaperListActivity;
import com.miberio.privacy.appLock2018.ui.activity.LockedPreviewActivity;
import com.miberio.privacy.appLock2018.ui.activity.MainActivity;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the remote wallpaper tab of the main page, and the list and applied mark it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteWallpaperTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;

    /** A small PNG of one colour, as the server stand-in serves it. */
    static byte[] png(int rgb) throws Exception {
        // The image is 40 by 120; ShortcutTest checks the launcher wallpaper's height of 120
        // against this.
        BufferedImage image = new BufferedImage(40, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each advancing the looper clock 50 ms and sleeping 50 ms of real time;
        // the final assert reports "timed out" if the condition still fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Serves wallpapers w0..w(n-1), each a PNG; w1 links to a store page. */
    static void serveWallpapers(int n) throws Exception {
        // Clearing first drops records and files from earlier calls, so the server holds exactly
        // n.
        TestServer.clear();
        for (int i = 0; i < n; i++) {
            // Each index gets its own colour by scaling one constant by i + 1.
            TestServer.file("files/w" + i + ".png", png(0x102030 * (i + 1)));
            // Only w1 gets a jumpLink, which turns its click into opening a link instead of the
            // preview.
            TestServer.put("wallpapers", "w" + i, "{\"objectId\":\"w" + i + "\",\"imageUrl\":\"" + TestServer.url("w" + i + ".png")
                    + (i == 1 ? "\",\"jumpLink\":\"market://details?id=com.paper" : "") + "\"}");
        }
    }

    @Before
    public void serve() throws Exception {
        serveWallpapers(8);
    }

    RecyclerView wallpaperTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // instantiateItem gives the fragment of page 1, whose view holds the list.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // At least eight items, since a header may add one, and more than two children so rows are
        // laid out before items are looked up.
        waitFor(() -> list.getAdapter().getItemCount() >= 8 && list.getChildCount() > 2);
        return list;
    }

    /** The image (0) or applied mark (1) of wallpaper i, which follows the native ad header if one loaded. */
    static View item(RecyclerView list, int i, int part) throws Exception {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            // Wallpapers are the last eight items: with a header the count is 9 and i = 2 gives
            // position 3, without one it gives 2. This holds only while exactly eight are served.
            int position = list.getAdapter().getItemCount() - 8 + i;
            list.scrollToPosition(position);
            // The one-element array lets the lambda hand the holder out; scrolling first makes the
            // row exist so the holder can be found.
            return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        // Child 0 of the row is the image and child 1 the applied mark.
        return ((ViewGroup) holder[0].itemView).getChildAt(part);
    }

    static boolean marked(RecyclerView list, int i) throws Exception {
        return item(list, i, 1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void wallpaperTabMarksTheAppliedOneOpensPreviewOrStoreAndItsButtonHidesOnScroll() throws Exception {
        // The applied wallpaper is saved before the tab is built, so the first bind already marks
        // it.
        WallpaperStore.saveAppliedWallpaper(app, TestServer.url("w2.png"), DataSource.REMOTE);
        RecyclerView list = wallpaperTab();
        assertTrue(marked(list, 2));
        assertFalse(marked(list, 0));

        // A wallpaper without a link opens the preview, passing its URL and the ordinal of its
        // source.
        item(list, 0, 0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockedPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(TestServer.url("w0.png"), preview.getStringExtra("EXTRA_PREVIEW_WALLPAPER_URL"));
        assertEquals(DataSource.REMOTE.ordinal(), preview.getIntExtra("EXTRA_PREVIEW_WALLPAPER_TYPE", -1));
        item(list, 1, 0).performClick();
        assertEquals("market://details?id=com.paper", shadowOf(activity).getNextStartedActivity().getDataString());

        FloatingActionButton fab = activity.findViewById(R.id.fab);
        list.scrollToPosition(0);
        // Waits until the list can scroll down; then scrolling down 200 hides the button and
        // scrolling back up 100 shows it again.
        waitFor(() -> list.canScrollVertically(1));
        list.scrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fab.isHidden());
        list.scrollBy(0, -100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fab.isHidden());
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalWallpaperListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliedMarkMovesToTheWallpaperSetAndLeavesForALocalOne() throws Exception {
        WallpaperStore.saveAppliedWallpaper(app, TestServer.url("w0.png"), DataSource.REMOTE);
        RecyclerView list = wallpaperTab();
        // Saving another applied wallpaper while the tab is open moves the mark after one idle,
        // without rebuilding the screen.
        WallpaperStore.saveAppliedWallpaper(app, TestServer.url("w3.png"), DataSource.REMOTE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marked(list, 0));
        assertTrue(marked(list, 3));
        // The same URL saved as LOCAL clears every mark, so a mark needs both the URL and the
        // REMOTE source.
        WallpaperStore.saveAppliedWallpaper(app, TestServer.url("w0.png"), DataSource.LOCAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marked(list, 0));
        assertFalse(marked(list, 3));
    }

    @Test
    public void noWallpapersShowTheEmptyText() throws Exception {
        TestServer.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.empty_text) != null && activity.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }

    void cachedHoursAgo(int hours) {
        // The key holds when the list was last fetched; moving it back by hours ages the cache
        // without waiting.
        app.getSharedPreferences("PREF_NAME_CLOUD_DATA", 0).edit()
                .putLong("PREF_KEY_CACHE_TIME_FOR_WALLPAPER", System.currentTimeMillis() - Duration.ofHours(hours).toMillis()).commit();
    }

    @Test
    public void wallpaperListIsServedFromTheCacheForOneDayThenFromTheNetwork() throws Exception {
        // The first load fetches all eight and caches them.
        assertEquals(8, WallpaperStore.loadWallpapers().toBlocking().first().results.size());
        serveWallpapers(3);
        // At 23 hours the cached eight are still returned although the server now has three; at 25
        // hours the list comes fresh from the network.
        cachedHoursAgo(23);
        assertEquals("cached", 8, WallpaperStore.loadWallpapers().toBlocking().first().results.size());
        cachedHoursAgo(25);
        CloudResult<WallPaper> fresh = WallpaperStore.loadWallpapers().toBlocking().first();
        assertEquals(3, fresh.results.size());
        assertEquals(TestServer.url("w2.png"), fresh.results.get(2).imageUrl);
        // With the server emptied, the three from the last fetch still come back.
        serveWallpapers(0);
        assertEquals("an empty list is not cached", 3, WallpaperStore.loadWallpapers().toBlocking().first().results.size());
    }
}
