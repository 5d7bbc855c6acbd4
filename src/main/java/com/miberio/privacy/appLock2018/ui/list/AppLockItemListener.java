/*
 * Turns a row click or a switch change into a stored lock state for that app. The base class first
 * updates the app's checked flag. applyLock then saves that flag by package name, shows a locked
 * or unlocked toast, asks the monitor service to reload locked apps and records an analytics
 * event.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.content.Context;
import android.view.View;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.AppInfo;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.ToastUtils;

public class AppLockItemListener extends DefaultAppItemListener {

    void applyLock(Context context, AppInfo app, boolean isLocked) {

        String packageName = app.getPackageName();
        AppSettings.setAppLocked(context, packageName, isLocked);

        ToastUtils.showToast(isLocked ? context.getString(R.string.xx_locked, app.getAppName()) :
                context.getString(R.string.xx_unlocked, app.getAppName()));

        MonitorService.requestReloadLockedApps(context);

        Analytics.trackEvent("想锁定应用", "应用", packageName);
    }

    @Override
    public void onItemClick(View view, AppInfo app) {
        super.onItemClick(view, app);

        // Reads isChecked after super has flipped it, so the new state is the one that gets saved.
        applyLock(view.getContext(), app, app.isChecked());
    }

    @Override
    public void onCheckedChanged(com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton buttonView, boolean isChecked,
                                  AppInfo app) {
        super.onCheckedChanged(buttonView, isChecked, app);

        applyLock(buttonView.getContext(), app,
                isChecked);
    }
}
