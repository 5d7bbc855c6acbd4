/*
 * Robolectric tests that drive AdManager's banner, native and interstitial places through the
 * app's own ad views and check which ad config reaches them. A class-wide setup writes two server
 * config files through TestServer; the application's start-up fetch saves them, and
 * awaitSavedConfigs polls AdConfigLoader until that list exists. Each test first clears
 * AdManager's singleton by reflection. It then listens through listen(), whose array counts loads
 * and keeps the last error code, and reads ad views as text through text().
 */
package com.miberio.privacy.appLock2018;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.ui.activity.SettingsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import xyz.ad.nativead.AdConfig;
import xyz.ad.nativead.AdConfigLoader;
import xyz.ad.nativead.InterstitialAd;
import xyz.ad.nativead.NativeAdLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads through their stand-ins, the ad config the app fetches at start-up, and the ad rules. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private MyApplication app;

    @BeforeClass
    public static void serveAdConfig() throws Exception {
        // In place before each test's MyApplication starts, since its start-up fetch reads it.
        TestServer.clear();
        // The banner place is served enabled for admob with its own unit id; the exit dialog place
        // is served disabled, which AdConfigManager turns into no config.
        TestServer.put("adconfig", "banner", config("banner_in_settings", true, "admob", "server-banner"));
        TestServer.put("adconfig", "exit", config("native_in_exit_dialog", false, "facebook", "server-exit"));
    }

    @AfterClass
    public static void stopServing() {
        TestServer.clear();
    }

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // AdManager is a process-wide singleton; each test has a new process's application.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static field so the manager is not carried over from an earlier test's
        // application.
        instance.set(null, null);
    }

    @Test
    public void adsLoadThroughStandInsFromServerElseDefaultConfig() throws Exception {
        // Waits for the start-up fetch so the banner below resolves against the server's list
        // rather than the default provider.
        awaitSavedConfigs();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // The server's config names the banner place: its unit id wins over the default one.
        assertEquals("Placeholder ad · server-banner", text(settings.get().findViewById(R.id.banner_ad_container)));
        // The server does not name the settings interstitial: the default provider's config loads it.
        assertTrue(AdManager.getInstance().getInterstitialInSettings().isReady());

        NativeAdLoader appList = AdManager.getInstance().getNativeInMainAppList();
        int[] calls = listen(appList);
        appList.loadAd();
        idle();
        // One onAdLoaded call, delivered only after the main looper ran.
        assertEquals(1, calls[0]);
        assertTrue(appList.isAdReady());
        assertTrue(text(appList.getAdView()).contains("Ad unit native_in_main_app_list"));
        assertTrue(text(appList.generateFullscreenAdView()).contains("Ad unit native_in_main_app_list"));

        // A place the server turns off has no config at all: the loader fails with -1.
        NativeAdLoader exit = AdManager.getInstance().getNativeInExitDialog();
        int[] failed = listen(exit);
        exit.loadAd();
        idle();
        assertEquals(-1, failed[1]);
        assertFalse(exit.isAdReady());

        // Destroying the activity takes the banner out of its container, leaving no text.
        settings.pause().stop().destroy();
        assertEquals("", text(settings.get().findViewById(R.id.banner_ad_container)));
    }

    @Test
    public void startUpFetchesAdConfigOnlyWhileNoneIsKept() throws Exception {
        List<AdConfig> saved = awaitSavedConfigs();
        assertEquals(2, saved.size());
        // The extra file is written after the start-up fetch saved two configs, so it shows up
        // only if initAds fetches again.
        File extra = new File(TestServer.data(), "adconfig/extra.json");
        TestServer.put("adconfig", "extra", config("native_in_locked_page", true, "facebook", "x"));
        try {
            app.initAds();
            // Gives a background fetch, if initAds started one, time to finish before the saved
            // list is read.
            Thread.sleep(1000);
            idle();
            assertEquals(2, AdConfigLoader.fetchAdConfig(app).results.size());
        } finally {
            // Removed so the extra place does not reach a later test's start-up fetch, which reads
            // the same served directory.
            extra.delete();
        }
    }

    @Test
    public void nativeAdIsReusedWhileFreshAndReloadedAfterItsTimeout() throws Exception {
        NativeAdLoader locked = AdManager.getInstance().getNativeInLockedPage();
        assertFalse(locked.isAdReady());
        int[] calls = listen(locked);
        locked.loadAd();
        // The first load is not answered synchronously; the callback waits for the main looper.
        assertEquals(0, calls[0]);
        idle();
        assertEquals(1, calls[0]);
        // Within the six minutes AdManager gives it, the loaded ad is shown again at once.
        locked.loadAd();
        // A fresh loaded ad answers this second loadAd synchronously, without idling.
        assertEquals(2, calls[0]);
        // The pages take the one ad view in turn: refreshAdView and destroy take it off the last one.
        FrameLayout page = new FrameLayout(app);
        page.addView(locked.getAdView());
        // refreshAdView returns the same view, now detached from the page it was in.
        assertSame(locked.getAdView(), locked.refreshAdView());
        assertNull(locked.getAdView().getParent());
        page.addView(locked.getAdView());
        locked.destroy();
        assertEquals(0, page.getChildCount());
        assertNull(locked.getAdView());

        // A loader of its own with a 1 ms timeout, so the 5 ms sleep below makes its ad stale.
        NativeAdLoader shortLived = new NativeAdLoader.Builder(app).setAdPlace("native_in_locked_page").setTimeout(1).build();
        int[] reloads = listen(shortLived);
        shortLived.loadAd();
        idle();
        Thread.sleep(5);
        shortLived.loadAd();
        // A stale ad is not answered at once: the count stays at 1 until the reload completes on
        // the looper.
        assertEquals(1, reloads[0]);
        idle();
        assertEquals(2, reloads[0]);
    }

    @Test
    public void interstitialsPreloadShowAfterTheirDelayAndTellReadiness() throws Exception {
        // As on a device, an activity that the manifest does not declare cannot be started.
        shadowOf(app).checkActivities(true);
        InterstitialAd unlock = AdManager.getInstance().getInterstitialAfterUnlock();
        assertFalse(unlock.isReady());
        // With no ad loaded, show() schedules nothing and no activity starts.
        unlock.show();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        unlock.load();
        idle();
        assertTrue(unlock.isReady());
        unlock.show();
        // The after-unlock place waits 1000 ms: nothing has started at 999 ms, and the ad activity
        // starts one millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        close(shadowOf(app).getNextStartedActivity(), "interstitial_after_unlock");
        // A preloading place loads the next ad once the shown one is closed.
        idle();
        assertTrue(unlock.isReady());

        InterstitialAd switchWallpaper = AdManager.getInstance().getInterstitialAfterSwitchWallpaper();
        switchWallpaper.load();
        idle();
        // A plain idle does not move the clock, yet it starts this ad, so this place's delay is
        // zero.
        switchWallpaper.show();
        idle();
        close(shadowOf(app).getNextStartedActivity(), "interstitial_after_switch_wallpaper");
        idle();
        // This place does not preload: after the close it stays empty.
        assertFalse(switchWallpaper.isReady());
    }

    /**
     * Opens the ad activity from the started intent and checks it shows the expected unit id. It
     * then clicks the second child of the content root's first child, which must finish the
     * activity.
     */
    private static void close(Intent intent, String unitId) {
        assertNotNull(intent);
        ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertTrue(text(shown.get().getWindow().getDecorView()).contains(unitId));
        ViewGroup root = shown.get().findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
    }

    private List<AdConfig> awaitSavedConfigs() throws InterruptedException {
        // Polls up to 800 times with 25 ms sleeps, about 20 seconds, running the main looper each
        // round so posted work can complete.
        for (int i = 0; i < 800; i++) {
            idle();
            List<AdConfig> saved = AdConfigLoader.fetchAdConfig(app).results;
            if (saved != null) {
                return saved;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the start-up ad config fetch saved nothing");
    }

    /**
     * calls[0] counts successful loads and calls[1] keeps the most recent error code; the tests
     * read both after idling.
     */
    private static int[] listen(NativeAdLoader loader) {
        final int[] calls = {0, 0};
        loader.setListener(new NativeAdLoader.LoadListener() {
            @Override
            public void onAdLoaded() {
                calls[0]++;
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                calls[1] = errorCode;
            }
        });
        return calls;
    }

    /**
     * Builds one config as JSON; enable is written as a bare boolean, the other fields as strings.
     */
    private static String config(String place, boolean enable, String platform, String adId) {
        return "{\"adPlace\":\"" + place + "\",\"enable\":" + enable + ",\"platform\":\"" + platform + "\",\"adId\":\"" + adId + "\"}";
    }

    /**
     * Runs the main looper's tasks that are already due, without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Concatenates every TextView's text depth-first; other leaf views contribute nothing, so an
     * empty container gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
