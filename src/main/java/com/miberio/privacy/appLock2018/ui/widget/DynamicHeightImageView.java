/*
 * Adds nothing: both constructors go straight to the parent, so code and XML inflation, which uses
 * the two-argument constructor, behave exactly like the parent view.
 */
package com.miberio.privacy.appLock2018.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's layouts use this name for xyz.ad.nativead.DynamicHeightImageView.
 */
public class DynamicHeightImageView extends xyz.ad.nativead.DynamicHeightImageView {

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
