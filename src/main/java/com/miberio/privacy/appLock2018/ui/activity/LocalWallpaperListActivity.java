/*
 * Shows the user's local wallpapers and lets them add one by picking a single gallery image, which
 * is cropped with UCrop to the screen's aspect ratio and saved in the view model's wallpaper
 * directory. After a successful crop the list is reloaded. Three callbacks on the view model's
 * observable fields (selectionMode, loading, empty) switch the delete button, the spinner, the
 * list and the empty text; they are added in onCreate and removed in onDestroy. EventBus events
 * reload the list, show an interstitial ad or refresh which wallpaper is marked as applied.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abc.common.log.AppLogger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ads.AdManager;
import com.miberio.privacy.appLock2018.databinding.FragmentLocalWallpaperListBinding;
import com.miberio.privacy.appLock2018.model.NamedSource;
import com.miberio.privacy.appLock2018.model.PlaceholderModel;
import com.miberio.privacy.appLock2018.model.SourceConfig;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.ui.list.WallPaperListViewModel;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.imageloader.PickerImageLoader;
import com.github.clans.fab.FloatingActionButton;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class LocalWallpaperListActivity extends BaseActivity {
    WallPaperListViewModel viewModel;
    FragmentLocalWallpaperListBinding binding;
    ImagePicker imagePicker;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_text)
    TextView empty_text;
    @BindView(R.id.loading_progress)
    View loading_progress;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.btn_delete)
    TextView btn_delete;

    /**
     * Runs on every change of selectionMode, so the delete button is visible only while items are
     * being selected.
     */
    private Observable.OnPropertyChangedCallback deleteButtonVisibilityListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            btn_delete.setVisibility(viewModel.selectionMode.get() ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Mirrors the loading flag onto the views; setLoading also hides the empty text in both
     * states.
     */
    private Observable.OnPropertyChangedCallback loadingListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            setLoading(viewModel.loading.get());
        }
    };

    /**
     * Acts only when empty becomes true. When it turns false nothing changes here, and the list
     * comes back only through setLoading(false).
     */
    private Observable.OnPropertyChangedCallback emptyStateListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            if (viewModel.empty.get()) {
                showEmptyState();
            }
        }
    };

    /**
     * Copies the picked image into a new timestamped file under the wallpaper directory by way of
     * the crop screen. The source file is left in place.
     */
    private void cropWallpaper(String srcFile) {
        File sourceFile = new File(srcFile);
        File cropFile = createCropFile(sourceFile.getName());
        // Creates the wallpaper directory if needed so the crop result can be written there. The
        // boolean result is ignored.
        cropFile.getParentFile().mkdirs();

        Uri sourceUri = Uri.fromFile(sourceFile);
        Uri destinationUri = Uri.fromFile(cropFile);

        // Display size in pixels. Using it for both the aspect ratio and the maximum size means a
        // 1080x1920 screen gives a 9:16 crop no larger than 1080x1920.
        int deviceWidth, deviceHeight;
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            deviceWidth = wm.getDefaultDisplay().getWidth();
            deviceHeight = wm.getDefaultDisplay().getHeight();
        }

        // The crop result comes back in onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(deviceWidth, deviceHeight)
                .withMaxResultSize(deviceWidth, deviceHeight)
                .start(this);

        AppLogger.log(getPageName(), "sourceUri:" + sourceUri + "\n" +
                "destinationUri:" + destinationUri + "\n");
    }

    /**
     * loading true hides the list and shows the spinner; false does the reverse.
     */
    private void setLoading(boolean loading) {
        recycler_view.setVisibility(loading ? View.GONE : View.VISIBLE);
        loading_progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        empty_text.setVisibility(View.GONE);
    }

    /**
     * The millisecond prefix keeps file names distinct, so cropping a.jpg twice at times 100 and
     * 250 gives 100_a.jpg and 250_a.jpg instead of overwriting.
     */
    private File createCropFile(String fileName) {
        long timestamp = System.currentTimeMillis();
        return new File(viewModel.wallpaperDir(), timestamp + "_" + fileName);
    }

    @Override
    protected String getScreenName() {
        return "本地壁纸列表";
    }

    /**
     * The interstitial is loaded here, shown on a LOCAL SourceConfig event and released in
     * onDestroy.
     */
    private void loadAds() {
        AdManager.getInstance().getInterstitialAfterApplyWallpaper().load();
    }

    private void releaseAds() {
        AdManager.getInstance().getInterstitialAfterApplyWallpaper().release();
    }

    private void showEmptyState() {
        recycler_view.setVisibility(View.GONE);
        loading_progress.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 1 must match case 1 in onActivityResult.
     */
    @OnClick(R.id.fab)
    void chooseWallpaperFromGallery() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 1);

        Analytics.trackEvent("壁纸", "点击添加本地壁纸按钮", null);

    }

    /**
     * Nothing is deleted until the user confirms. Which wallpapers are removed is decided by the
     * view model's selection.
     */
    @OnClick(R.id.btn_delete)
    void deleteSelectedWallpaper() {
        new MaterialDialog.Builder(this)
                .content(R.string.dialog_msg_confirm_delete_wallpaper)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Analytics.trackEvent("壁纸", "删除本地壁纸", null);
                        viewModel.deleteWallpapers(getApplicationContext());
                    }
                })
                .show();
    }

    /**
     * Single-image mode with no camera and no built-in crop, because cropping is done afterwards
     * by cropWallpaper.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // Only the picker's own result code is handled, so a cancelled pick does nothing.
                // Only the first item is taken, since multi mode is off.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        cropWallpaper(images.get(0).path);
                    }
                }
                break;
            }
            case UCrop.REQUEST_CROP: {
                switch (resultCode) {
                    // Reloads from the wallpaper directory so the new file appears. The output URI
                    // is only logged.
                    case RESULT_OK: {
                        final Uri resultUri = UCrop.getOutput(data);
                        AppLogger.log(getPageName(), "cropped image uri:" + resultUri);
                        viewModel.loadWallpapers();
                        Analytics.trackEvent("壁纸", "本地壁纸添加成功", null);
                        break;
                    }
                    // A crop error is only printed; the list is left unchanged.
                    case UCrop.RESULT_ERROR: {
                        Throwable cropError = UCrop.getError(data);
                        if (cropError != null) {
                            cropError.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves selection mode and a later one closes the screen.
        if (viewModel.selectionMode.get()) {
            viewModel.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_local_wallpaper_list);
        // The view model takes the binding, so setContentView must run first. ButterKnife.bind
        // also needs the content view in place.
        viewModel = new WallPaperListViewModel(this, binding, this);
        binding.setViewModel(viewModel);

        ButterKnife.bind(this);

        loadAds();

        initImagePicker();

        viewModel.loadWallpapers();

        // Each callback added here is removed in onDestroy.
        viewModel.selectionMode.addOnPropertyChangedCallback(deleteButtonVisibilityListener);
        viewModel.loading.addOnPropertyChangedCallback(loadingListener);
        viewModel.empty.addOnPropertyChangedCallback(emptyStateListener);
        // Registration enables the onEventMainThread handlers below, which run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        releaseAds();
        viewModel.destroyNativeAd();
        EventBus.getDefault().unregister(this);
        viewModel.selectionMode.removeOnPropertyChangedCallback(deleteButtonVisibilityListener);
        viewModel.loading.removeOnPropertyChangedCallback(loadingListener);
        viewModel.empty.removeOnPropertyChangedCallback(emptyStateListener);
        super.onDestroy();
    }

    /**
     * Any PlaceholderModel event triggers a full reload of the list.
     */
    public void onEventMainThread(PlaceholderModel event) {
        viewModel.loadWallpapers();
    }

    public void onEventMainThread(SourceConfig event) {
        if (event.source == DataSource.LOCAL) {
            AdManager.getInstance().getInterstitialAfterApplyWallpaper().show();
        }
    }

    /**
     * Clears the applied mark first and sets it again only for LOCAL, so a wallpaper applied from
     * another source leaves no local item marked.
     */
    public void onEventMainThread(NamedSource event) {
        viewModel.clearApplied();
        if (event.source == DataSource.LOCAL) {
            viewModel.findApplied();
        }
    }
}
