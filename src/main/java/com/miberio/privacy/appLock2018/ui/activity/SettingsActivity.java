/*
 * Runs the app lock settings screen. onCreate binds the views, and loadSettings fills each switch
 * and the lock frequency label from AppSettings, then attaches listeners that write changes back.
 * Row clicks, routed through the view binding, flip those switches or open other screens.
 * Uninstall protection has no stored flag of its own: its switch is set from DevicePolicyManager,
 * a local broadcast receiver refreshes it when the admin is enabled or disabled, and turning it
 * off goes through a pattern check whose result arrives in onActivityResult with request code 3.
 * onDestroy undoes the receiver registration and the ad loads started in onCreate.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.receiver.MyDeviceAdminReceiver;
import com.miberio.privacy.appLock2018.ui.fragment.DeviceAdminDialogs;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton;
import xyz.ad.nativead.BannerAd;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.switch_hide_pattern_path)
    SmoothSwitch switch_hide_pattern_path;
    @BindView(R.id.switch_haptic_feedback)
    SmoothSwitch switch_haptic_feedback;
    @BindView(R.id.switch_uninstall_protection)
    SmoothSwitch switch_uninstall_protection;
    @BindView(R.id.switch_ask_lock_new_installed_app)
    SmoothSwitch switch_ask_lock_new_installed_app;
    @BindView(R.id.tv_lock_frequency)
    TextView tv_lock_frequency;

    @BindView(R.id.banner_ad_container)
    FrameLayout banner_ad_container;
    /**
     * Created in loadBannerAd and destroyed in destroyBannerAd, so it exists only between onCreate
     * and onDestroy.
     */
    private BannerAd bannerAd;

    /**
     * Receives the two admin actions registered in registerAdminReceiver. For either of them it
     * logs an analytics event and re-syncs the uninstall protection switch with
     * DevicePolicyManager.
     */
    private BroadcastReceiver adminReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.log(getPageName(), "action:" + action);
            // getAction can return null for an intent without an action, so this guard keeps
            // equals from being called on null.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.boutique.tools.applocker.receiver.ACTION_ADMIN_ENABLED") || action.equals("com.boutique.tools.applocker.receiver.ACTION_ADMIN_DISABLED")) {
                    Analytics.trackEvent("设置", action.equals("com.boutique.tools.applocker.receiver.ACTION_ADMIN_ENABLED") ? "开启卸载保护" : "关闭卸载保护");
                    updateUninstallProtectionSwitch();
                }
            }
        }
    };

    /**
     * Starts loading both the settings interstitial held by AdManager and a banner placed inside
     * banner_ad_container; destroyBannerAd releases both.
     */
    private void loadBannerAd() {
        AdManager.getInstance().getInterstitialInSettings().load();
        bannerAd=new BannerAd(banner_ad_container,"banner_in_settings");
        bannerAd.load();
    }

    private void destroyBannerAd(){
        AdManager.getInstance().getInterstitialInSettings().destroy();
        bannerAd.destroy();
    }

    /**
     * Registration is with LocalBroadcastManager, so only broadcasts sent through that manager
     * inside this app process reach adminReceiver; onDestroy unregisters it.
     */
    private void registerAdminReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.boutique.tools.applocker.receiver.ACTION_ADMIN_ENABLED");
        filter.addAction("com.boutique.tools.applocker.receiver.ACTION_ADMIN_DISABLED");
        LocalBroadcastManager.getInstance(this).registerReceiver(adminReceiver, filter);
    }

    private void unregisterAdminReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adminReceiver);
    }

    /**
     * Views are filled from stored settings before any listener is attached. The initial
     * setChecked calls therefore cannot reach the listeners below and write the same values back.
     */
    private void loadSettings() {
        title.setText(R.string.title_settings);
        switch_ask_lock_new_installed_app.setChecked(AppSettings.isAskLockNewInstalledApp(this));
        // The switch shows the inverse of the stored flag, so checked means the pattern path is
        // hidden. For example, a stored visible value of true leaves the switch off, and turning
        // it on stores false through the listener below.
        switch_hide_pattern_path.setChecked(!AppSettings.isPatternVisible(this));
        switch_haptic_feedback.setChecked(AppSettings.isHapticFeedback(this));
        // The stored frequency is an index from 0 to 2 in the same order as the items in
        // changeLockFrequency. Any other value leaves the label as the layout set it.
        switch (AppSettings.getLockFrequency(this)) {
            case 0:
                tv_lock_frequency.setText(R.string.lock_mode_immediately);
                break;
            case 1:
                tv_lock_frequency.setText(R.string.lock_mode_after_screen_off);
                break;
            case 2:
                tv_lock_frequency.setText(R.string.lock_mode_after_screen_off_3m);
                break;
        }

        // Uninstall protection has no saved setting; its switch mirrors whether the device admin
        // component is active.
        updateUninstallProtectionSwitch();

        switch_hide_pattern_path.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton button, boolean isChecked) {
                AppSettings.setPatternVisible(getApplicationContext(), !isChecked);
            }
        });

        switch_haptic_feedback.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton button, boolean isChecked) {
                AppSettings.setHapticFeedback(getApplicationContext(), isChecked);
            }
        });

        switch_ask_lock_new_installed_app.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton button, boolean isChecked) {
                AppSettings.setAskLockNewInstalledApp(getApplicationContext(), isChecked);
            }
        });

        // A tap is reverted at once to the earlier state, and toggleUninstallProtection then
        // decides whether the admin state actually changes, through the admin dialog or the
        // pattern confirmation.
        switch_uninstall_protection.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton button, boolean isChecked) {
                // 强制改回原状态
                button.setChecked(!isChecked, true, false);
                toggleUninstallProtection();
            }
        });
    }

    /**
     * Request code 2 is handled in onActivityResult. Only a RESULT_OK from answering the current
     * question leads on to setting a new one.
     */
    private void openAnswerSecurityQuestion() {
        Intent intent = new Intent(this, AnswerSecurityQuestionActivity.class);
        startActivityForResult(intent, 2);
    }

    private void openSetSecurityQuestion() {
        Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the switch from the live device admin state. It is called on load, at the end of each
     * toggle attempt and from adminReceiver.
     */
    private void updateUninstallProtectionSwitch() {
        boolean active = isDeviceAdminActive();
        switch_uninstall_protection.setChecked(active, false, false);
    }

    /**
     * Asks DevicePolicyManager whether MyDeviceAdminReceiver is currently an active device
     * administrator.
     */
    private boolean isDeviceAdminActive() {
        ComponentName componentName = new ComponentName(this, MyDeviceAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager.isAdminActive(componentName);
    }

    @Override
    protected String getScreenName() {
        return "设置";
    }

    @OnClick
    void changeLockFrequency() {
        // Item positions must match the stored frequency values 0, 1 and 2 used in loadSettings,
        // because the tapped position is stored as the value.
        final String[] items = {
                getString(R.string.lock_mode_immediately),
                getString(R.string.lock_mode_after_screen_off),
                getString(R.string.lock_mode_after_screen_off_3m),
        };
        // Read once when the dialog is built; the adapter ticks the checkbox of the row whose
        // position equals this value.
        final int currentMode = AppSettings.getLockFrequency(this);
        // Each row uses a layout with a text view that ArrayAdapter fills and a checkbox that
        // getView sets.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_simple_text, R.id.text, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.setChecked(currentMode == position);

                return view;
            }
        };
        new AlertDialog.Builder(this)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position. For example, picking the third row stores
                        // 2 and shows the three-minute label, the same text loadSettings shows for
                        // 2.
                        Analytics.trackEvent("设置", "锁定频率", which + "");
                        tv_lock_frequency.setText(items[which]);
                        AppSettings.setLockFrequency(SettingsActivity.this, which);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @OnClick
    void changePattern() {
        startActivity(new Intent(this, ChangePatternActivity.class));
        Analytics.trackEvent("设置", "修改图形密码");
    }

    /**
     * An existing security question must be answered first (request code 2); with none set, the
     * set-question screen opens directly.
     */
    @OnClick
    void modifySecurityQuestion() {
        if (AppSettings.hasSecurityQuestion(this)) {
            openAnswerSecurityQuestion();
        } else {
            openSetSecurityQuestion();
        }
    }

    /**
     * Request code 2 comes from openAnswerSecurityQuestion and code 3 from the pattern
     * confirmation started in toggleUninstallProtection. A result other than RESULT_OK does
     * nothing for either code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // 修改安全问题
                    Analytics.trackEvent("设置", "修改安全问题");
                    openSetSecurityQuestion();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    ComponentName componentName = new ComponentName(this, MyDeviceAdminReceiver.class);
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // The admin is removed only after the pattern is confirmed. The switch is not
                    // touched here; adminReceiver or the next updateUninstallProtectionSwitch call
                    // refreshes it.
                    devicePolicyManager.removeActiveAdmin(componentName);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before loadSettings, which reads and writes the bound views.
        ButterKnife.bind(this);
        loadSettings();
        registerAdminReceiver();
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAdminReceiver();
        destroyBannerAd();
    }

    @OnClick
    void rateApp() {
        // Opens the store listing built from this app's package name.
        AppUtils.openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
        Analytics.trackEvent("设置", "给软件评分");
    }

    @OnClick
    void shareApp() {
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The store listing address is formatted into the share_content string, and the result is
        // shared with a chooser title.
        String text = getString(R.string.share_content, url);
        AppUtils.shareText(this, getString(R.string.title_share_app), text);
        Analytics.trackEvent("设置", "分享软件");
    }

    /**
     * Only the switch state changes here. The setting itself is written by the switch's change
     * listener registered in loadSettings.
     */
    @OnClick
    void toggleAskLockNewInstalledApp() {
        boolean on = !switch_ask_lock_new_installed_app.isChecked();
        switch_ask_lock_new_installed_app.setChecked(on);
    }

    /**
     * As with the other toggles, the switch listener stores the value; this method adds an
     * analytics event naming the new state.
     */
    @OnClick
    void toggleHapticFeedback() {
        boolean on = !switch_haptic_feedback.isChecked();
        switch_haptic_feedback.setChecked(on);
        Analytics.trackEvent("设置", on ? "开启触摸震动" : "关闭触摸震动");
    }

    /**
     * The event names the new state: on means the pattern path is hidden.
     */
    @OnClick
    void toggleHidePatternPath() {
        boolean on = !switch_hide_pattern_path.isChecked();
        switch_hide_pattern_path.setChecked(on);
        Analytics.trackEvent("设置", on ? "隐藏图形轨迹" : "显示图形轨迹");
    }

    /**
     * Bound to a long press on the rating row, it flips logging globally. It returns true so the
     * long press counts as handled and no click follows it.
     */
    @OnLongClick
    boolean toggleLog() {
        boolean enabled = !AppLogger.isLogEnabled();
        AppLogger.setLogEnabled(enabled);

        AppLogger.log(getPageName(),enabled?"Opened Log":"Closed Log");
        return true;
    }

    /**
     * Reached from both the row click and the switch listener. With the admin inactive, enabling
     * it is handed to DeviceAdminDialogs. With it active, a confirmation dialog leads to a pattern
     * check, and a successful check removes the admin in onActivityResult.
     */
    @OnClick
    void toggleUninstallProtection() {
        ComponentName componentName = new ComponentName(this, MyDeviceAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (!devicePolicyManager.isAdminActive(componentName)) {
            DeviceAdminDialogs.showAdminDialog(this);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_tips)
                    .setMessage(R.string.uninstall_protect_close_desc)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 结果在 onActivityResult 的请求码 3 中处理
                            AppSettings.startConfirmPatternForResult(SettingsActivity.this, 3);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        }
        // Runs at once, before any dialog result, so the switch shows the unchanged admin state
        // until a later refresh.
        updateUninstallProtectionSwitch();
    }
}
