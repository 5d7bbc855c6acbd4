/*
 * Makes the given child the only view in the group: existing children are removed first, and a
 * null child leaves the group empty.
 */
package com.miberio.privacy.appLock2018.ui.binding;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupHelper {

    public static void replaceChildView(ViewGroup viewGroup,  View child) {
        viewGroup.removeAllViews();
        if(child != null) {
            viewGroup.addView(child);
        }
    }
}
