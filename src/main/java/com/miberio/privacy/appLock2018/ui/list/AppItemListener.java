package com.miberio.privacy.appLock2018.ui.list;

import android.view.View;

import com.miberio.privacy.appLock2018.entity.AppInfo;

/**
 * Callbacks for a row click and for its switch changing.
 */
public interface AppItemListener {
    void onItemClick(View view, AppInfo app);

    void onCheckedChanged(com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton buttonView,
                          boolean isChecked, AppInfo app);
}
