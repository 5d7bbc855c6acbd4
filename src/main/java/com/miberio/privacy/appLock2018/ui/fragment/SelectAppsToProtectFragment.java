/*
 * Hosts an app list as a child fragment and, when the next button is pressed, passes the set of
 * checked package names to the registered listener, or shows a toast when none is checked. The
 * child is added each time the view is created, and the button binding is released in
 * onDestroyView.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.ToastUtils;

import java.util.Set;

public class SelectAppsToProtectFragment extends BaseFragment {

    AppListFragment appListFragment;

    /**
     * replace keeps at most one child in the container. commitAllowingStateLoss lets the commit go
     * through even after state was saved, but then the transaction is not restored.
     */
    void addAppListFragment() {
        appListFragment = new AppListFragment();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, appListFragment,
                        appListFragment.getSimpleClassName())
                .commitAllowingStateLoss();
    }

    OnAppsSelectedListener listener;

    public void setOnAppsSelectedListener(OnAppsSelectedListener l) {
        this.listener = l;
    }

    /**
     * Relies on appListFragment having been set in onViewCreated. An empty set shows a toast, and
     * with no listener set the click does nothing.
     */
    @OnClick void goToNext() {
        Set<String> checkedApps = appListFragment.getCheckedPackages();
        if (checkedApps.isEmpty()) {
            ToastUtils.showToast(R.string.toast_must_selected_at_least_one_app);
        } else {
            if (listener != null) {
                listener.onAppsSelected(checkedApps);
            }
        }
    }

    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        addAppListFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_apps_to_protect, container, false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    public interface OnAppsSelectedListener {
        void onAppsSelected(Set<String> checkedApps);
    }
}
