/*
 * Assigns each ButterKnife-bound view of a TaskItemViewHolder by looking up its id in the source
 * view, and unbind sets those fields back to null.
 */
package com.miberio.privacy.appLock2018.ui.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.widget.DynamicHeightImageView;

public class TaskItemViewHolder_ViewBinding implements Unbinder {
    private TaskItemViewHolder target;

    public TaskItemViewHolder_ViewBinding(TaskItemViewHolder target, View source) {
        this.target = target;
        // Each required lookup fails when the id is absent or of the wrong type, and the quoted
        // field name goes into the error message.
        target.theme_preview = Utils.findRequiredViewAsType(source, R.id.theme_preview, "field 'theme_preview'", DynamicHeightImageView.class);
        target.theme_name = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'theme_name'", TextView.class);
        target.applied = Utils.findRequiredView(source, R.id.applied, "field 'applied'");
        target.preview_container = Utils.findRequiredViewAsType(source, R.id.preview_container, "field 'preview_container'", FrameLayout.class);
        target.taskPb = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'taskPb'", ProgressBar.class);
    }

    /**
     * The first unbind clears target, so a second call throws instead of silently clearing fields
     * twice.
     */
    @Override
    public void unbind() {
        TaskItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.theme_preview = null;
        target.theme_name = null;
        target.applied = null;
        target.preview_container = null;
        target.taskPb = null;
    }
}
