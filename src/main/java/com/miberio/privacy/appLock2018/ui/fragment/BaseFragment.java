/*
 * Adds a destroyed flag on top of the lifecycle-event fragment: onDestroy sets it before the
 * parent runs its teardown, and onResume clears it, so async callbacks can check isDestroyed()
 * before touching views.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

public class BaseFragment extends LifecycleFragment {

    private boolean destroyed = false;

    protected boolean isDestroyed() {
        return destroyed;
    }

    public String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        destroyed = false;
        super.onResume();
    }
}
