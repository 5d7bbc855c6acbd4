/*
 * Robolectric tests open LockedActivity with the locked package extra and NEW_TASK flag, store the
 * pattern 0-1-2-5 before each test and draw patterns with PatternCheckTest.draw. They check the
 * locked app's icon and ads, unlocking, how long a wrong pattern stays shown, Back going home, and
 * the forgotten-pattern flow through activity results. They also check that a theme is read from
 * an installed package's APK assets, and that wallpapers come from a local file or from
 * TestServer, with the third switch showing an interstitial instead. Image width tells which
 * picture is on screen: 30 for the theme, 20 for the local wallpaper and 50 for the remote one.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.TestServer;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.ThemePreferences;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import xyz.ad.nativead.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.miberio.privacy.appLock2018.PatternCheckTest.draw;
import static com.miberio.privacy.appLock2018.PatternCheckTest.setPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LockedActivity, opened as MonitorService opens it over a locked app. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * The package the lock screen is opened over.
     */
    private static final String CHAT = "com.example.chat";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The top row, then down to the middle right.
        setPattern(0, 1, 2, 5);
    }

    /**
     * Builds the page from an intent carrying the locked package and NEW_TASK, sets it up and
     * idles the main looper once; this is a single idle, not a full settle.
     */
    private LockedActivity open() {
        Intent intent = new Intent(app, LockedActivity.class).putExtra("EXTRA_LOCKED_APP_PACKAGE_NAME", CHAT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockedActivity activity = Robolectric.buildActivity(LockedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the pattern view's private displayMode by reflection, so renaming that field breaks
     * these tests.
     */
    private static Object displayMode(Activity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.lock_pattern), "displayMode");
    }

    /**
     * Encodes a blank ARGB bitmap as PNG; only its size matters, because assertions identify
     * images by width.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Installs a theme app whose APK holds index.json and a 30x40 background in its assets. */
    private void installTheme(String pkg, String backgroundColor) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/index.json"));
            // index.json names bg.png as the background, sets the given background colour and the
            // pattern track colours, and leaves cell_pressed empty.
            zip.write(("{\"background\":\"bg.png\",\"background_color\":\"" + backgroundColor + "\",\"pattern\":"
                    + "{\"track_color\":\"#ff0000\",\"track_color_on_error\":\"#00ff00\",\"cell_pressed\":[]}}").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("assets/bg.png"));
            zip.write(png(30, 40));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the zip just written, so the installed package's assets are
        // read from that file.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Returns the background bitmap's width, or -1 for any other drawable, such as the
     * ColorDrawable from the layout.
     */
    private static int backgroundWidth(View view) {
        Drawable background = view.getBackground();
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap().getWidth() : -1;
    }

    /**
     * With the chat package installed and given an icon, the page shows that same icon instance,
     * one native ad view and a hidden banner, and drawing the stored pattern finishes it.
     */
    @Test
    public void showsLockedAppIconAndAdAndUnlocksOnItsPattern() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = CHAT;
        shadowOf(app.getPackageManager()).installPackage(chat);
        Drawable icon = new ColorDrawable(0xff00aa00);
        shadowOf(app.getPackageManager()).setApplicationIcon(CHAT, icon);

        LockedActivity activity = open();
        assertSame(icon, ((ImageView) activity.findViewById(R.id.app_icon)).getDrawable());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_ad_container).getVisibility());
        draw(activity, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
    }

    /**
     * The pattern 0-1-2-3 differs from the stored one in its last cell, so the page stays open in
     * Wrong mode, which returns to Correct within two seconds of looper time; Back then starts a
     * HOME intent and finishes.
     */
    @Test
    public void wrongPatternShowsWrongUntilClearedAndBackGoesHome() {
        LockedActivity activity = open();
        draw(activity, 0, 1, 2, 3);
        assertFalse(activity.isFinishing());
        assertEquals(LockPatternView.DisplayMode.Wrong, displayMode(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LockPatternView.DisplayMode.Correct, displayMode(activity));

        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPatternAnswersQuestionThenChangesPattern() {
        // With no security question stored, the forgot button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, open().findViewById(R.id.btn_forget_password).getVisibility());

        AppSettings.setSecurityQuestion(app, "Pet?");
        AppSettings.setSecurityAnswer(app, "Rex");
        LockedActivity activity = open();
        View forgot = activity.findViewById(R.id.btn_forget_password);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerSecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        // A cancelled answer starts nothing; only RESULT_OK leads on to ChangePatternActivity.
        shadowOf(activity).receiveResult(question, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(question, Activity.RESULT_OK, null);
        assertEquals(ChangePatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An applied theme that is not installed leaves the layout's own background; once installed,
     * its bitmap, track colour and a transparent header are applied on the open page, and
     * switching to a theme with an unreadable colour keeps the previous background.
     */
    @Test
    public void themeComesFromTheAppliedInstalledThemePackage() throws Exception {
        ThemePreferences.setAppliedThemePackage(app, "com.example.theme");
        LockedActivity activity = open();
        View root = activity.findViewById(R.id.root_container);
        assertTrue("not installed: layout look kept", root.getBackground() instanceof ColorDrawable);

        installTheme("com.example.theme", "#112233");
        installTheme("com.example.broken", "not a colour");
        // Clearing and then re-applying the same package makes the applied value change while the
        // page is open, and the page picks the theme up without being reopened.
        ThemePreferences.setAppliedThemePackage(app, "");
        ThemePreferences.setAppliedThemePackage(app, "com.example.theme");
        assertEquals(30, backgroundWidth(root));
        assertEquals(0xffff0000, (int) ReflectionHelpers.getField(activity.findViewById(R.id.lock_pattern), "trackColor"));
        // A colour of 0 means the header's background is fully transparent.
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor());

        Drawable themed = root.getBackground();
        ThemePreferences.setAppliedThemePackage(app, "com.example.broken");
        // The same drawable instance stays, so the broken theme replaced nothing.
        assertSame(themed, root.getBackground());
    }

    /**
     * The local 20x20 wallpaper shows first; the first two switch taps load the 50x50 remote image
     * from TestServer, and the third keeps the background and shows the interstitial, after which
     * the remote URL and type are stored as applied.
     */
    @Test
    public void wallpaperBackgroundAndEveryThirdSwitchShowsInterstitial() throws Exception {
        File local = new File(app.getFilesDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(png(20, 20));
        }
        WallpaperStore.saveAppliedWallpaper(app, local.getPath(), DataSource.LOCAL);
        TestServer.clear();
        TestServer.file("files/remote.png", png(50, 50));
        TestServer.put("wallpapers", "remote", "{\"imageUrl\":\"" + TestServer.url("remote.png") + "\"}");

        LockedActivity activity = open();
        View root = activity.findViewById(R.id.root_container);
        // Polls for up to 100 rounds of 50 ms, about five seconds, for the local image to load off
        // the main thread.
        for (int i = 0; i < 100 && backgroundWidth(root) != 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, backgroundWidth(root));

        // AdManager keeps the application of the first test that used it, which starts the ad's
        // page; so the ad itself is checked.
        InterstitialAd interstitial = AdManager.getInstance().getInterstitialAfterSwitchWallpaper();
        for (int tap = 1; tap <= 3; tap++) {
            Thread.sleep(1100); // the button takes one tap a second
            Drawable before = root.getBackground();
            activity.findViewById(R.id.btn_switch_wallpaper).performClick();
            // do-while runs at least one idle even when switching has already ended, so the
            // click's posted work is drained.
            do {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            } while (activity.wallpaperSwitching);
            if (tap < 3) {
                // The second tap also yields a 50-wide image but a new drawable, so each switch
                // replaces the background.
                assertEquals(50, backgroundWidth(root));
                assertNotSame(before, root.getBackground());
                assertTrue(interstitial.isReady());
            } else {
                // On the third tap the background instance is unchanged and the interstitial is no
                // longer ready, meaning it was shown.
                assertSame(before, root.getBackground());
                assertFalse("shown", interstitial.isReady());
            }
        }
        assertEquals(TestServer.url("remote.png"), WallpaperStore.getAppliedWallpaperUrl(app));
        assertEquals(DataSource.REMOTE, WallpaperStore.getAppliedWallpaperType(app));
    }
}
