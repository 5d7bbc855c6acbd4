package xyz.ad.nativead;

import android.content.Context;

import com.abc.common.entity.CloudResult;
import com.alibaba.fastjson.JSON;
import com.miberio.privacy.appLock2018.web.ApiClient;

import java.util.List;

/**
 * Fetches the ad config from the app's server and keeps the server's list on the device, where
 * AdConfigManager reads it.
 */
public class AdConfigLoader {
    static final String PREFS_NAME = "ad_config";
    static final String KEY_CONFIGS = "configs";

    // Blocking: call it off the main thread.
    public static CloudResult<AdConfig> fetchAdConfig(Context context) {
        return ApiClient.getInstance().loadAdConfig().toBlocking().first();
    }

    public static void saveAdConfig(Context context, CloudResult<AdConfig> result) {
        String json = result == null || result.results == null ? null : JSON.toJSONString(result.results);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CONFIGS, json).apply();
    }

    static List<AdConfig> getSavedAdConfigs(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIGS, null);
        return json == null ? null : JSON.parseArray(json, AdConfig.class);
    }
}
