package com.miberio.privacy.appLock2018.ui.list;

import android.view.View;

import com.miberio.privacy.appLock2018.entity.AppInfo;

/**
 * Callbacks for a row click and for its switch changing.
 */
public interface AppItemListener {
    void onItemClick2(View view, AppInfo app);

    void onCheckedChanged2(com.mixiaoxiao.smoothcompoundbutton.a_2 buttonView,
                          boolean isChecked, AppInfo app);
}
