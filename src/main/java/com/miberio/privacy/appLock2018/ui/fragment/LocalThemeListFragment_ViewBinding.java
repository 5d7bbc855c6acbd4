/*
 * Assigns LocalThemeListFragment's grid_view, empty_text and loading_progress from the inflated
 * layout by id, failing with a message naming the field if any is absent. loading_progress is
 * taken as a plain View, so no type check applies to it. unbind nulls all three fields.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class LocalThemeListFragment_ViewBinding implements Unbinder {
    private LocalThemeListFragment target;

    public LocalThemeListFragment_ViewBinding(LocalThemeListFragment target, View source) {
        this.target = target;

        target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
        target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
        target.loading_progress = Utils.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
    }

    @Override
    public void unbind() {
        LocalThemeListFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grid_view = null;
        target.empty_text = null;
        target.loading_progress = null;
    }
}
