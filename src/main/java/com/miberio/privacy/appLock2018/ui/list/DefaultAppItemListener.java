/*
 * Logs each row event and keeps AppInfo's checked flag in step: a click flips it, and a switch
 * change copies the new value. Subclasses call these first and then act on the updated flag.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.view.View;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.entity.AppInfo;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

public class DefaultAppItemListener implements AppItemListener {

    public static void setCheckedQuietly(SmoothSwitch smoothSwitch, boolean checked) {
        smoothSwitch.setChecked(checked, true, false);
    }

    /**
     * Uses the runtime class name, so logs from subclasses carry their own tag.
     */
    String tag(){
        return getClass().getSimpleName();
    }
    @Override
    public void onItemClick(View view, AppInfo app) {
        // Logs the flag as it was before the change below.
        AppLogger.info(tag(), "onItemClick()\n"
                + "getAppName:" + app.getAppName() + "\n"
                + "getPackageName:" + app.getPackageName() + "\n"
                + "isChecked:" + app.isChecked());

        app.setChecked(!app.isChecked());
    }

    @Override
    public void onCheckedChanged(com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton buttonView, boolean isChecked,
                                  AppInfo app) {

        AppLogger.info(tag(), "onCheckedChanged()\n"
                + "getAppName:" + app.getAppName() + "\n"
                + "getPackageName:" + app.getPackageName() + "\n"
                + "isChecked:" + app.isChecked());

        app.setChecked(isChecked);
    }
}
