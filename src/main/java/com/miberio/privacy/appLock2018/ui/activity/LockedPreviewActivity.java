/*
 * Reuses the lock screen to preview a wallpaper. It overrides LockedActivity's hooks so the shared
 * wallpaper path loads the URL and DataSource passed in the intent, skips all ad work, hides the
 * bottom bar and ad containers, and adds a footer with two actions. Setting the lock wallpaper
 * saves the choice to WallpaperStore, posts a SourceConfig on the EventBus and finishes. Setting
 * the launcher wallpaper loads the bitmap on the io scheduler, hands it to WallpaperManager, posts
 * the same event and finishes on completion.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.model.SourceConfig;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.ToastUtils;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LockedPreviewActivity extends LockedActivity {

    String wallpaperUrl;
    DataSource wallpaperSource;

    /**
     * onNext runs on an io thread. A null bitmap is filtered out and the chain still completes, so
     * the preview closes without setting anything in that case.
     */
    void setAsLauncherWallpaper() {

        Observable.just(wallpaperUrl)

                .observeOn(Schedulers.io())

                .map(new Func1<String, Bitmap>() {

                    @Override
                    public Bitmap call(String url) {

                        Bitmap bitmap = null;
                        DataSource type = wallpaperSource;

                        if (type != null) {

                            try {

                                switch (type) {

                                    case LOCAL:
                                        AppLogger.debug(getPageName(), "正在加载图片" + url);
                                        bitmap = AppUtils.loadLocalBitmap(url);
                                        break;

                                    case REMOTE:
                                        AppLogger.debug(getPageName(), "正在下载图片" + url);
                                        bitmap = AppUtils.loadBitmap(url);
                                        break;
                                }

                            } catch (Exception e) {
                                throw Exceptions.propagate(e);
                            }
                        }

                        return bitmap;
                    }
                })

                .filter(new Func1<Bitmap, Boolean>() {

                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }

                }).doOnSubscribe(new Action0() {

            @Override
            public void call() {

                ToastUtils.showToast(R.string.toast_switching_wallpaper);
            }

        })

                .subscribe(new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        AppLogger.error(getPageName(), throwable.toString());
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {

                        WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());

                        try {

                            // A failed setBitmap goes to onError: no event is posted and the preview
                            // stays open.
                            wpm.setBitmap(bitmap);

                        } catch (IOException e) {
                            throw Exceptions.propagate(e);
                        }

                        EventBus.getDefault().post(new SourceConfig(wallpaperSource));
                    }
                });
    }

    @Override
    protected String getScreenName() {
        return "壁纸预览";
    }

    @Override
    void loadAds() {
        // do nothing
    }

    @Override
    void releaseAds() {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    void readPackageName() {

        // A missing type extra falls back to LOCAL's ordinal, which is then mapped back through
        // DataSource.values().
        wallpaperUrl = getIntent().getStringExtra("EXTRA_PREVIEW_WALLPAPER_URL");
        wallpaperSource = DataSource.values()[getIntent().getIntExtra("EXTRA_PREVIEW_WALLPAPER_TYPE", DataSource.LOCAL.ordinal())];
        // This app's own package is used, so setupLockIcon shows this app's icon.
        lockedPackageName = getPackageName();

        AppLogger.debug(getPageName(), "mPreviewWallpaperUrl:" + wallpaperUrl + "\nmWallpaperType:" + wallpaperSource + "\n");
    }

    @Override
    void setupLockIcon() {
        // super runs first because it binds the icon and the switch-wallpaper button; only after
        // that are the bottom bar and ad containers hidden.
        super.setupLockIcon();

        bottom_button_bar.setVisibility(View.GONE);
        banner_ad_container.setVisibility(View.GONE);
        native_ad_container.setVisibility(View.GONE);

        addWallpaperFooter();
    }

    @Override
    String getWallpaperUrl() {
        return wallpaperUrl;
    }

    @Override
    DataSource getWallpaperSource() {
        return wallpaperSource;
    }

    void addWallpaperFooter() {

        // The footer is added to the window's content frame instead of the activity layout, so it
        // sits as a separate child above root_container.
        FrameLayout contentView = ButterKnife.findById(this, android.R.id.content);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_wallpaper, contentView, false);
        contentView.addView(footer);

        ButterKnife.findById(footer, R.id.btn_set_as_lock_wallpaper).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAsLockWallpaper();
                // Only remote wallpapers report their URL to analytics; local paths are sent as
                // null.
                Analytics.trackEvent("壁纸", "设为锁屏壁纸", wallpaperSource == DataSource.REMOTE ? wallpaperUrl : null);
            }
        });

        ButterKnife.findById(footer, R.id.btn_set_as_launcher_wallpaper).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAsLauncherWallpaper();
                Analytics.trackEvent("壁纸", "设为桌面壁纸", wallpaperSource == DataSource.REMOTE ? wallpaperUrl : null);
            }
        });
    }

    /**
     * Saving the URL and type makes LockedActivity show this wallpaper on its next resume, since
     * its loadWallpaper reads WallpaperStore.
     */
    void setAsLockWallpaper() {

        WallpaperStore.saveAppliedWallpaper(this, wallpaperUrl, wallpaperSource);

        EventBus.getDefault().post(new SourceConfig(wallpaperSource));

        finish();
    }
}
