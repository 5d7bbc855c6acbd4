/*
 * Wires MainActivity's views for ButterKnife: the constructor looks up the required tab bar and
 * pager into the activity's fields and attaches debounced click listeners that call the settings
 * and theme navigation methods. The clicked views are kept so unbind can detach their listeners
 * and null every reference; a second unbind throws.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view it was set on.
     */
    private View viewSettings;
    private View viewTheme;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", SmartTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'goToSettingsPage'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToSettingsPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_theme, "method 'goToThemeListPage'");
        viewTheme = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToThemeListPage();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The null target marks bindings already cleared, so a second unbind fails instead of
        // dereferencing released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabBar = null;
        target.viewPager = null;

        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewTheme.setOnClickListener(null);
        viewTheme = null;
    }
}
