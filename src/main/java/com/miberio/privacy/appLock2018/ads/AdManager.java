/*
 * Hands out one interstitial or native ad object per ad place string, building each one on first
 * request and keeping it in a per-kind map on one shared instance. getInterstitialAd and
 * getNativeAd look the place up in their map. On a miss they pick builder settings by matching the
 * string against a fixed set of places. The named getters only pass those fixed strings in. Every
 * object is built with the context returned by MyApplication.getInstance.
 */
package com.miberio.privacy.appLock2018.ads;

import android.content.Context;
import android.text.TextUtils;

import com.miberio.privacy.appLock2018.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import xyz.ad.nativead.InterstitialAd;
import xyz.ad.nativead.NativeAdLoader;

public class AdManager {
    /**
     * Keyed by place string, and entries live as long as the shared instance, so asking for the
     * same place twice returns the same object.
     */
    private Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    private Map<String, NativeAdLoader> nativeAds = new HashMap<>();

    /**
     * Created by getInstance on its first call and reused after that.
     */
    private static AdManager instance;

    /**
     * Builds the instance only when the field is still null, then returns that same instance on
     * every later call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Every builder gets this application context, whichever screen asks for the ad.
     */
    private Context getContext() {
        return MyApplication.getInstance();
    }

    // Each place is built once and cached; unknown places are cached as null.
    public InterstitialAd getInterstitialAd(String place) {
        // Null and empty places both return null before the map is read, so neither is ever stored
        // as a key.
        if (TextUtils.isEmpty(place)) {
            return null;
        }
        InterstitialAd ad = interstitialAds.get(place);
        // A stored null looks the same as a miss here, so a place that built nothing goes through
        // the switch again on every call.
        if (ad == null) {
            Context context = getContext();
            switch (place) {
                case "interstitial_after_unlock":
                    // Preloaded, and given a delay of 1000 ms (one second converted by TimeUnit).
                    ad = new InterstitialAd.Builder(context)
                        .setAdPlace(place)
                        .setPreload(true)
                        .setDelay(TimeUnit.SECONDS.toMillis(1))
                        .build();
                    break;
                case "interstitial_after_switch_wallpaper":
                    // Not preloaded and no delay set; the apply-wallpaper place below uses exactly
                    // the same settings.
                    ad = new InterstitialAd.Builder(context)
                        .setAdPlace(place)
                        .setPreload(false)
                        .build();
                    break;
                case "interstitial_after_apply_wallpaper":
                    ad = new InterstitialAd.Builder(context)
                        .setAdPlace(place)
                        .setPreload(false)
                        .build();
                    break;
                case "interstitial_in_settings":
                    // Preloaded like the after-unlock place, but with no delay.
                    ad = new InterstitialAd.Builder(context)
                        .setAdPlace(place)
                        .setPreload(true)
                        .build();
                    break;
                // Any other place leaves ad null, and that null is what gets stored and returned.
                default:
                    break;
            }
            interstitialAds.put(place, ad);
        }
        return ad;
    }

    /**
     * Each getter below fixes one place string; the same strings appear as cases in
     * DefaultAdConfigProvider.
     */
    public InterstitialAd getInterstitialAfterUnlock() {
        return getInterstitialAd("interstitial_after_unlock");
    }

    public InterstitialAd getInterstitialAfterSwitchWallpaper() {
        return getInterstitialAd("interstitial_after_switch_wallpaper");
    }

    public InterstitialAd getInterstitialAfterApplyWallpaper() {
        return getInterstitialAd("interstitial_after_apply_wallpaper");
    }

    public InterstitialAd getInterstitialInSettings() {
        return getInterstitialAd("interstitial_in_settings");
    }

    /**
     * Same caching rules as getInterstitialAd.
     */
    public NativeAdLoader getNativeAd(String place) {
        if (TextUtils.isEmpty(place)) {
            return null;
        }
        // Same lookup as the interstitial side, but in a separate map, so the two kinds never
        // share entries.
        NativeAdLoader ad = nativeAds.get(place);
        if (ad == null) {
            Context context = getContext();
            switch (place) {
                case "native_in_remote_wallpaper_list":
                    // All five native places use the same settings: a timeout of 6 minutes, which
                    // TimeUnit turns into 360000 ms.
                    ad = new NativeAdLoader.Builder(context)
                            .setAdPlace(place)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
                case "native_in_main_app_list":
                    ad = new NativeAdLoader.Builder(context)
                            .setAdPlace(place)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
                case "native_in_local_wallpaper_list":
                    ad = new NativeAdLoader.Builder(context)
                            .setAdPlace(place)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
                case "native_in_exit_dialog":
                    ad = new NativeAdLoader.Builder(context)
                            .setAdPlace(place)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
                case "native_in_locked_page":
                    ad = new NativeAdLoader.Builder(context)
                            .setAdPlace(place)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
                // Unlisted places leave ad null, which is stored and returned.
                default:
                    break;
            }
            nativeAds.put(place, ad);
        }
        return ad;
    }

    public NativeAdLoader getNativeInRemoteWallpaperList() {
        return getNativeAd("native_in_remote_wallpaper_list");
    }

    public NativeAdLoader getNativeInMainAppList() {
        return getNativeAd("native_in_main_app_list");
    }

    public NativeAdLoader getNativeInLocalWallpaperList() {
        return getNativeAd("native_in_local_wallpaper_list");
    }

    public NativeAdLoader getNativeInExitDialog() {
        return getNativeAd("native_in_exit_dialog");
    }

    public NativeAdLoader getNativeInLockedPage() {
        return getNativeAd("native_in_locked_page");
    }
}
