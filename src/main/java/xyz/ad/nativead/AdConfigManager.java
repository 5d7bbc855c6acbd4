/*
 * Looks a place up first in the list AdConfigLoader has saved, taking the first non-null entry
 * whose adPlace equals the place. It asks the provider registered on AdSdk only when that search
 * finds nothing. Whichever source answers, the result then passes the enable check.
 */
package xyz.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Resolves a place to its config: the server's saved config for the place, else the provider's.
 * A disabled config counts as none.
 */
public class AdConfigManager {

    public static AdConfig getConfig(Context context, String place) {
        AdConfig config = null;
        List<AdConfig> saved = AdConfigLoader.getSavedAdConfigs(context);
        if (saved != null) {
            for (AdConfig item : saved) {
                if (item != null && TextUtils.equals(item.adPlace, place)) {
                    config = item;
                    break;
                }
            }
        }
        AdConfigProvider provider = AdSdk.getConfigProvider();
        if (config == null && provider != null) {
            config = provider.getAdConfig(context, place);
        }
        // A saved but disabled entry still stops the provider fallback, so the place gets null.
        return config != null && config.enable ? config : null;
    }
}
