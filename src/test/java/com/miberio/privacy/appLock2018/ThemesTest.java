/*
 * Drives ThemeListActivity with themes written to TestServer and with theme apps registered in
 * Robolectric's package manager. Each test fills the server, builds the activity, finds a tab's
 * list inside the ViewPager, waits for its item count and taps items, confirming the alert dialog
 * where one appears. A remote theme is applied when its package is installed. Otherwise it is
 * opened in the store app if that app is present, and failing that it is installed from a
 * downloaded apk whose archive info the package manager knows. The local tab lists installed apps
 * that answer the theme action and follows package add and remove broadcasts.
 */
package com.miberio.privacy.appLock2018;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.miberio.privacy.appLock2018.entity.CloudTheme;
import com.miberio.privacy.appLock2018.ui.activity.ThemeListActivity;
import com.miberio.privacy.appLock2018.util.ThemePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.png;
import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: remote themes from the server stand-in, installed theme apps, the local-theme action. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Robolectric gives each test a fresh application, and JUnit makes a new instance per test, so
     * these fields always refer to the current application.
     */
    Application app = RuntimeEnvironment.getApplication();
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    ThemeListActivity activity;

    /** FileDownloader's service, made once as its library state outlives each test's application. */
    static IBinder downloadService;

    @Before
    public void serveDownloads() throws Exception {
        // Clearing first means each test sees only the themes it serves;
        // noRemoteThemesShowTheEmptyText depends on this.
        TestServer.clear();
        // The support library keeps its broadcast manager, with the first test's application, in a static.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Android binds FileDownloader's service when asked; here the bind hands over that service's binder.
        ComponentName service = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        // The binder is built once per JVM, but it is registered again below on every run because
        // the binding lives on the current application's shadow.
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get()
                    .onBind(new Intent().setComponent(service));
        }
        // Any bindService call for that component now connects straight to the saved binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service, downloadService);
    }

    void serveTheme(String name, String pkg) throws Exception {
        // Writes a preview image plus themes/<name>.json, whose preview and apk urls point at
        // files/<name>.png and files/<name>.apk; the apk itself is written only by tests that need
        // a download.
        TestServer.file("files/" + name + ".png", png(0x3366cc));
        TestServer.put("themes", name, "{\"packageName\":\"" + pkg + "\",\"themeNameEn\":\"" + name
                + "\",\"preview\":{\"url\":\"" + TestServer.url(name + ".png") + "\"},\"apk\":{\"url\":\""
                + TestServer.url(name + ".apk") + "\"}}");
    }

    ViewGroup tab(int index, int id, int items) throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // instantiateItem returns the fragment the adapter holds for that page; the fragment's
        // view must already exist, so only pages the activity has set up can be read.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        ViewGroup list = fragment.getView().findViewById(id);
        // Items load asynchronously, so this polls until the list has exactly items children.
        waitFor(() -> list.getChildCount() == items);
        return list;
    }

    View tap(ViewGroup list, int i) {
        View item = list.getChildAt(i);
        item.findViewById(R.id.theme_preview).performClick();
        // Idling the main looper runs the click handlers, dialogs and toasts the tap posted before
        // the test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A CloudTheme holding only a package name is enough to ask getApkPath and getApkFile where
     * the app keeps that theme's download.
     */
    static CloudTheme apk(String pkg) {
        CloudTheme theme = new CloudTheme();
        theme.packageName = pkg;
        return theme;
    }

    @Test
    public void remoteThemeIsAppliedWhenInstalledElseDownloadedWithProgressAndInstalled() throws Exception {
        serveTheme("a", "com.theme.installed");
        serveTheme("b", "com.theme.fresh");
        // 2048 zero bytes are served as b's apk; the length is checked after the download, and
        // archive info for its path is registered below.
        TestServer.file("files/b.apk", new byte[2048]);
        // a's package is installed, so tapping a applies it rather than downloading it.
        pm.installPackage(pkg("com.theme.installed"));
        activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        // Both served themes must show in tab 0 before any tap.
        ViewGroup list = tab(0, R.id.recycler_view, 2);

        View installed = tap(list, 0);
        confirm();
        assertEquals("com.theme.installed", ThemePreferences.getAppliedThemePackage(app));
        assertEquals(View.VISIBLE, installed.findViewById(R.id.applied).getVisibility());
        Dialog shown = ShadowAlertDialog.getLatestDialog();
        tap(list, 0);
        // The second tap on the applied theme must open no new dialog, so the latest dialog stays
        // the same object.
        assertSame("the applied theme asks nothing", shown, ShadowAlertDialog.getLatestDialog());

        CloudTheme fresh = apk("com.theme.fresh");
        // Archive info for the download path makes the file count as a valid package, so the
        // installer starts once the download ends.
        pm.setPackageArchiveInfo(fresh.getApkPath(), pkg("com.theme.fresh"));
        ProgressBar progress = tap(list, 1).findViewById(R.id.download_progress);
        // The download runs in FileDownloader's service off the main thread, so the test polls
        // until an activity start is recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(fresh.getApkFile()), install.getData());
        assertEquals(2048, fresh.getApkFile().length());
        assertEquals("b downloaded", ShadowToast.getTextOfLatestToast());
        // A full bar shows that the progress reached the end of the download.
        assertEquals(progress.getMax(), progress.getProgress());
    }

    @Test
    public void remoteThemeTapPrefersStoreThenAValidApk() throws Exception {
        // An empty file already sits at c's apk path and the server holds 1024 bytes, so the app
        // finds a file that is no package.
        serveTheme("c", "com.theme.local");
        CloudTheme local = apk("com.theme.local");
        local.getApkFile().getParentFile().mkdirs();
        local.getApkFile().createNewFile();
        TestServer.file("files/c.apk", new byte[1024]);
        activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        ViewGroup list = tab(0, R.id.recycler_view, 1);

        tap(list, 0);
        waitFor(() -> "c downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The empty file was replaced by the served 1024 bytes.
        assertEquals("a damaged file is downloaded again", 1024, local.getApkFile().length());
        assertNull("a file that is no package is not installed", shadowOf(activity).getNextStartedActivity());

        // The existing file now counts as a valid package, so this tap installs it without a
        // download.
        pm.setPackageArchiveInfo(local.getApkPath(), pkg("com.theme.local"));
        tap(list, 0);
        assertEquals(Uri.fromFile(local.getApkFile()), shadowOf(activity).getNextStartedActivity().getData());

        // Once the store app is installed it comes first: the tap opens the store page for the
        // theme's package, limited to that app through setPackage.
        pm.installPackage(pkg("com.android.vending"));
        tap(list, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.theme.local", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void noRemoteThemesShowTheEmptyText() throws Exception {
        // Nothing is served, because serveDownloads cleared the folder.
        activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.empty_text).isShown());
        assertFalse(activity.findViewById(R.id.recycler_view).isShown());
    }

    @Test
    public void localThemeActionOpensInstalledThemesWhichApplyAfterConfirmationAndFollowPackageChanges() throws Exception {
        installTheme("com.theme.one");
        activity = Robolectric.buildActivity(ThemeListActivity.class,
                new Intent("com.funny.tools.applocker.ui.LOCAL_THEME_LIST")).setup().get();
        // Starting with the local-theme action opens page 1, the installed-themes tab, directly.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        ViewGroup grid = tab(1, R.id.grid_view, 1);

        tap(grid, 0);
        // The tap alone applies nothing; the applied package stays empty until the dialog is
        // confirmed.
        assertEquals("", ThemePreferences.getAppliedThemePackage(app));
        confirm();
        assertEquals("com.theme.one", ThemePreferences.getAppliedThemePackage(app));
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.applied).isShown());

        installTheme("com.theme.two");
        // The broadcast makes the activity reload the grid, so the count goes from 1 to 2 here and
        // back to 1 after the removal.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.theme.two")));
        tab(1, R.id.grid_view, 2);
        // The package is deleted from the package manager before its broadcast, so the reload no
        // longer finds it.
        pm.deletePackage("com.theme.one");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.theme.one")));
        tab(1, R.id.grid_view, 1);
    }

    /** A theme app: an activity answering the theme action, with a "preview" drawable. */
    void installTheme(String pkg) {
        ComponentName component = new ComponentName(pkg, pkg + ".Theme");
        // The activity is named after the package plus ".Theme"; it is only found as a theme
        // through the filter with the theme action and the default category.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter("com.funny.tools.applocker.theme");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
        Resources own = app.getResources();
        // The package manager returns this Resources object for pkg, so the app reads the preview
        // from it: only the name "preview" gets a nonzero id, 1, and every id gives the same
        // colour drawable.
        ShadowPackageManager.resources.put(pkg, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return "preview".equals(name) ? 1 : 0;
            }

            @Override
            public Drawable getDrawable(int id) {
                ColorDrawable preview = new ColorDrawable(0xff884422);
                // Bounds are set because a ColorDrawable has no intrinsic size.
                preview.setBounds(0, 0, 48, 80);
                return preview;
            }
        });
    }

    /**
     * A bare PackageInfo carrying only a package name, which is all installPackage and
     * setPackageArchiveInfo need in these tests.
     */
    static PackageInfo pkg(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
