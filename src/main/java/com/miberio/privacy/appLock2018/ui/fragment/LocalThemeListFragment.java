/*
 * Lists installed theme apps in a grid, each with its preview image and label, and lets the user
 * apply one; theme apps are found as activities answering a fixed theme intent action. Tapping an
 * item opens a confirm dialog. Confirming stores the package in ThemePreferences, updates the
 * adapter's applied marker and sends a local THEME_APPLIED broadcast. Two receivers, registered in
 * onCreate and removed in onDestroy, keep the grid current: one refreshes the applied marker on
 * THEME_APPLIED, the other reloads the list when any package is installed or removed. initAdapter
 * runs in onViewCreated before loadThemes in onActivityCreated, because loading clears and fills
 * that adapter.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.LocalTheme;
import com.miberio.privacy.appLock2018.ui.adapter.LocalThemeListAdapter;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.ThemePreferences;
import com.miberio.privacy.appLock2018.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalThemeListFragment extends BaseFragment {

    @BindView(R.id.grid_view)
    GridView grid_view;
    @BindView(R.id.empty_text)
    TextView empty_text;
    LocalThemeListAdapter adapter;
    @BindView(R.id.loading_progress)
    View loading_progress;

    /**
     * Reads the applied package back from ThemePreferences, not from the intent, which carries
     * none; the adapter check skips broadcasts that arrive before initAdapter.
     */
    BroadcastReceiver themeAppliedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.log(getSimpleClassName(), "action:" + action);
            // This action string must match the one applyTheme sends and the filter registered in
            // onCreate.
            if (TextUtils.equals(action, "THEME_APPLIED")) {

                if (adapter != null) {
                    adapter.setAppliedPackage(ThemePreferences.getAppliedThemePackage(context));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void showLoading() {
        grid_view.setVisibility(View.GONE);
        empty_text.setVisibility(View.GONE);
        loading_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves empty_text alone; the grid's empty view shows it when the adapter has no themes.
     */
    private void showGrid() {
        grid_view.setVisibility(View.VISIBLE);
        loading_progress.setVisibility(View.GONE);
    }


    /**
     * Reloads on any package install or removal, not only theme packages, since the intent's
     * package is never checked.
     */
    BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            AppLogger.log(getSimpleClassName(), "action:" + action);
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                loadThemes();
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                loadThemes();
            }

        }
    };

    /**
     * Looks up a drawable named preview inside the theme package's own resources. If the package
     * cannot be found, or has no such drawable (getIdentifier returns 0 and getDrawable then
     * throws), the exception is caught and null is returned.
     */
    Drawable loadPreview(String packageName) {
        Drawable preview = null;
        try {
            Resources resources = getContext().getPackageManager().getResourcesForApplication(packageName);
            int previewResId = resources.getIdentifier("preview", "drawable", packageName);
            preview = resources.getDrawable(previewResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preview;
    }

    /**
     * The applied package is seeded from preferences so the theme in use is marked on first
     * display.
     */
    void initAdapter() {
        adapter = new LocalThemeListAdapter();
        adapter.setAppliedPackage(ThemePreferences.getAppliedThemePackage(getActivity()));

        grid_view.setAdapter(adapter);
        grid_view.setEmptyView(empty_text);
        empty_text.setText(R.string.no_installed_theme);

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag under R.id.data holds its LocalTheme.
                LocalTheme themeInfo = (LocalTheme) v.getTag(R.id.data);
                confirmApply(themeInfo.packageName);
            }
        });
    }

    void loadThemes() {
        // Called from onActivityCreated and from packageReceiver; clearing first makes a reload
        // replace the items rather than append to them.
        showLoading();
        adapter.clear();

        final PackageManager pm = getContext().getPackageManager();
        Intent themeIntent = new Intent("com.funny.tools.applocker.theme");
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, so a theme
        // app must declare the action with that category to be listed.
        List<ResolveInfo> themeApps = pm.queryIntentActivities(themeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (themeApps != null) {

            final List<LocalTheme> themeList = new ArrayList<>();

            for (int i = 0; i < themeApps.size(); i++) {
                ResolveInfo info = themeApps.get(i);
                String packageName = info.activityInfo.packageName;
                String appName = pm.getApplicationLabel(info.activityInfo.applicationInfo).toString();
                Drawable preview = loadPreview(packageName);
                LocalTheme item = new LocalTheme();
                item.preview = preview;
                item.name = appName;
                item.packageName = info.activityInfo.packageName;

                themeList.add(item);
            }

            // Orders themes by first install time
            Collections.sort(themeList, new Comparator<LocalTheme>() {
                @Override
                public int compare(LocalTheme o1, LocalTheme o2) {

                    // Starts at 0, so a theme whose package info cannot be read compares equal to
                    // the other.
                    int result = 0;
                    try {
                        PackageInfo pi1 = pm.getPackageInfo(o1.packageName, PackageManager.GET_PERMISSIONS);
                        PackageInfo pi2 = pm.getPackageInfo(o2.packageName, PackageManager.GET_PERMISSIONS);
                        // Oldest install comes first: times 50 and 100 give Long.compare(50, 100)
                        // = -1, so the theme installed at 50 sorts ahead.
                        result = Long.compare(pi1.firstInstallTime, pi2.firstInstallTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return result;
                }
            });
            AppLogger.log(getSimpleClassName(), "themeList:\n" + themeList);
            adapter.addThemes(themeList);

            showGrid();
        }


    }



    void confirmApply(final String packageName) {
        // Tapping the theme that is already applied does nothing, so no dialog appears.
        if (TextUtils.equals(packageName, adapter.getAppliedPackage())) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_msg_confirm_use_this_theme)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyTheme(packageName);
                    }
                })
                .create().show();
    }

    /**
     * Saving comes first because THEME_APPLIED receivers, this fragment's own included, read the
     * package from ThemePreferences rather than from the intent.
     */
    void applyTheme(String packageName) {
        ThemePreferences.setAppliedThemePackage(getActivity(), packageName);
        ToastUtils.showToast(R.string.toast_applied_theme);
        adapter.setAppliedPackage(packageName);
        adapter.notifyDataSetChanged();

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("THEME_APPLIED"));

        Analytics.trackEvent("主题", "应用主题", packageName);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadThemes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Local broadcasts stay inside this app, and this filter's action matches the one
            // applyTheme sends.
            IntentFilter filter = new IntentFilter("THEME_APPLIED");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(themeAppliedReceiver, filter);
        }

        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            getActivity().registerReceiver(packageReceiver, filter);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers from onCreate, pairing with that method so neither outlives
        // the fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(themeAppliedReceiver);
        getActivity().unregisterReceiver(packageReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initAdapter, which uses grid_view and empty_text.
        ButterKnife.bind(this, view);
        initAdapter();
    }
}
