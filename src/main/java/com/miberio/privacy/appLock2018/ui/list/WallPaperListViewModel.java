/*
 * Backs a two-column grid of wallpaper images kept on external storage. loadWallpapers lists the
 * wallpaper folder off the main thread, sorts the files newest first, wraps each in an item view
 * model and publishes them into items. It then asks for a native ad, which is inserted as the
 * first, full-width row. Taps either open a preview or, in selection mode, toggle a paper in
 * selectedPapers, and deleteWallpapers removes the selected files and resets selection.
 * appliedWallPaper tracks the paper whose path equals the stored applied URL, so clearApplied can
 * unmark it.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.databinding.FragmentLocalWallpaperListBinding;
import com.miberio.privacy.appLock2018.model.PlaceholderModel;
import com.miberio.privacy.appLock2018.entity.LocalWallPaper;
import com.miberio.privacy.appLock2018.ui.activity.LockedPreviewActivity;
import com.miberio.privacy.appLock2018.ui.binding.action.ActionHolder;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedAction;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import xyz.ad.nativead.NativeAdLoader;

public class WallPaperListViewModel {


    /**
     * loading is true while a load runs; empty is set only when a finished load found no files.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean empty = new ObservableBoolean(false);
    /**
     * Passed to every item view model, so they all read this one flag.
     */
    public final ObservableBoolean selectionMode = new ObservableBoolean(false);

    /**
     * Holds WallPaperItemViewModel rows and, once an ad loads, a NativeAdItem at index 0.
     */
    public final ObservableList<Object> items = new ObservableArrayList<>();
    public final me.tatarka.bindingcollectionadapter2.OnItemBind<Object> itemBinding = new me.tatarka.bindingcollectionadapter2.OnItemBind<Object>() {
        @Override
        public void onItemBind(me.tatarka.bindingcollectionadapter2.ItemBinding itemBinding, int position, Object itemModel) {
            // Ad rows and wallpaper rows get different layouts but bind under the same variable
            // id.
            if (itemModel instanceof NativeAdItem) {
                itemBinding.set(6, R.layout.item_native_ad);
            } else {
                itemBinding.set(6, R.layout.item_local_wallpaper);
            }
        }
    };


    public final GuardedAction<Boolean> selectAllCommand = new GuardedAction<>(new Action1<Boolean>() {
        @Override
        public void call(Boolean isSelectAll) {
            // Forwards the select-all flag to selectAllSubject; this class registers nothing on
            // that holder itself.
            selectAllSubject.dispatch(isSelectAll);
        }
    });

    public final ActionHolder<Boolean> selectAllSubject = new ActionHolder<>();


    private Context appContext;
    private FragmentLocalWallpaperListBinding binding;
    private LocalWallPaper appliedWallPaper;
    /**
     * Papers that are currently checked. When setPaperSelected removes the last one, selection
     * mode ends.
     */
    private Set<LocalWallPaper> selectedPapers = new HashSet<>();
    private com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.ActivityEvent> lifecycleProvider;

    public WallPaperListViewModel(Context appContext, FragmentLocalWallpaperListBinding binding, com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.ActivityEvent> lifecycleProvider) {
        this.appContext = appContext;
        this.binding = binding;
        this.lifecycleProvider = lifecycleProvider;
    }

    private void openPreview(Context context, LocalWallPaper paper) {
        // Sends the LOCAL source ordinal, with the file path under the URL extra.
        context.startActivity(new Intent(context, LockedPreviewActivity.class)
                .putExtra("EXTRA_PREVIEW_WALLPAPER_TYPE", DataSource.LOCAL.ordinal())
                .putExtra("EXTRA_PREVIEW_WALLPAPER_URL", paper.imageFilePath));
    }

    private void setPaperSelected(LocalWallPaper paper,boolean isSelected){
        paper.isChecked.set(isSelected);
        if (isSelected) {
            selectedPapers.add(paper);
        } else {
            selectedPapers.remove(paper);
            // For example, a long press on A enters selection mode with {A}. Tapping A again
            // empties the set, and clearSelection turns the mode off.
            if (selectedPapers.isEmpty()) {
                clearSelection();
            }
        }
    }

    private String logTag(){
        return getClass().getSimpleName();
    }

    public final GridLayoutManager createLayoutManager(RecyclerView recyclerView) {
        // Two spans per row; the lookup below decides how many each position takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside items would make items.get throw, so they get 0 instead.
                if (position < 0 || position >= items.size()) {
                    return 0;
                }

                // native ads take the whole row
                return items.get(position) instanceof NativeAdItem ? 2 : 1;
            }
        });
        return gridLayoutManager;
    }

    public File wallpaperDir() {
        // For package name p the folder is <external storage>/p/wallpaper.
        String dirPath = appContext.getPackageName() + File.separator + "wallpaper";
        return new File(Environment.getExternalStorageDirectory(), dirPath);
    }


    public void deleteWallpapers(Context context) {

        // Read once up front, so each deletion compares against the applied state as it was before
        // any reset.
        final DataSource source = WallpaperStore.getAppliedWallpaperType(context);
        final String appliedUrl = WallpaperStore.getAppliedWallpaperUrl(context);

        // observeOn moves each delete onto an IO thread, while Observable.from still walks
        // selectedPapers on the caller's thread.
        Observable.from(selectedPapers)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<LocalWallPaper>() {


                    // Collects one line per file and is written out once in onCompleted.
                    StringBuilder log = new StringBuilder();

                    private void deleteWallpaper(LocalWallPaper wallpaper){
                        // the applied local wallpaper is reset before its file goes away
                        if (source == DataSource.LOCAL && TextUtils.equals(appliedUrl, wallpaper.imageFilePath)) {
                            WallpaperStore.saveAppliedWallpaper(context, null, DataSource.LOCAL);
                        }
                        // A failed delete is only logged; the paper still leaves the selection
                        // when the stream completes.
                        boolean success = new File(wallpaper.imageFilePath).delete();
                        log.append(wallpaper.imageFilePath)
                                .append(" , ")
                                .append("deleteSuccess :").append(success)
                                .append("\n");
                    }

                    @Override
                    public void onCompleted() {
                        AppLogger.info(logTag(), log.toString());

                        // onCompleted runs on the IO thread. This empty Observable, observed on
                        // the main thread, serves only to run the inner onCompleted there, where
                        // selection state is reset and the event is posted.
                        Observable.empty()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                        selectedPapers.clear();
                                        selectionMode.set(false);
                                        // items is not changed here; the posted PlaceholderModel
                                        // is this method's only signal that files were removed.
                                        EventBus.getDefault().post(new PlaceholderModel());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object wallPaper) {
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged only; selection state is left as it was.
                        e.printStackTrace();
                        AppLogger.error(logTag(), e.toString());
                    }

                    @Override
                    public void onNext(LocalWallPaper wallPaper) {
                        deleteWallpaper(wallPaper);
                    }
                });
    }


    public boolean onLongClick(LocalWallPaper paper) {

        // A long press in selection mode cancels the whole selection; otherwise it starts
        // selection with the pressed paper checked.
        if (selectionMode.get()) {
            clearSelection();
        } else {
            selectionMode.set(true);
            setPaperSelected(paper, true);
        }
        return true;
    }


    public void loadWallpapers() {

        // Read on the calling thread before the file work starts.
        final String applied = WallpaperStore.getAppliedWallpaperUrl(appContext);

        Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                File dir = wallpaperDir();
                // A missing folder yields null, which the next filter drops.
                return dir.exists() ? Arrays.asList(dir.listFiles()) : null;
            }
        })
                .subscribeOn(Schedulers.io())
                .filter(new Func1<List<File>, Boolean>() {
                    @Override
                    public Boolean call(List<File> files) {
                        // A null or empty list ends the stream with no items, so toList emits an
                        // empty list and onSuccess sets empty.
                        return files != null && !files.isEmpty();
                    }
                })
                .flatMap(new Func1<List<File>, Observable<File>>() {
                    @Override
                    public Observable<File> call(List<File> files) {
                        return Observable.from(files);
                    }
                })
                // newest first
                .sorted(new Func2<File, File, Integer>() {
                    @Override
                    public Integer call(File file1, File file2) {
                        // Newer files come first. If file1 is modified at 2000 ms and file2 at
                        // 1000 ms, the result is -1. Equal times give 0.
                        return Long.compare(file2.lastModified(), file1.lastModified());
                    }
                })
                .map(new Func1<File, LocalWallPaper>() {
                    @Override
                    public LocalWallPaper call(File file) {
                        LocalWallPaper paper = new LocalWallPaper();
                        paper.imageFilePath = file.getAbsolutePath();
                        // Marks the paper whose absolute path equals the stored applied URL, the
                        // same match that findApplied uses.
                        paper.isApplied.set(TextUtils.equals(paper.imageFilePath, applied));
                        return paper;
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .map(new Func1<LocalWallPaper, WallPaperItemViewModel>() {
                    @Override
                    public WallPaperItemViewModel call(LocalWallPaper paper) {
                        return new WallPaperItemViewModel(paper, selectionMode,WallPaperListViewModel.this);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<WallPaperItemViewModel>() {
                    @Override
                    public void call(WallPaperItemViewModel wallPaperItemViewModel) {
                        // If no paper matches, appliedWallPaper keeps its earlier value.
                        if (wallPaperItemViewModel.paper.isApplied.get()) {
                            appliedWallPaper = wallPaperItemViewModel.paper;
                        }
                    }
                })
                .toList()
                .toSingle()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loading.set(true);
                        empty.set(false);
                        items.clear();
                    }
                })
                .subscribe(new SingleSubscriber<List<WallPaperItemViewModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppLogger.error(logTag(), e.toString());

                        // On error, empty stays false as reset above, and items stays cleared.
                        loading.set(false);
                    }

                    @Override
                    public void onSuccess(List<WallPaperItemViewModel> wallPaperItemViewModels) {
                        loading.set(false);
                        if (wallPaperItemViewModels != null && !wallPaperItemViewModels.isEmpty()) {
                            items.addAll(wallPaperItemViewModels);
                            // The ad is requested only after wallpapers are shown, so an empty
                            // folder gets no ad.
                            loadNativeAd();
                        } else {
                            empty.set(true);
                        }
                    }
                });
    }


    public void onClick(LocalWallPaper paper) {
        if (selectionMode.get()) {
            AppLogger.info(logTag(), "select wallpaper : " + paper);

            // Toggles by the paper's own checked flag, not by set membership.
            setPaperSelected(paper, !paper.isChecked.get());

        } else {
            AppLogger.info(logTag(), "apply wallpaper : " + paper);

            // Uses the context given to the constructor, not the view's context.
            openPreview(appContext, paper);

            Analytics.trackEvent("壁纸", "预览本地壁纸", null);
        }
    }

    public void clearSelection() {

        selectionMode.set(false);
        // Each checked paper is unset before the set is emptied, so no cell stays marked.
        for (LocalWallPaper paper : selectedPapers) {
            paper.isChecked.set(false);
        }
        selectedPapers.clear();
    }

    public void clearApplied() {
        if (appliedWallPaper != null) {
            // Only the one remembered paper is unmarked; the others are not scanned.
            appliedWallPaper.isApplied.set(false);
            appliedWallPaper = null;
        }
    }

    public void loadNativeAd() {
        // The loader comes from the AdManager singleton and is the same one that destroyNativeAd
        // destroys. setListener is called again on each load.
        final NativeAdLoader loader = AdManager.getInstance().getNativeInLocalWallpaperList();
        loader.setListener(new NativeAdLoader.LoadListener() {
            @Override
            public void onAdLoaded() {
                View adView = loader.refreshAdView();
                NativeAdItem item = new NativeAdItem(adView);
                // Inserted at index 0, where the span lookup gives it both columns; the grid then
                // scrolls up to show it.
                items.add(0, item);
                binding.recyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                // A failed load is only reported; the list keeps just the wallpapers.
                Analytics.trackException("Facebook native ad load failed. ErrorCode:" + errorCode
                        + ", ErrorMessage:" + errorMessage
                        + ", AdPlace:" + "native_in_local_wallpaper_list");
            }
        });
        loader.loadAd();

    }

    public void findApplied() {

        final String applied = WallpaperStore.getAppliedWallpaperUrl(appContext);

        // items mixes ads and wallpapers. The raw Func1 steps therefore keep only
        // WallPaperItemViewModel rows and map them to their papers before matching.
        Observable.from(items)
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isWallpaperItem(o);
                    }


                    public Boolean isWallpaperItem(final Object item) {
                        return item instanceof WallPaperItemViewModel;
                    }
                })
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toPaper(o);
                    }


                    public LocalWallPaper toPaper(Object o) {
                        return ((WallPaperItemViewModel) o).paper;
                    }
                })
                .filter(new Func1<LocalWallPaper, Boolean>() {
                    @Override
                    public Boolean call(LocalWallPaper paper) {
                        return TextUtils.equals(applied, paper.imageFilePath);
                    }
                })
                .first()
                .subscribe(new Action1<LocalWallPaper>() {
                    @Override
                    public void call(LocalWallPaper paper) {
                        // Only the first match is marked. With no match, first() signals an error
                        // whose stack trace is printed, and nothing is marked. A paper marked
                        // earlier is not unset here.
                        paper.isApplied.set(true);
                        appliedWallPaper = paper;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    public void destroyNativeAd() {
        // Destroys the shared list loader that loadNativeAd uses.
        AdManager.getInstance()
                .getNativeInLocalWallpaperList()
                .destroy();
    }
}
