/*
 * Robolectric tests drive MainActivity through its app list, tabs, header rows, exit dialog,
 * usage-access prompt, device-admin offer and upgrade dialog, checking what lands in AppSettings,
 * toasts, started services and started activities. Each test first seeds package-manager entries,
 * settings or a cached upgrade config, then calls start(), which sets the activity up and calls
 * settle(). settle() sleeps and drains the main looper in rounds so work posted from other threads
 * can land before assertions, and find() searches a view tree for an exact text. clicksOn() runs
 * before every test to reopen ButterKnife's shared click gate, and SettingsTest reuses it along
 * with settle().
 */
package com.miberio.privacy.appLock2018.ui;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.common.entity.CloudResult;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.receiver.MyDeviceAdminReceiver;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.ui.activity.MainActivity;
import com.miberio.privacy.appLock2018.ui.activity.SettingsActivity;
import com.miberio.privacy.appLock2018.ui.activity.ThemeListActivity;
import com.miberio.privacy.appLock2018.ui.fragment.RemoteWallpaperListFragment;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.CloudConfigs;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * The Robolectric application, through which every helper reaches the shadowed package
     * manager, system services and stored settings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** ButterKnife drops a click until its re-enabler, posted on the main looper, runs; a test that ends first leaves it off. */
    @Before
    public void clicksOn() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the receiver passed is null and one call affects every
        // ButterKnife listener in the process.
        enabled.setBoolean(null, true);
    }

    /**
     * One flow covers it: a row click locks Mail, shows a toast and starts MonitorService with
     * command 1, the row's switch unlocks it, and then the tab bar, settings button and theme
     * button are each checked.
     */
    @Test
    public void togglingARowLocksAndUnlocksThatApp() throws Exception {
        addApp("com.example.mail", "Mail");
        MainActivity main = start().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The row is taken as the parent of the label TextView, so the click goes to the row's own
        // listener rather than to the switch.
        View row = (View) find(list, "Mail").getParent();
        // Services started during setup are dropped, so the next started service read below can
        // only be the one the click caused.
        shadowOf(app).clearStartedServices();

        row.performClick();
        assertEquals(Collections.singleton("com.example.mail"), AppSettings.getLockedApps(app));
        assertEquals("Mail locked", ShadowToast.getTextOfLatestToast());
        Intent reload = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), reload.getComponent().getClassName());
        // A default of 0 keeps a missing extra apart from the expected command 1.
        assertEquals(1, reload.getIntExtra("EXTRA_COMMAND", 0));
        // Posted list work is drained before the switch's checked state is read.
        settle();
        // The switch is taken as the row's third child; a layout that moves it makes this cast
        // fail.
        SmoothSwitch toggle = (SmoothSwitch) ((ViewGroup) row).getChildAt(2);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertTrue(AppSettings.getLockedApps(app).isEmpty());
        assertEquals("Mail unlocked", ShadowToast.getTextOfLatestToast());

        // The wallpaper tab is found by its title text inside the tab bar and is expected to
        // select pager page 1.
        find(main.findViewById(R.id.tab_bar), app.getString(R.string.tab_title_wallpaper)).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof RemoteWallpaperListFragment);
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Settling between the two button clicks lets ButterKnife's posted re-enabler run, so the
        // theme click is not dropped.
        settle();
        main.findViewById(R.id.btn_theme).performClick();
        settle();
        assertEquals(ThemeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Zed is locked beforehand and Alpha is not, so Zed's row comes first with its switch on even
     * though Alpha sorts earlier by name; clicking Alpha's row must then lock Alpha and leave Zed
     * locked.
     */
    @Test
    public void lockedAppsComeFirstCheckedAndRowsStayOnTheirAppsBelowTheAdHeader() throws Exception {
        addApp("com.example.alpha", "Alpha");
        addApp("com.example.zed", "Zed");
        AppSettings.setAppLocked(app, "com.example.zed", true);
        // With the rating header off, the ad header takes child 0 and the first app row is child
        // 1.
        AppSettings.setShowRatingHeader(app, false);
        RecyclerView list = start().get().findViewById(R.id.recycler_view);
        // The ad header is recognised by the text "Ad unit " followed by the configured native ad
        // id string.
        assertNotNull(find(list.getChildAt(0), "Ad unit " + app.getString(R.string.facebook_native_ad_id_in_main_app_list)));
        ViewGroup first = (ViewGroup) list.getChildAt(1);
        assertNotNull(find(first, "Zed"));
        assertTrue(((SmoothSwitch) first.getChildAt(2)).isChecked());
        ((View) find(list, "Alpha").getParent()).performClick();
        // Both packages are locked, so the row found by the text Alpha is bound to Alpha and not
        // to the app that sorted above it.
        assertEquals(new HashSet<>(Arrays.asList("com.example.zed", "com.example.alpha")), AppSettings.getLockedApps(app));
    }

    /**
     * The rating row shows by default; Later hides it only on this page, while Rate opens the
     * store page, clears the stored flag and puts the ad header in its place on this page and on
     * later launches.
     */
    @Test
    public void rateRowGivesWayToTheNativeAdHeaderOnceRated() throws Exception {
        String ad = "Ad unit " + app.getString(R.string.facebook_native_ad_id_in_main_app_list);
        addApp("com.example.alpha", "Alpha");
        RecyclerView list = start().get().findViewById(R.id.recycler_view);
        find(list, app.getString(R.string.btn_later)).performClick();
        settle();
        // After Later, three rows remain: the ad header, Alpha, and a row showing the app_name
        // string.
        assertEquals(3, list.getChildCount());
        assertNotNull(find(list.getChildAt(0), ad));
        assertNotNull(find(list.getChildAt(1), "Alpha"));
        assertNotNull(find(list.getChildAt(2), app.getString(R.string.app_name)));
        // Later leaves the stored flag true, which is why the next launch shows the rating row
        // again.
        assertTrue(AppSettings.isShowRatingHeader(app));

        // A fresh page reads the still-true flag, so the rating row is back and no ad header is
        // shown.
        MainActivity main = start().get();
        list = main.findViewById(R.id.recycler_view);
        assertNull(find(list, ad));
        find(list, app.getString(R.string.btn_rate)).performClick();
        settle();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // The flag is cleared by Rate, and the same page swaps its first row for the ad header
        // without a relaunch.
        assertFalse(AppSettings.isShowRatingHeader(app));
        assertNotNull(find(list.getChildAt(0), ad));
        // A third launch confirms the cleared flag persisted: no Rate button, and the ad header on
        // top.
        list = start().get().findViewById(R.id.recycler_view);
        assertNull(find(list, app.getString(R.string.btn_rate)));
        assertNotNull(find(list.getChildAt(0), ad));
    }

    /**
     * Back shows the exit dialog with one ad view in its container; Cancel closes it and keeps the
     * page, and OK finishes the page.
     */
    @Test
    public void backAsksBeforeLeavingWithTheExitAd() throws Exception {
        MainActivity main = start().get();
        main.onBackPressed();
        settle();
        // The dialog fragment is looked up by tag only after settle(), because DialogFragment.show
        // commits its transaction asynchronously.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment")).getDialog();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_container)).getChildCount());
        dialog.findViewById(R.id.btn_cancel).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The second round looks the fragment up again, since the first one was dismissed by
        // Cancel.
        main.onBackPressed();
        settle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment")).getDialog()
                .findViewById(R.id.btn_ok).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    /**
     * With the usage-stats app-op denied, a launch shows the permission dialog, whose positive
     * button opens usage-access settings; the dialog survives a resume while access is still
     * denied and goes once the op is allowed.
     */
    @Test
    public void usageAccessDialogStaysUntilAccessIsGranted() throws Exception {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // A first page is created and destroyed while access is denied, so that the check below
        // can show a destroyed page no longer reacts when access is granted.
        start().pause().stop().destroy();
        ActivityController<MainActivity> controller = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.lock_permission_title), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Resuming with access still denied must leave the dialog up.
        controller.pause().resume();
        assertTrue(dialog.isShowing());

        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Granting the op alone, without a resume, leads the live page to start MainActivity
        // exactly once.
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the destroyed page was still watching the app-op.
        assertNull("a closed main page watches no more", shadowOf(controller.get()).getNextStartedActivity());
        // After the next resume, with access now allowed, the dialog is gone and the page stays
        // open.
        controller.pause().resume();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());
    }

    /**
     * With no active admin, a launch offers uninstall protection, and the positive button asks the
     * system to add MyDeviceAdminReceiver as device admin; once that admin is active, a launch
     * shows no dialog.
     */
    @Test
    public void deviceAdminIsOfferedOnlyWhileInactive() throws Exception {
        MainActivity main = start().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.uninstall_protect_open_desc), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(app, MyDeviceAdminReceiver.class), ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // The dialog record is reset so the first page's dialog cannot be read as the second
        // page's.
        ShadowAlertDialog.reset();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyDeviceAdminReceiver.class));
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A cached config with versionCode 1, labelled the same version, must not show the upgrade
     * fragment, while versionCode 2 shows its message and its upgrade button opens the store page
     * and closes the dialog.
     */
    @Test
    public void upgradeDialogOnlyForANewerVersion() throws Exception {
        upgrade(1, "same version");
        assertNull(start().get().getSupportFragmentManager().findFragmentByTag("UpgradeDialogFragment"));

        upgrade(2, "Version 2 is out");
        MainActivity main = start().get();
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpgradeDialogFragment")).getDialog();
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_upgrade).performClick();
        settle();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // Dismissal is checked only after a further settle, once work posted by the click has run.
        settle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a one-entry cloud result carrying the given version code and message and caches it
     * through CloudConfigs, so the next page started reads that entry.
     */
    private static void upgrade(int versionCode, String message) {
        UpgradeConfig config = new UpgradeConfig();
        config.versionCode = versionCode;
        config.message = message;
        CloudResult<UpgradeConfig> result = new CloudResult<>();
        result.results = Collections.singletonList(config);
        CloudConfigs.cacheUpgradeConfig(result);
    }

    /**
     * Registers an activity named after the package plus ".Main" with a MAIN/LAUNCHER filter, so
     * launcher queries return it with the given text as its non-localized label.
     */
    private void addApp(String packageName, String label) {
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, launcher);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and settle() then lets
     * posted and background work finish before the test reads views.
     */
    private ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return c;
    }

    /**
     * Ten rounds of a 50 ms sleep and a looper idle give roughly half a second; the sleeps let
     * background threads post their results, and anything slower than that is missed.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search returning the first TextView, buttons included, whose text equals the
     * given text exactly, or null when none matches; find(list, "Mail") returns the label, whose
     * parent is the row.
     */
    static View find(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
