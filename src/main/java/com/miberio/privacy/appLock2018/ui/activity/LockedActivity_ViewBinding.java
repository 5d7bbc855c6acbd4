/*
 * Binds LockedActivity's views by id. The constructor finds each required view in source, assigns
 * it to the matching field on target, and puts a debouncing click listener on the forgot-password
 * button that calls onForgotPassword. unbind undoes this once by nulling the fields and detaching
 * the listener; a second call throws IllegalStateException.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.miberio.privacy.appLock2018.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

public class LockedActivity_ViewBinding implements Unbinder {
    private LockedActivity target;

    /**
     * Kept apart from the target's field so unbind can still detach the listener after it has
     * nulled the target's fields.
     */
    private View forgetPasswordView;

    public LockedActivity_ViewBinding(LockedActivity target, View source) {
        this.target = target;

        // The required lookups throw when an id is missing from the layout or has the wrong type,
        // and the given description names the field in the message.
        target.mPatternView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lock_pattern, "field 'mPatternView'", LockPatternView.class);
        target.app_icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_forget_password, "field 'btn_forget_password' and method 'onForgotPassword'");
        target.btn_forget_password = view;
        forgetPasswordView = view;
        // Debouncing suppresses rapid repeat clicks, so one tap starts the security-question
        // screen once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onForgotPassword();
            }
        });
        target.native_ad_container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", ViewGroup.class);
        target.banner_ad_container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'banner_ad_container'", ViewGroup.class);
        target.root_container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", ViewGroup.class);
        target.bottom_button_bar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottom_button_bar'", ViewGroup.class);
        target.header = butterknife.internal.Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.clock = butterknife.internal.Utils.findRequiredView(source, R.id.clock, "field 'clock'");
        target.btn_switch_wallpaper = butterknife.internal.Utils.findRequiredView(source, R.id.btn_switch_wallpaper, "field 'btn_switch_wallpaper'");
    }

    @Override
    public void unbind() {
        LockedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails on the check above.
        this.target = null;

        target.mPatternView = null;
        target.app_icon = null;
        target.btn_forget_password = null;
        target.native_ad_container = null;
        target.banner_ad_container = null;
        target.root_container = null;
        target.bottom_button_bar = null;
        target.header = null;
        target.clock = null;
        target.btn_switch_wallpaper = null;

        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
