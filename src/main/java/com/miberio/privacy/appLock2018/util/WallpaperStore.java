/*
 * Keeps the applied wallpaper's URL and source type in a private preference file, and loads the
 * wallpaper list cache-first. saveAppliedWallpaper writes both values in one edit and then posts a
 * NamedSource on the default EventBus so listeners learn of the change. The two getters read the
 * values back, with fallbacks when nothing was saved. loadWallpapers combines CloudConfigs' disk
 * cache with the ApiClient request and writes usable network results back into that cache. It
 * hands callers at most one result.
 */
package com.miberio.privacy.appLock2018.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.model.NamedSource;
import com.miberio.privacy.appLock2018.web.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class WallpaperStore {

    /**
     * 读取已经设置过的壁纸类型
     */
    public static DataSource getAppliedWallpaperType(Context context) {
        final String PREF_NAME_TYPE = "APPLIED_WALLPAPER_TYPE";
        // −1 means nothing was saved and maps to null. Otherwise the value is a DataSource
        // ordinal, so reordering the enum changes what stored values mean, and an out-of-range
        // ordinal throws.
        int type = getPreferences(context).getInt(PREF_NAME_TYPE, -1);
        return type == -1
                ? null
                : DataSource.values()[type];
    }

    /**
     * 保存已经设置过的壁纸
     */
    public static void saveAppliedWallpaper(Context context,
                                            String url,
                                            DataSource type) {

        final String PREF_NAME_URL = "APPLIED_WALLPAPER_URL";
        final String PREF_NAME_TYPE = "APPLIED_WALLPAPER_TYPE";
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // getters see the new values immediately. The event is posted after the edit is applied.
        getPreferences(context).edit()
                .putString(PREF_NAME_URL, url)
                .putInt(PREF_NAME_TYPE, type.ordinal())
                .apply();

        // 通知壁纸已经改变
        EventBus.getDefault().post(new NamedSource(url, type));
    }

    // 获取上次设置壁纸所使用的原始链接
    public static String getAppliedWallpaperUrl(Context context) {
        final String PREF_NAME_URL = "APPLIED_WALLPAPER_URL";
        // Falls back to an empty string when no wallpaper was saved.
        return getPreferences(context)
                .getString(PREF_NAME_URL, "");
    }

    /**
     * 获取壁纸列表(先读取本地缓存,再读取网络数据)
     */
    public static Observable<CloudResult<WallPaper>> loadWallpapers() {

        final rx.functions.Func1<CloudResult<WallPaper>, Boolean> applicable = new rx.functions.Func1<CloudResult<WallPaper>, Boolean>() {
            @Override
            public Boolean call(CloudResult<WallPaper> cloudResult) {
                // A result is usable only when it is non-null and has a non-empty results list.
                // The same filter guards both sources.
                return cloudResult != null && cloudResult.results != null && !cloudResult.results.isEmpty();
            }
        };

        // concat reads the cache first and only then the network. takeFirst keeps the first item
        // that passes the filter, so usable cached data wins over network data. If neither source
        // yields one, the stream completes with no item.
        return Observable
                .concat(Observable.fromCallable(new Callable<CloudResult<WallPaper>>() {
                    @Override
                    public CloudResult<WallPaper> call() throws Exception {
                        // This branch has no subscribeOn, so the cache read runs on whichever
                        // thread subscribes.
                        return CloudConfigs.getCachedWallpapers();
                    }
                })
                        .filter(applicable)
                        .doOnNext(new Action1<CloudResult<WallPaper>>() {
                            @Override
                            public void call(CloudResult<WallPaper> wallPapers) {
                                AppLogger.log(getTag(), "read diskCache:" + wallPapers.results.size());
                            }
                        }),

                        //读取网络数据
                        ApiClient.getInstance()
                                .loadWallPaperList()
                                .subscribeOn(Schedulers.io())
                                .filter(applicable)
                                .doOnNext(new Action1<CloudResult<WallPaper>>() {
                                    @Override
                                    public void call(CloudResult<WallPaper> wallPapers) {

                                        AppLogger.log(getTag(), "read network data and cache it");
                                        //缓存到本地保存
                                        CloudConfigs.cacheWallpapers(wallPapers);
                                    }
                                }))
                .observeOn(Schedulers.computation())
                .takeFirst(new rx.functions.Func1<CloudResult<WallPaper>, Boolean>() {
                    @Override
                    public Boolean call(CloudResult<WallPaper> s) {
                        // Accepts every item, so this acts as take(1).
                        return true;
                    }
                });
    }

    private static SharedPreferences getPreferences(Context context) {
        final String STORE_NAME = "wallpaper_info";
        // All preference keys used here live in this one private file.
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    private static String getTag() {
        return WallpaperStore.class.getSimpleName();
    }
}
