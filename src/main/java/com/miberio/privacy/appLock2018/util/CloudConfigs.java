/*
 * Caches cloud results for wallpapers and upgrade settings as fastjson text in a private
 * preferences file, each stored with the time it was written. A result is stored only if it is
 * non-null and its results list is non-empty, so an empty response keeps the earlier cache. The
 * getCached methods parse and return the stored result only while its time is less than one day
 * old and its JSON is non-empty; otherwise they return null. The same file also holds a boolean
 * shortcut flag.
 */
package com.miberio.privacy.appLock2018.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.abc.common.log.AppLogger;
import com.abc.common.entity.CloudResult;
import com.miberio.privacy.appLock2018.MyApplication;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.entity.WallPaper;

import java.util.concurrent.TimeUnit;

public class CloudConfigs {
    private static final String PREF_NAME_CLOUD_DATA = "PREF_NAME_CLOUD_DATA";
    private static final String PREF_KEY_CACHE_TIME_FOR_WALLPAPER = "PREF_KEY_CACHE_TIME_FOR_WALLPAPER";
    private static final String PREF_KEY_JSON_WALLPAPER = "PREF_KEY_JSON_WALLPAPER";
    private static final String PREF_KEY_CACHE_TIME_FOR_UPGRADE_CONFIG = "PREF_KEY_CACHE_TIME_FOR_UPGRADE_CONFIG";
    private static final String PREF_KEY_JSON_UPGRADE_CONFIG = "PREF_KEY_JSON_UPGRADE_CONFIG";
    private static final String PREF_KEY_HAS_CREATED_SHORTCUT = "PREF_KEY_HAS_CREATED_SHORTCUT";

    private static String getTag() {
        return CloudConfigs.class.getSimpleName();
    }

    public static void cacheWallpapers(CloudResult<WallPaper> result) {
        cacheCloudData(PREF_KEY_JSON_WALLPAPER, PREF_KEY_CACHE_TIME_FOR_WALLPAPER, result);
    }

    public static void cacheUpgradeConfig(CloudResult<UpgradeConfig> result) {
        cacheCloudData(PREF_KEY_JSON_UPGRADE_CONFIG, PREF_KEY_CACHE_TIME_FOR_UPGRADE_CONFIG, result);
    }

    private static <T> void cacheCloudData(String jsonKey, String timeKey, CloudResult<T> result) {
        if (result != null && result.results != null && !result.results.isEmpty()) {
            // The time and the JSON are saved under separate keys, each with its own apply() edit.
            putLong(timeKey, System.currentTimeMillis());
            putString(jsonKey, com.alibaba.fastjson.JSON.toJSONString(result));
            AppLogger.debug(getTag(), "cacheCloudData()->" + result);
        }
    }

    public static void setShortcutCreated(boolean isShortcutCreated) {
        getPrefs().edit().putBoolean(PREF_KEY_HAS_CREATED_SHORTCUT, isShortcutCreated).apply();
    }

    public static boolean isShortcutCreated() {
        return getPrefs().getBoolean(PREF_KEY_HAS_CREATED_SHORTCUT, false);
    }

    // Cached data is considered valid for one day.
    private static boolean isCacheFresh(String timeKey) {
        // A missing time reads as 0, so the age is huge and the cache counts as stale. Example: a
        // time written 23 hours ago gives 82,800,000 ms, below the 86,400,000 ms limit, so it is
        // fresh; 25 hours gives 90,000,000 ms, so it is stale. A stored time in the future gives a
        // negative age and counts as fresh.
        long lastCacheTime = getLong(timeKey);
        long durationMills = System.currentTimeMillis() - lastCacheTime;
        return durationMills < TimeUnit.DAYS.toMillis(1);
    }

    public static CloudResult<WallPaper> getCachedWallpapers() {
        if (isCacheFresh(PREF_KEY_CACHE_TIME_FOR_WALLPAPER)) {
            String json = getString(PREF_KEY_JSON_WALLPAPER);
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeReference subclass keeps the generic type, so fastjson builds
                // WallPaper elements rather than plain maps.
                CloudResult<WallPaper> cloudResult = com.alibaba.fastjson.JSON.parseObject(json, new com.alibaba.fastjson.TypeReference<CloudResult<WallPaper>>() {
                });
                AppLogger.debug(getTag(), "getCachedWallPapers()-> " + cloudResult);
                return cloudResult;
            }
        }
        // Reached when the data is stale or the stored JSON is empty.
        return null;
    }

    public static CloudResult<UpgradeConfig> getCachedUpgradeConfig() {
        if (isCacheFresh(PREF_KEY_CACHE_TIME_FOR_UPGRADE_CONFIG)) {
            String json = getString(PREF_KEY_JSON_UPGRADE_CONFIG);
            if (!TextUtils.isEmpty(json)) {
                CloudResult<UpgradeConfig> cloudResult = com.alibaba.fastjson.JSON.parseObject(json, new com.alibaba.fastjson.TypeReference<CloudResult<UpgradeConfig>>() {
                });
                AppLogger.debug(getTag(), "getCacheUpgradeConfig()-> " + cloudResult);
                return cloudResult;
            }
        }
        return null;
    }

    private static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    private static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    private static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    private static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Uses the application instance rather than a caller's Context, so MyApplication.getInstance()
     * must already return the running application.
     */
    private static SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences(PREF_NAME_CLOUD_DATA, Context.MODE_PRIVATE);
    }
}
