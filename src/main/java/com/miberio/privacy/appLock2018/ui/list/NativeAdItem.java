/*
 * Holds a ready ad view as its own list item type.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.view.View;

public class NativeAdItem{
    public final View adView;
    public NativeAdItem(View adView){
        this.adView = adView;
    }
}
