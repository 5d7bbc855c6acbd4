/*
 * Wires AppListFragment's recyclerView and loadingProgress fields to the views with matching ids
 * in the inflated layout, failing with a message naming the field if one is missing or has another
 * type; unbind clears them again.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class AppListFragment_ViewBinding implements Unbinder {
    private AppListFragment target;

    public AppListFragment_ViewBinding(AppListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AppListFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingProgress = null;
    }
}
