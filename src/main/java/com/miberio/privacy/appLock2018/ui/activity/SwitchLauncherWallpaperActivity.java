/*
 * Sets a random launcher wallpaper and then closes itself. onCreate starts one RxJava chain that
 * fetches the wallpaper list, waits at least three seconds and picks one image URL at random. The
 * chain then downloads that image on an io thread and applies it through WallpaperManager on the
 * main thread. The wallpaperSwitching flag is raised when the chain is subscribed and cleared when
 * it ends, and the end of the chain also finishes the activity.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.ToastUtils;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SwitchLauncherWallpaperActivity extends BaseActivity {

    /**
     * Stops a second chain from starting while one is running; doOnSubscribe sets it and
     * doOnTerminate resets it.
     */
    private boolean wallpaperSwitching=false;

    private void switchRandomWallpaper() {
        if (wallpaperSwitching){
            // 正在切换中
            ToastUtils.showToast(R.string.toast_switching_wallpaper);
            return;
        }
        // 与3秒计时合并，至少延迟3秒后再更换壁纸
        WallpaperStore.loadWallpapers()
                .zipWith(Observable.timer(3L, TimeUnit.SECONDS), new Func2<CloudResult<WallPaper>, Long, CloudResult<WallPaper>>() {
                    @Override
                    public CloudResult<WallPaper> call(CloudResult<WallPaper> r, Long aLong) {
                        return r;
                    }
                })
                .switchMap(new Func1<CloudResult<WallPaper>, Observable<String>>() {
                    @Override
                    public Observable<String> call(CloudResult<WallPaper> r) {
                        // 随机选取一张壁纸
                        int index = new Random().nextInt(r.results.size());
                        String imageUrl = r.results.get(index).imageUrl;
                        AppLogger.log(getPageName(),"Set wallpaper " + imageUrl);
                        return Observable.just(imageUrl);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return AppUtils.loadBitmap(s);
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        wallpaperSwitching=true;
                        ToastUtils.showToast(R.string.toast_switching_wallpaper);
                    }
                })
                .doOnTerminate(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        wallpaperSwitching=false;
                        finish();
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppLogger.error(getPageName(),e.toString());
                    }

                    // An IOException from setBitmap is only printed; the chain still completes
                    // normally and the activity finishes.
                    public void setWallpaper(Bitmap bitmap) {
                        WallpaperManager wallpaperManager = WallpaperManager
                                .getInstance(getApplicationContext());
                        try {
                            wallpaperManager.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        setWallpaper(bitmap);
                    }
                });
    }

    @Override
    protected String getScreenName() {
        return "切换桌面壁纸";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_launcher_wallpaper);
        switchRandomWallpaper();
    }
}
