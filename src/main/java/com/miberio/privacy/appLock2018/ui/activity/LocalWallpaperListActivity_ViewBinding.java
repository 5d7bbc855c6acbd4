/*
 * Fills the activity's view fields from the given root view and attaches click listeners to the
 * fab and the delete button. It keeps those two views so unbind can detach their listeners after
 * clearing the fields. unbind may run only once.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.github.clans.fab.FloatingActionButton;

public class LocalWallpaperListActivity_ViewBinding implements Unbinder {
  private LocalWallpaperListActivity target;

  private View fabView;

  private View btnDeleteView;

  public LocalWallpaperListActivity_ViewBinding(final LocalWallpaperListActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type, and the message names
    // the field.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.loading_progress = Utils.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'chooseWallpaperFromGallery'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept separately because unbind nulls target.fab but still has to remove this listener.
    fabView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one burst of taps opens the
    // picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWallpaperFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'deleteSelectedWallpaper'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", TextView.class);
    btnDeleteView = view;
    // Same pattern as the fab: each tap calls deleteSelectedWallpaper, which asks for confirmation
    // before deleting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedWallpaper();
      }
    });
  }

  @Override
  public void unbind() {
    LocalWallpaperListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.empty_text = null;
    target.loading_progress = null;
    target.fab = null;
    target.btn_delete = null;

    // Listeners are detached from the stored views, since the target fields were already cleared
    // above.
    fabView.setOnClickListener(null);
    fabView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
