/*
 * Assigns GuideActivity's step_view and view_pager from the given root and fails at once if either
 * id is missing or has another view type. unbind nulls both fields and the stored target. A second
 * unbind throws IllegalStateException, so it must be called only once per binding.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.widget.NoScrollViewPager;
import com.miberio.privacy.appLock2018.ui.widget.SetPatternStepView;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.step_view = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'step_view'", SetPatternStepView.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.step_view = null;
        target.view_pager = null;
    }
}
