/*
 * Connects ChangePatternActivity's step_view field to the R.id.step_view view in the given root
 * and clears it again on unbind. findRequiredViewAsType fails at once if that view is missing or
 * has another type. unbind may run only once per binding; a second call throws
 * IllegalStateException because target is already null.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.widget.SetPatternStepView;

public class ChangePatternActivity_ViewBinding implements Unbinder {
    private ChangePatternActivity target;

    public ChangePatternActivity_ViewBinding(ChangePatternActivity target, View source) {
        this.target = target;

        target.step_view = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'step_view'", SetPatternStepView.class);
    }

    @Override
    public void unbind() {
        ChangePatternActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.step_view = null;
    }
}
