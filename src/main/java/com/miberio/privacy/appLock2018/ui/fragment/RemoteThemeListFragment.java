/*
 * Shows a two-column grid of themes fetched from a remote list and lets the user apply, install or
 * download each one. onCreate attaches the fragment to the download manager and registers a local
 * receiver for "THEME_APPLIED". onViewCreated binds the views and builds the adapter, so the
 * adapter exists before onActivityCreated starts the network load, whose callback fills the
 * adapter or shows the empty text. A tap goes through onThemeClicked, which picks a path from what
 * is installed and what is already on disk. onDestroy sets the adapter to null, and the late
 * callbacks check for that before using it.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.CloudTheme;
import com.miberio.privacy.appLock2018.entity.CloudThemeList;
import com.miberio.privacy.appLock2018.ui.adapter.ThemeAdapter;
import com.miberio.privacy.appLock2018.ui.adapter.viewholder.TaskItemViewHolder;
import com.miberio.privacy.appLock2018.ui.decoration.SpacingItemDecoration;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.ThemePreferences;
import com.miberio.privacy.appLock2018.util.ToastUtils;
import com.miberio.privacy.appLock2018.web.ApiClient;
import com.miberio.privacy.appLock2018.web.download.manager.DownloadManager;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteThemeListFragment extends BaseFragment {

    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    @BindView(R.id.empty_text) TextView empty_text;
    @BindView(R.id.loading_progress) View loading_progress;

    /**
     * Swaps only the list and the spinner and leaves empty_text alone, so an empty text shown
     * earlier stays visible.
     */
    private void setLoadingState(boolean isLoading) {
        recycler_view.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loading_progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both the list and the spinner; used both when the server returns no themes and when
     * the request fails.
     */
    private void showEmptyState() {
        recycler_view.setVisibility(View.GONE);
        loading_progress.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);
    }

    /**
     * Created in setupList and set to null in onDestroy; refreshList, the receiver and the network
     * callback each check it for null before use.
     */
    ThemeAdapter themeAdapter;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();

    /**
     * Posts the refresh so it can be called from any thread; the null check runs when the Runnable
     * runs, because the adapter may have been cleared by then.
     */
    public void refreshList() {
        handler.post(new Runnable() {
            @Override public void run() {
                if (themeAdapter != null) {
                    themeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Checks run in order: if the theme package is installed, ask to apply it; else if the Play
     * Store package is present, open the store page; else install an APK already on disk, or start
     * a download if there is none.
     */
    void onThemeClicked(TaskItemViewHolder holder, CloudTheme item) {
        if (AppUtils.isPackageInstalled(getActivity(), item.packageName)) {
            confirmApplyTheme(item.packageName);
        } else if (AppUtils.isPackageInstalled(getContext(), "com.android.vending")) {
            // Has Google Play
            String url = "https://play.google.com/store/apps/details?id=" + item.packageName;
            AppUtils.openUrl(getActivity(), url);
            Analytics.trackEvent("主题", "去GooglePlay下载主题", item.packageName);
        } else {
            // getPackageArchiveInfo returns null for a file that cannot be read as a package, such
            // as an incomplete one, so such a file is downloaded again instead of being handed to
            // the installer.
            if (item.getApkFile().exists() && getActivity().getPackageManager()
                    .getPackageArchiveInfo(item.getApkPath(),
                            PackageManager.GET_ACTIVITIES) != null) {
                AppUtils.installApk(getActivity(), item.getApkFile());
            } else {
                // Download
                themeAdapter.startDownload(holder);
                Analytics.trackEvent("主题", "下载主题apk文件", item.packageName);
            }
        }
    }

    /**
     * No dialog appears when the package is already the applied one; TextUtils.equals also treats
     * two nulls as equal.
     */
    void confirmApplyTheme(final String packageName) {
        if (!TextUtils.equals(packageName, themeAdapter.getAppliedPackage())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.dialog_msg_confirm_use_this_theme)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            applyTheme(packageName);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * The adapter gets the stored applied package before any items arrive, so the first bind
     * already shows the applied mark.
     */
    void setupList() {
        themeAdapter = new ThemeAdapter();
        themeAdapter.setAppliedPackage(ThemePreferences.getAppliedThemePackage(getActivity()));

        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int spacing = getResources().getDimensionPixelOffset(R.dimen.item_spacing);
        recycler_view.addItemDecoration(new SpacingItemDecoration(spacing, spacing, true));

        recycler_view.setAdapter(themeAdapter);

        empty_text.setText(R.string.no_remote_theme);

        // The adapter must tag each clicked view twice: R.id.data holds the CloudTheme and the
        // plain tag holds the row's view holder.
        themeAdapter.setOnThemeClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CloudTheme cloudTheme = (CloudTheme) view.getTag(R.id.data);
                TaskItemViewHolder holder = (TaskItemViewHolder) view.getTag();
                onThemeClicked(holder, cloudTheme);
            }
        });
    }

    /**
     * The package is stored before the broadcast is sent, because the receiver reads the applied
     * package back from ThemePreferences and not from the intent.
     */
    void applyTheme(String packageName) {
        ThemePreferences.setAppliedThemePackage(getActivity(), packageName);
        ToastUtils.showToast(R.string.toast_applied_theme);
        themeAdapter.setAppliedPackage(packageName);
        themeAdapter.notifyDataSetChanged();

        // Send broadcast to receivers.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("THEME_APPLIED"));
        // This fragment's own receiver also gets the broadcast and refreshes the adapter a second
        // time.
        Analytics.trackEvent("主题", "应用主题", packageName);
    }

    /**
     * The spinner is shown first. Retrofit's enqueue delivers the callbacks on the Android main
     * thread, so they may touch the views directly.
     */
    void loadThemes() {
        setLoadingState(true);

        Call<CloudThemeList> call = ApiClient.getService().loadThemeList();
        call.enqueue(new Callback<CloudThemeList>() {
            @Override public void onResponse(Call<CloudThemeList> call,
                    Response<CloudThemeList> response) {
                // The list may arrive after onDestroy has cleared the adapter; it is dropped then.
                if (themeAdapter == null) {
                    return;
                }
                // An unsuccessful response carries no body
                CloudThemeList body = response.body();
                List<CloudTheme> themeList = body != null ? body.results : null;

                // Both a missing list and an empty one count as "no themes", and both end in the
                // empty state.
                if (themeList == null || themeList.isEmpty()) {
                    AppLogger.info(getSimpleClassName(), "no online themes");
                    showEmptyState();
                } else {
                    AppLogger.info(getSimpleClassName(), "First theme : " + themeList.get(0));
                    themeAdapter.addThemes(themeList);
                    setLoadingState(false);
                }
            }

            // A network or parsing failure shows the same empty state as an empty list.
            @Override public void onFailure(Call<CloudThemeList> call, Throwable t) {
                t.printStackTrace();
                AppLogger.error(getSimpleClassName(), "get online theme error." + t);
                showEmptyState();
            }
        });
    }

    /**
     * The broadcast carries no extras, so the current applied package is read back from
     * preferences each time.
     */
    BroadcastReceiver themeAppliedReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "THEME_APPLIED")) {
                if (themeAdapter != null) {
                    themeAdapter.setAppliedPackage(ThemePreferences.getAppliedThemePackage(context));
                    themeAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Held through a WeakReference, so the download manager does not keep a destroyed fragment
        // reachable; detach in onDestroy undoes it.
        DownloadManager.getImpl().attach(new WeakReference<>(this));

        // Register applied theme changed receiver
        IntentFilter appliedReceiverFilter = new IntentFilter("THEME_APPLIED");
        // Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
        // fragment, even while the view is gone.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(themeAppliedReceiver, appliedReceiverFilter);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_theme_list, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the bound views and the adapter already exist when the load
        // starts.
        loadThemes();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupList();
    }

    /**
     * Steps run in this order: detach from the download manager, clear the adapter so late
     * responses are dropped, pause every FileDownloader task, and then unregister the receiver.
     */
    @Override public void onDestroy() {
        DownloadManager.getImpl().detach();

        themeAdapter = null;

        FileDownloader.getImpl().pauseAll();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(themeAppliedReceiver);

        super.onDestroy();
    }
}
