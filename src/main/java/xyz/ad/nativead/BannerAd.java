/*
 * load() asks AdConfigManager for the place's config and gives up unless its platform is admob.
 * Otherwise it drops any earlier banner, builds an AdView with the config's unit id, puts it in
 * the container and requests an ad whose outcome is only logged. destroy() undoes this and can run
 * any number of times.
 */
package xyz.ad.nativead;

import android.widget.FrameLayout;

import com.abc.common.log.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner for one place, loaded into the given container and taken out of it on destroy.
 */
public class BannerAd {
    private final FrameLayout container;
    private final String adPlace;
    private AdView adView;

    public BannerAd(FrameLayout container, String adPlace) {
        this.container = container;
        this.adPlace = adPlace;
    }

    private String getTag() {
        return getClass().getSimpleName();
    }

    public void load() {
        AdConfig config = AdConfigManager.getConfig(container.getContext(), adPlace);
        if (config == null || !"admob".equals(config.platform)) {
            AppLogger.log(getTag(), "No admob config, no need to load banner ad\t adPlace:" + adPlace);
            return;
        }
        // Clears the previous AdView first, so loading twice leaves one banner in the container
        // rather than two.
        destroy();
        adView = new AdView(container.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(config.adId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLogger.log(getTag(), "Banner ad loaded.\t adPlace:" + adPlace);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppLogger.log(getTag(), "Banner ad load failed. ErrorCode:" + errorCode + "\t adPlace:" + adPlace);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        // adView is null before load and after destroy, which makes a second destroy do nothing.
        if (adView != null) {
            container.removeView(adView);
            adView.destroy();
            adView = null;
        }
    }
}
