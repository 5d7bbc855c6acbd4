/*
 * Robolectric tests of SettingsActivity check that its switches and lock-frequency choice are
 * stored in AppSettings and shown again by a fresh page, that its rows start pattern change, the
 * store page and a share chooser, and that a long press toggles AppLogger. They also cover the
 * security-question flow driven by activity results, an uninstall-protection switch that follows
 * device-admin broadcasts, and ads loaded and released with the page. Every click goes through
 * click(), which calls MainPageTest.settle() so ButterKnife's click gate reopens before the next
 * click, and clicksOn() reopens that gate before each test.
 */
package com.miberio.privacy.appLock2018.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.receiver.MyDeviceAdminReceiver;
import com.miberio.privacy.appLock2018.ui.activity.AnswerSecurityQuestionActivity;
import com.miberio.privacy.appLock2018.ui.activity.ChangePatternActivity;
import com.miberio.privacy.appLock2018.ui.activity.ConfirmPatternActivity;
import com.miberio.privacy.appLock2018.ui.activity.SetSecurityQuestionActivity;
import com.miberio.privacy.appLock2018.ui.activity.SettingsActivity;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.miberio.privacy.appLock2018.ui.MainPageTest.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clicksOn() throws Exception {
        // The gate is a static field, so a throwaway MainPageTest instance reopens it for this
        // class too.
        new MainPageTest().clicksOn();
    }

    @Test
    public void switchesAndLockFrequencyAreStored() throws Exception {
        SettingsActivity settings = start().get();
        SmoothSwitch hide = settings.findViewById(R.id.switch_hide_pattern_path);
        SmoothSwitch haptic = settings.findViewById(R.id.switch_haptic_feedback);
        SmoothSwitch ask = settings.findViewById(R.id.switch_ask_lock_new_installed_app);
        // All three switches start checked and the frequency starts on the immediate mode.
        assertTrue(hide.isChecked() && haptic.isChecked() && ask.isChecked());
        assertEquals(app.getString(R.string.lock_mode_immediately), text(settings, R.id.tv_lock_frequency));

        // Two settings are toggled through their rows and haptic feedback through the switch
        // itself, so both paths are covered; the hide switch turning off means the pattern becomes
        // visible.
        click(settings, R.id.item_hide_pattern_path);
        click(settings, R.id.item_ask_lock_new_installed_app);
        haptic.performClick();
        assertTrue(AppSettings.isPatternVisible(app));
        assertFalse(AppSettings.isAskLockNewInstalledApp(app));
        assertFalse(AppSettings.isHapticFeedback(app));

        click(settings, R.id.item_lock_frequency);
        // The chosen position is stored as is: position 2 gives stored frequency 2 and the
        // three-minute screen-off label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, AppSettings.getLockFrequency(app));
        assertEquals(app.getString(R.string.lock_mode_after_screen_off_3m), text(settings, R.id.tv_lock_frequency));

        // A new page must read all four stored values back rather than show its defaults.
        settings = start().get();
        assertFalse(((SmoothSwitch) settings.findViewById(R.id.switch_hide_pattern_path)).isChecked());
        assertFalse(((SmoothSwitch) settings.findViewById(R.id.switch_haptic_feedback)).isChecked());
        assertFalse(((SmoothSwitch) settings.findViewById(R.id.switch_ask_lock_new_installed_app)).isChecked());
        assertEquals(app.getString(R.string.lock_mode_after_screen_off_3m), text(settings, R.id.tv_lock_frequency));
        click(settings, R.id.item_lock_frequency);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The row for position 2 is built straight from the list adapter and its checkbox read,
        // which shows the dialog marks the stored choice.
        View item = dialog.getListView().getAdapter().getView(2, null, dialog.getListView());
        assertTrue(((android.widget.CheckBox) item.findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Row clicks open ChangePatternActivity, the store page and a share chooser, while long
     * presses on the rating row toggle logging and start nothing.
     */
    @Test
    public void rowsOpenPatternChangeStoreAndShareAndLongPressTogglesTheLog() throws Exception {
        SettingsActivity settings = start().get();
        ShadowActivity shadow = shadowOf(settings);
        click(settings, R.id.item_change_pattern);
        assertEquals(ChangePatternActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        click(settings, R.id.item_rating);
        assertEquals(store, shadow.getNextStartedActivity().getDataString());
        click(settings, R.id.item_share_app);
        // The started intent is a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent with
        // the share text built around the store URL.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_content, store), share.getStringExtra(Intent.EXTRA_TEXT));

        // The starting log state is recorded so the check holds either way, and the two long
        // presses put it back for later tests.
        boolean log = AppLogger.isLogEnabled();
        // true means the long press was consumed by the row's listener.
        assertTrue(settings.findViewById(R.id.item_rating).performLongClick());
        assertEquals(!log, AppLogger.isLogEnabled());
        settings.findViewById(R.id.item_rating).performLongClick();
        assertEquals(log, AppLogger.isLogEnabled());
        // Neither long press starts an activity.
        assertNull(shadow.getNextStartedActivity());
    }

    /**
     * With no stored question, the row goes straight to SetSecurityQuestionActivity; once a
     * question and answer exist it first starts AnswerSecurityQuestionActivity, and only a
     * RESULT_OK from it leads on to setting a new question.
     */
    @Test
    public void securityQuestionIsAnsweredBeforeItIsChanged() throws Exception {
        SettingsActivity settings = start().get();
        ShadowActivity shadow = shadowOf(settings);
        click(settings, R.id.item_modify_security_question);
        assertEquals(SetSecurityQuestionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        AppSettings.setSecurityQuestion(app, "Pet?");
        AppSettings.setSecurityAnswer(app, "Rex");
        click(settings, R.id.item_modify_security_question);
        Intent answer = shadow.getNextStartedActivity();
        assertEquals(AnswerSecurityQuestionActivity.class.getName(), answer.getComponent().getClassName());
        // A cancelled answer must start nothing.
        shadow.receiveResult(answer, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(answer, Activity.RESULT_OK, null);
        assertEquals(SetSecurityQuestionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checking the switch does not turn it on; it stays off until the admin-enabled broadcast
     * arrives. Turning protection off goes through a confirmation dialog and
     * ConfirmPatternActivity, whose OK result removes the admin, and the switch clears on the
     * disabled broadcast.
     */
    @Test
    public void uninstallProtectionFollowsTheDeviceAdmin() throws Exception {
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        SettingsActivity settings = start().get();
        SmoothSwitch protection = settings.findViewById(R.id.switch_uninstall_protection);
        protection.performClick();
        settle();
        // The click alone leaves the switch off and shows the enable dialog instead.
        assertFalse(protection.isChecked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.uninstall_protect_open_desc), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(settings).getNextStartedActivity().getAction());

        shadowOf(dpm).setActiveAdmin(admin);
        // The admin is made active and the enabled broadcast is addressed to the receiver
        // component, and the switch is checked only after the broadcast has been settled.
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        settle();
        assertTrue(protection.isChecked());

        click(settings, R.id.item_uninstall_protection);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.uninstall_protect_close_desc), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent confirm = shadowOf(settings).getNextStartedActivity();
        assertEquals(ConfirmPatternActivity.class.getName(), confirm.getComponent().getClassName());
        shadowOf(settings).receiveResult(confirm, Activity.RESULT_OK, null);
        // The admin is removed on the confirmed result itself, before any disabled broadcast is
        // sent.
        assertFalse(dpm.isAdminActive(admin));
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        settle();
        assertFalse(protection.isChecked());
    }

    /**
     * After start, the banner container holds one ad view and the settings interstitial is ready;
     * destroying the page empties the container and leaves the interstitial not ready.
     */
    @Test
    public void bannerAndInterstitialLoadWithThePageAndGoWithIt() throws Exception {
        ActivityController<SettingsActivity> controller = start();
        ViewGroup banner = controller.get().findViewById(R.id.banner_ad_container);
        assertEquals(1, banner.getChildCount());
        // AdManager is a shared instance, so this state can carry over to other tests running in
        // the same process.
        assertTrue(AdManager.getInstance().getInterstitialInSettings().isReady());
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
        assertFalse(AdManager.getInstance().getInterstitialInSettings().isReady());
    }

    /**
     * Sets the page up and settles, so posted work such as ad loading has run before the test
     * reads views.
     */
    private ActivityController<SettingsActivity> start() throws Exception {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        return c;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }
}
