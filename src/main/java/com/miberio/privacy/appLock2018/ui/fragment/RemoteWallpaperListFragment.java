/*
 * Shows remote wallpapers in a two-column grid that can have a full-width native ad as its first
 * cell, and has a floating button that opens the local wallpaper page. onCreate registers on
 * EventBus. onViewCreated binds the views and builds the presenter, adapter and grid.
 * onActivityCreated starts the wallpaper load and the ad loads, and onDestroy unregisters and
 * destroys both ad loaders. While loading, the wallpaper whose image URL matches the stored
 * applied URL is marked before the list reaches the adapter. EventBus events show the interstitial
 * and re-mark the applied wallpaper.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.MyApplication;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.model.NamedSource;
import com.miberio.privacy.appLock2018.model.SourceConfig;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.ui.activity.LocalWallpaperListActivity;
import com.miberio.privacy.appLock2018.ui.adapter.WallPaperAdapter;
import com.miberio.privacy.appLock2018.ui.decoration.SpacingItemDecoration;
import com.miberio.privacy.appLock2018.ui.list.RemoteWallPaperPresenter;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.WallpaperStore;
import com.github.clans.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.SingleSubscriber;
import xyz.ad.nativead.NativeAdLoader;

public class RemoteWallpaperListFragment extends BaseFragment {

    /**
     * Shared with the adapter, and also used by the NamedSource handler to clear and find the
     * applied wallpaper.
     */
    RemoteWallPaperPresenter presenter;
    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    WallPaperAdapter wallpaperAdapter;
    @BindView(R.id.empty_text) TextView empty_text;
    @BindView(R.id.loading_progress) View loading_progress;
    @BindView(R.id.fab) FloatingActionButton fab;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupList();
    }

    /**
     * Also preloads the interstitial, so it can be shown later from the SourceConfig handler.
     */
    private void loadNativeAd() {
        AdManager adManager = AdManager.getInstance();
        adManager.getInterstitialAfterApplyWallpaper().load();
        final NativeAdLoader nativeAdLoader = adManager.getNativeInRemoteWallpaperList();
        nativeAdLoader.setListener(new NativeAdLoader.LoadListener() {
            @Override public void onAdLoaded() {
                if (isDestroyed()) return;
                if (wallpaperAdapter != null) {
                    View adView = nativeAdLoader.generateFullscreenAdView();
                    // A full refresh is needed because adding a header shifts every position and
                    // changes the span of position 0.
                    wallpaperAdapter.setHeaderView(adView);
                    wallpaperAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onAdFailed(int errorCode, String errorMessage) {
                Analytics.trackException("Facebook native ad load failed. ErrorCode:" + errorCode
                        + ", ErrorMessage:" + errorMessage + ", AdPlace:native_in_remote_wallpaper_list");
            }
        });
        nativeAdLoader.loadAd();
    }

    /**
     * Touches only the list and the spinner, not empty_text.
     */
    private void setLoadingState(boolean isLoading) {
        recycler_view.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loading_progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Destroys both loaders taken from the AdManager singleton; called from onDestroy.
     */
    private void releaseAds() {
        AdManager.getInstance().getInterstitialAfterApplyWallpaper().destroy();
        AdManager.getInstance().getNativeInRemoteWallpaperList().destroy();
    }

    private void setupList() {
        presenter = new RemoteWallPaperPresenter();
        wallpaperAdapter = new WallPaperAdapter(presenter);
        recycler_view.setAdapter(wallpaperAdapter);

        // Position 0 spans both columns only while an ad is ready. With an ad ready, position 0
        // fills the first row and positions 1 and 2 share the second. With no ad, positions 0 and
        // 1 share the first row.
        final NativeAdLoader adLoader = AdManager.getInstance().getNativeInRemoteWallpaperList();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                if (position == 0 && adLoader.isAdReady()) {
                    return 2; // 2 spans
                }
                return 1;
            }
        });
        recycler_view.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelOffset(R.dimen.item_spacing);
        recycler_view.addItemDecoration(new SpacingItemDecoration(spacing, spacing, true));

        // On subscribe the button is shown without animation. After that, each scroll-direction
        // value shows it (true) or hides it (false) with animation. The subscription ends at the
        // DESTROY event.
        AppUtils.observeScrollDirection(recycler_view).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override public void call() {
                        fab.show(false);
                    }
                })
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override public void call(final Boolean visible) {
                        if (visible) {
                            fab.show(true);
                        } else {
                            fab.hide(true);
                        }
                    }
                });
    }

    private void loadWallpapers() {
        // Read once before subscribing; each item's URL is compared to this snapshot.
        final String appliedUrl = WallpaperStore.getAppliedWallpaperUrl(getContext());
        WallpaperStore.loadWallpapers()
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .switchMap(new Func1<CloudResult<WallPaper>, Observable<List<WallPaper>>>() {
                    @Override public Observable<List<WallPaper>> call(
                            CloudResult<WallPaper> result) {
                        for (WallPaper w : result.results) {
                            // Marks the applied wallpaper on the loading thread, before observeOn
                            // moves delivery to the main thread and before the adapter sees the
                            // list.
                            if (TextUtils.equals(w.imageUrl, appliedUrl)) {
                                w.isApplied.set(true);
                            }
                        }
                        return Observable.<List<WallPaper>>just(result.results);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override public void call() {
                        setLoadingState(true);
                    }
                })
                .toSingle()
                .subscribe(new SingleSubscriber<List<WallPaper>>() {
                    @Override public void onError(Throwable throwable) {
                        showEmptyState();
                        throwable.printStackTrace();
                        AppLogger.error(getSimpleClassName(), throwable.getMessage());
                    }

                    @Override public void onSuccess(List<WallPaper> results) {
                        // A null or empty result shows the empty state instead of an empty grid.
                        if (results == null || results.isEmpty()) {
                            showEmptyState();
                        } else {
                            setLoadingState(false);
                            wallpaperAdapter.addWallPapers(results);
                        }
                    }
                });
    }

    private void showEmptyState() {
        recycler_view.setVisibility(View.GONE);
        loading_progress.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread. Only a REMOTE
     * source shows the interstitial that loadNativeAd preloaded.
     */
    public void onEventMainThread(SourceConfig config) {
        if (config.source == DataSource.REMOTE) {
            AdManager.getInstance().getInterstitialAfterApplyWallpaper().show();
        }
    }

    /**
     * Every applied mark is cleared first, so when the new source is not REMOTE, no remote
     * wallpaper stays marked.
     */
    public void onEventMainThread(NamedSource namedSource) {
        presenter.clearApplied();
        if (namedSource.source == DataSource.REMOTE) {
            presenter.findApplied(getActivity(), wallpaperAdapter.getWallPapers());
        }
    }

    /**
     * The binding class wires this method to the fab's click.
     */
    @OnClick void goToLocalWallpaperPage() {
        startActivity(new Intent(getActivity(), LocalWallpaperListActivity.class));
    }

    /**
     * Sends a screen view to the Analytics tracker each time the fragment becomes visible to the
     * user.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            com.google.android.gms.analytics.Tracker mTracker = MyApplication.getInstance().getTracker();
            mTracker.setScreenName("远程壁纸列表");
            mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_wallpaper_list, container, false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment even
        // while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the presenter, adapter and bound views already exist.
        loadWallpapers();

        loadNativeAd();
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);

        releaseAds();

        super.onDestroy();
    }
}
