/*
 * Fills the fragment's three view fields from the inflated layout and clears them again on unbind.
 * Utils.findRequiredView and findRequiredViewAsType throw when the id is missing from the layout
 * or the view has the wrong type, so the layout must contain all three ids.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class RemoteThemeListFragment_ViewBinding implements Unbinder {
  private RemoteThemeListFragment target;

  public RemoteThemeListFragment_ViewBinding(RemoteThemeListFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.loading_progress = Utils.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
  }

  @Override
  public void unbind() {
    RemoteThemeListFragment target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.empty_text = null;
    target.loading_progress = null;
  }
}
