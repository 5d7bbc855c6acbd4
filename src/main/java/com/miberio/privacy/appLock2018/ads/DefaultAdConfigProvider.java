/*
 * Supplies a default ad configuration for a place string. The configuration is enabled, tagged
 * with the place, and given a platform string plus an ad id read from a string resource. Every
 * interstitial place and the one banner place share one platform string, and every native place
 * uses another.
 */
package com.miberio.privacy.appLock2018.ads;

import android.content.Context;
import android.text.TextUtils;

import com.miberio.privacy.appLock2018.R;

import xyz.ad.nativead.AdConfig;
import xyz.ad.nativead.AdConfigProvider;

public class DefaultAdConfigProvider implements AdConfigProvider {
    @Override
    public AdConfig getAdConfig(Context context, String place) {
        AdConfig config = null;
        // TextUtils.isEmpty already treats null as empty, so a null or empty place returns null
        // and no config is built.
        if (place != null && !TextUtils.isEmpty(place)) {
            config = new AdConfig();
            config.adPlace = place;
            // Every non-empty place comes back enabled, whether or not it is listed below.
            config.enable = true;
            switch (place) {
                case "interstitial_after_switch_wallpaper":
                    config.platform = "admob";
                    config.adId = context.getString(R.string.admob_interstitial_unit_id_after_switch_wallpaper);
                    break;
                case "interstitial_after_apply_wallpaper":
                    config.platform = "admob";
                    config.adId = context.getString(R.string.admob_interstitial_unit_id_after_apply_wallpaper);
                    break;
                case "interstitial_after_unlock":
                    config.platform = "admob";
                    config.adId = context.getString(R.string.admob_interstitial_unit_id_after_unlock);
                    break;
                case "interstitial_in_settings":
                    config.platform = "admob";
                    config.adId = context.getString(R.string.admob_interstitial_unit_id_in_settings);
                    break;
                // The only banner place here, and it has no matching getter in AdManager.
                case "banner_in_settings":
                    config.platform = "admob";
                    config.adId = context.getString(R.string.admob_banner_unit_id_in_settings);
                    break;
                // Native places all take the second platform string and an id from their own
                // resource.
                case "native_in_main_app_list":
                    config.platform = "facebook";
                    config.adId = context.getString(R.string.facebook_native_ad_id_in_main_app_list);
                    break;
                case "native_in_remote_wallpaper_list":
                    config.platform = "facebook";
                    config.adId = context.getString(R.string.facebook_native_ad_id_in_remote_wallpaper_list);
                    break;
                case "native_in_local_wallpaper_list":
                    config.platform = "facebook";
                    config.adId = context.getString(R.string.facebook_native_ad_id_in_local_wallpaper_list);
                    break;
                case "native_in_exit_dialog":
                    config.platform = "facebook";
                    config.adId = context.getString(R.string.facebook_native_ad_id_in_exit_dialog);
                    break;
                case "native_in_locked_page":
                    config.platform = "facebook";
                    config.adId = context.getString(R.string.facebook_native_ad_id_in_locked_page);
                    break;
                // An unlisted non-empty place still returns a config that is enabled and has its
                // place set, with platform and adId left at the AdConfig defaults.
                default:
                    break;
            }
        }
        return config;
    }
}
