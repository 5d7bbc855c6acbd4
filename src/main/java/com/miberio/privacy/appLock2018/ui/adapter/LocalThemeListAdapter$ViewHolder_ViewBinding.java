/*
 * Binds the four view fields of a theme-list ViewHolder to views found by id under the given root,
 * and clears them again on unbind. Each lookup is required, so a layout that lacks one of the ids
 * fails at bind time with an error naming the field.
 */
package com.miberio.privacy.appLock2018.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.widget.DynamicHeightImageView;

public class LocalThemeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalThemeListAdapter.ViewHolder target;

  public LocalThemeListAdapter$ViewHolder_ViewBinding(LocalThemeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.theme_preview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.theme_preview, "field 'theme_preview'", DynamicHeightImageView.class);
    target.theme_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'theme_name'", TextView.class);
    target.applied = butterknife.internal.Utils.findRequiredView(source, R.id.applied, "field 'applied'");
    target.preview_container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.preview_container, "field 'preview_container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LocalThemeListAdapter.ViewHolder target = this.target;
    // Since target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.theme_preview = null;
    target.theme_name = null;
    target.applied = null;
    target.preview_container = null;
  }
}
