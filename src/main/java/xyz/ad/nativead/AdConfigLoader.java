/*
 * Stores the list as one JSON string under a single key in private shared preferences:
 * saveAdConfig writes it with fastjson and fetchAdConfig reads it back into a new CloudResult. A
 * null result or null list removes the saved value, so later reads return null results again.
 */
package xyz.ad.nativead;

import android.content.Context;

import com.abc.common.entity.CloudResult;
import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Keeps the server's ad config list on the device, where AdConfigManager reads it. MyApplication
 * asks the server (ApiClient.loadAdConfig) only while nothing is kept here.
 */
public class AdConfigLoader {
    static final String PREFS_NAME = "ad_config";
    static final String KEY_CONFIGS = "configs";

    // The ad config kept on the device; its results are null when none was saved yet.
    public static CloudResult<AdConfig> fetchAdConfig(Context context) {
        CloudResult<AdConfig> result = new CloudResult<>();
        result.results = getSavedAdConfigs(context);
        return result;
    }

    public static void saveAdConfig(Context context, CloudResult<AdConfig> result) {
        String json = result == null || result.results == null ? null : JSON.toJSONString(result.results);
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CONFIGS, json).apply();
    }

    static List<AdConfig> getSavedAdConfigs(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIGS, null);
        // An empty saved array gives an empty list, not null, so only a missing value reads as
        // nothing saved.
        return json == null ? null : JSON.parseArray(json, AdConfig.class);
    }
}
