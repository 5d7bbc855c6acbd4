/*
 * Wraps one Google Mobile Ads interstitial per load. load() builds a fresh ad for the place's
 * admob config and keeps it in ad, with loading set until the ad loads or fails. isReady() reports
 * a loaded ad, and show() schedules showRunnable on the main thread after the Builder's delay.
 * destroy() drops the ad and any pending show, and the listener callbacks act only while their ad
 * is still the current one.
 */
package xyz.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.abc.common.log.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * One interstitial place. load() fetches an ad for the place's config, show() shows a loaded one
 * after the delay; a preloading place loads the next ad once the shown one closes.
 */
public class InterstitialAd {
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private com.google.android.gms.ads.InterstitialAd ad;
    private boolean loading;

    /**
     * Checks readiness again when it runs rather than trusting the check made in show().
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady()) {
                ad.show();
            }
        }
    };

    private InterstitialAd(Builder builder) {
        this.builder = builder;
    }

    private String getTag() {
        return getClass().getSimpleName();
    }

    public void load() {
        // Skips a second request while one is in flight or a loaded ad is waiting to be shown.
        if (loading || isReady()) {
            return;
        }
        AdConfig config = AdConfigManager.getConfig(builder.context, builder.adPlace);
        if (config == null || !"admob".equals(config.platform)) {
            AppLogger.log(getTag(), "No admob config, no need to load interstitial ad\t adPlace:" + builder.adPlace);
            return;
        }
        final com.google.android.gms.ads.InterstitialAd newAd = new com.google.android.gms.ads.InterstitialAd(builder.context);
        newAd.setAdUnitId(config.adId);
        newAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLogger.log(getTag(), "Interstitial ad loaded.\t adPlace:" + builder.adPlace);
                // An ad replaced by a later load or dropped by destroy no longer equals ad, so its
                // late callbacks leave the state alone.
                if (ad == newAd) {
                    loading = false;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppLogger.log(getTag(), "Interstitial ad load failed. ErrorCode:" + errorCode + "\t adPlace:" + builder.adPlace);
                if (ad == newAd) {
                    loading = false;
                    ad = null;
                }
            }

            @Override
            public void onAdClosed() {
                if (ad == newAd) {
                    ad = null;
                    // Reached with loading already false and ad null, so the nested load() passes
                    // its guard and fetches a new ad.
                    if (builder.preload) {
                        load();
                    }
                }
            }
        });
        // Set before loadAd so that a callback arriving during the request already matches ad ==
        // newAd.
        ad = newAd;
        loading = true;
        newAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    public void show() {
        if (isReady()) {
            // Drops a pending show first, so calling show() twice within the delay still shows
            // once, timed from the last call.
            handler.removeCallbacks(showRunnable);
            handler.postDelayed(showRunnable, builder.delay);
        }
    }

    public void destroy() {
        handler.removeCallbacks(showRunnable);
        ad = null;
        loading = false;
    }

    public void release() {
        destroy();
    }

    public static class Builder {
        private Context context;
        private String adPlace;
        private boolean preload;
        /**
         * Left at 0 unless setDelay is called, in which case show() posts without waiting.
         */
        private long delay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdPlace(String adPlace) {
            this.adPlace = adPlace;
            return this;
        }

        // Loads the next ad as soon as a shown one closes.
        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        // Milliseconds between show() and the ad appearing.
        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public InterstitialAd build() {
            return new InterstitialAd(this);
        }
    }
}
