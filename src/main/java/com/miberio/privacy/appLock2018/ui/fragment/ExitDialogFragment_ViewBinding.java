/*
 * Connects ExitDialogFragment to its dialog layout. ad_container is looked up by id, the cancel
 * and OK buttons get click listeners that call closeDialog and exit, and unbind undoes both.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class ExitDialogFragment_ViewBinding implements Unbinder {
    private ExitDialogFragment target;

    /**
     * Kept so unbind can remove the listeners that reference the fragment.
     */
    private View cancelButton;

    private View okButton;

    public ExitDialogFragment_ViewBinding(final ExitDialogFragment target, View source) {
        this.target = target;

        View view;
        target.ad_container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'ad_container'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'closeDialog'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'exit'");
        okButton = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap does not run exit twice and call finish again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
    }

    @Override
    public void unbind() {
        ExitDialogFragment target = this.target;
        // Calling unbind a second time throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ad_container = null;

        // Removing the listeners breaks the buttons' links back to the fragment after unbinding.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
