/*
 * Fills ConfirmPatternActivity's pattern-view and forgot-password fields from the given root and
 * routes clicks on that button to onForgotPassword. The button is also kept in forgetPasswordView,
 * so unbind can detach its listener after the activity's fields are nulled. unbind may run once
 * per binding; a second call throws IllegalStateException.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

public class ConfirmPatternActivity_ViewBinding implements Unbinder {
    private ConfirmPatternActivity target;

    private View forgetPasswordView;

    /**
     * target is final so that the anonymous click listener can call onForgotPassword on it.
     */
    public ConfirmPatternActivity_ViewBinding(final ConfirmPatternActivity target,
        View source) {
        this.target = target;

        View view;
        target.mPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern, "field 'mPatternView'", LockPatternView.class);
        view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'btn_forget_password' and method 'onForgotPassword'");
        target.btn_forget_password = view;
        forgetPasswordView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap does not open the question screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onForgotPassword();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmPatternActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPatternView = null;
        target.btn_forget_password = null;

        // Removing the listener also releases its reference to the activity.
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
