/*
 * Binds the three views that ThemeListActivity uses from its layout and clears them again on
 * unbind. Binding fails with an IllegalStateException if any id is missing, and so does a second
 * unbind call.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.widget.PagerSlidingTabStrip;

public class ThemeListActivity_ViewBinding implements Unbinder {
  private ThemeListActivity target;

  public ThemeListActivity_ViewBinding(ThemeListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.sliding_tabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    ThemeListActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.view_pager = null;
    target.sliding_tabs = null;
  }
}
