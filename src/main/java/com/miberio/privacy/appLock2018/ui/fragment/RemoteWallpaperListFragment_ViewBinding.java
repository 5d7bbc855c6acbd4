/*
 * Fills the four view fields and makes the fab both a field and the click target that calls
 * goToLocalWallpaperPage. The click goes through DebouncingOnClickListener, which drops clicks
 * that come in quick succession, so a double tap starts the activity once. unbind clears the
 * fields and removes the listener.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.github.clans.fab.FloatingActionButton;

public class RemoteWallpaperListFragment_ViewBinding implements Unbinder {
  private RemoteWallpaperListFragment target;

  /**
   * Kept so unbind can remove the click listener after target's fab field has been cleared.
   */
  private View fabView;

  public RemoteWallpaperListFragment_ViewBinding(final RemoteWallpaperListFragment target,
      View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.loading_progress = Utils.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
    View view;
    // One lookup serves both the field and the click method; the message names both for the
    // exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'goToLocalWallpaperPage'");
    // castView throws if the view is not a FloatingActionButton.
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToLocalWallpaperPage();
      }
    });
  }

  @Override
  public void unbind() {
    RemoteWallpaperListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.empty_text = null;
    target.loading_progress = null;
    target.fab = null;

    // Removing the listener stops the view from holding the fragment through the anonymous class
    // after unbind.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
