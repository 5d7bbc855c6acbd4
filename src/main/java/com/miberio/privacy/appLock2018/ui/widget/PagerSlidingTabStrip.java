/*
 * Adds no behaviour of its own: the three constructors forward to SmartTabLayout, so a layout that
 * names this class gets SmartTabLayout's attributes and styling.
 */
package com.miberio.privacy.appLock2018.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Tab strip for a ViewPager: setViewPager builds one tab from each page title of the pager's
 * adapter, so the adapter must be set first.
 */
public class PagerSlidingTabStrip extends SmartTabLayout {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
