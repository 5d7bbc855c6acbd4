/*
 * Main app-list screen: supplies a header-capable adapter to the parent list, preselects the
 * packages stored as locked, and fills the header with a native ad. The ad is requested in
 * onActivityCreated, shown through the listener only if the fragment is not destroyed, and
 * released in onDestroy. Becoming visible to the user sends a screen-view hit to the application's
 * analytics tracker.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.os.Bundle;

import com.miberio.privacy.appLock2018.MyApplication;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.ui.adapter.AppInfoAdapter;
import com.miberio.privacy.appLock2018.ui.adapter.AppInfoWithHeaderAdapter;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.google.android.gms.analytics.Tracker;

import java.util.Set;

import xyz.ad.nativead.NativeAdLoader;

public class MainAppListFragment extends AppListFragment {

    /**
     * Created lazily in getAdapter and reused, so the ad callback updates the same adapter the
     * list displays.
     */
    AppInfoWithHeaderAdapter headerAdapter;

    private void loadNativeAd() {
        final NativeAdLoader loader = AdManager.getInstance().getNativeInMainAppList();
        loader.setListener(new NativeAdLoader.LoadListener(){
            @Override
            public void onAdLoaded() {
                // The load completes asynchronously; once onDestroy has set the flag, the header
                // is left alone.
                if (!isDestroyed()) {
                    headerAdapter.setHeaderView(loader.refreshAdView());
                    headerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                Analytics.trackException("Facebook native ad load failed. ErrorCode:" + errorCode
                        + ", ErrorMessage:" + errorMessage + ", AdPlace:native_in_main_app_list");

            }
        });
        AdManager.getInstance().getNativeInMainAppList().loadAd();
    }

    private void releaseNativeAd() {
        AdManager.getInstance().getNativeInMainAppList().destroy();
    }


    @Override
    AppInfoAdapter getAdapter() {
        // Built once on first request, so repeated calls from the parent return the same adapter
        // instance.
        if (headerAdapter == null) {
            headerAdapter = new AppInfoWithHeaderAdapter(getActivity());
        }
        return headerAdapter;
    }

    @Override
    Set<String> getPreselectedPackages() {
        // Packages already locked in settings start out selected in the list.
        return AppSettings.getLockedApps(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // The ad is released after the parent's teardown has emitted DESTROY and set the destroyed
        // flag, so a late onAdLoaded skips the header update.
        super.onDestroy();

        releaseNativeAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible sends a hit; hiding the page sends nothing.
        if (isVisibleToUser) {
            Tracker tracker = MyApplication.getInstance().getTracker();
            tracker.setScreenName("主页应用列表");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }


}
