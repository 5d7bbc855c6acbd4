/*
 * Loads a Facebook native ad for one named placement and hands the caller a rendered view of it. A
 * Builder collects the context, placement and reuse timeout, and build() fills in a default
 * timeout and a template size derived from the screen height. loadAd() fetches the placement's
 * AdConfig. It then either reuses an ad that loaded within the timeout or starts a new request
 * through loadFbAd. On success, onAdLoaded records the time and calls showAdView, which renders
 * the template into adView and notifies the LoadListener. Set the listener before loadAd so the
 * success or failure callback is not missed; getAdView, refreshAdView and destroy then manage the
 * stored view.
 */
package xyz.ad.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class NativeAdLoader {

    /**
     * Latest ad requested by loadFbAd; it is replaced as soon as a new request starts, so
     * isAdReady reports false while that request is pending.
     */
    private NativeAd nativeAd;
    /**
     * Shared Builder whose fields (context, placement, template size, timeout) are read directly
     * for the loader's whole life.
     */
    private Builder builder;
    /**
     * View produced by the last showAdView, or null before any load and after destroy.
     */
    private View adView;
    private LoadListener listener;
    /**
     * Placement config fetched by loadAd; while it is null, generateAdView,
     * generateFullscreenAdView and isAdReady return null or false.
     */
    private AdConfig config;
    /**
     * Time of the last successful load; starting at 0 makes the first isOverTime check see a gap
     * of the whole epoch time, which forces a fresh request.
     */
    private long lastLoadTime = 0L;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Fills a custom layout with the ad's texts and images; the layout must contain every
     * looked-up view except the AdChoices container and close button, which are optional, and each
     * view must have the class it is cast to.
     */
    private View inflateAdView(int layoutId) {
        NativeAd fbNativeAd = nativeAd;
        // Inflated with no parent so the caller decides where it is attached.
        View adView = LayoutInflater.from(builder.context).inflate(layoutId, null, false);
        DynamicHeightImageView nativeAdCover = (DynamicHeightImageView) adView.findViewById(ResourceIds.Id.native_ad_cover);
        ImageView nativeAdIcon = (ImageView) adView.findViewById(ResourceIds.Id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(ResourceIds.Id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(ResourceIds.Id.native_ad_body);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(ResourceIds.Id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(ResourceIds.Id.native_ad_call_to_action);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(ResourceIds.Id.ad_choices_container);

        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        nativeAdTitle.setText(fbNativeAd.getAdTitle());
        nativeAdBody.setText(fbNativeAd.getAdBody());
        if (adChoicesContainer != null) {
            AdChoicesView adChoicesView = new AdChoicesView(builder.context, fbNativeAd, true);
            adChoicesContainer.addView(adChoicesView);
        }

        NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), nativeAdIcon);

        NativeAd.Image coverImage = fbNativeAd.getAdCoverImage();

        int width = coverImage.getWidth();
        int height = coverImage.getHeight();

        NativeAd.downloadAndDisplayImage(coverImage, nativeAdCover);
        // Cover height follows its aspect ratio; 1.0 forces floating-point division, so a 1200 x
        // 628 cover gives 0.523 instead of the 0 that integer division would give.
        nativeAdCover.setHeightRatio((1.0 * height / width));
        // Registers the whole inflated view so taps anywhere on it are handled by the ad.
        fbNativeAd.registerViewForInteraction(adView);

        View btnClose = adView.findViewById(ResourceIds.Id.btn_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only works when the view lives in an Activity context; otherwise the
                    // click does nothing.
                    if (v.getContext() instanceof Activity) {
                        ((Activity) v.getContext()).finish();
                    }
                }
            });
        }

        return adView;
    }

    /**
     * Starts a new ad request; an empty id only logs and returns, without calling the listener, so
     * the caller gets no callback in that case.
     */
    private void loadFbAd(final String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            AppLogger.log(getTag(), "Ad id is empty , do not load fb ad\t adPlace:" + builder.adPlace);
            return;
        }
        NativeAd fbNativeAd = new NativeAd(builder.context, adUnitId);
        fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                AppLogger.log(getTag(), "FB Native ad loaded.\t adPlace:" + builder.adPlace);
                // Stamped before showing so later loadAd calls can reuse this ad until the timeout
                // passes.
                lastLoadTime = System.currentTimeMillis();
                if (builder.context != null) {
                    showAdView();
                }
            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                AppLogger.log(getTag(), "FB Native ad load failed. ErrorCode:" + error.getErrorCode() + ", ErrorMessage:" + error.getErrorMessage() + "\t adPlace:" + builder.adPlace);
                // Failures are passed on with the SDK's error code and message; nativeAd still
                // points at this failed ad, so isAdReady stays false.
                if (listener != null) {
                    listener.onAdFailed(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void c(Ad ad) {

            }
        });

        fbNativeAd.loadAd();
        // The field is replaced after the request is issued, and showAdView later reads it to
        // render this ad.
        nativeAd = fbNativeAd;
    }

    private void removeAdView() {
        // A view can have only one parent, so it is detached before it is re-added elsewhere; any
        // exception is printed and swallowed.
        if (adView != null && adView.getParent() != null) {
            try {
                ((ViewGroup) adView.getParent()).removeView(adView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //--- 创建原生广告View
    private View buildFbAdView() {
        // Renders the SDK's built-in template at the height chosen by Builder.computeAdSize.
        return NativeAdView.render(builder.context, nativeAd, builder.adSize);
    }

    private View createFullscreenAdView() {
        return inflateAdView(ResourceIds.Layout.adtoolkit_fb_native_ad);
    }

    /**
     * The check is strictly greater than; with a 1,800,000 ms timeout, a gap of 1,000,000 ms gives
     * false and the ad is reused, and a gap of exactly 1,800,000 ms also counts as fresh.
     */
    private boolean isOverTime() {
        boolean isOverTime;
        long now = System.currentTimeMillis();
        long gap = now - lastLoadTime;
        if (gap > builder.timeout) {
            isOverTime = true;
        } else {
            isOverTime = false;
        }
        AppLogger.log(getTag(), "距离上次原生广告加载成功已经逝去了" + AppUtils.formatDuration(gap) + ",isOverTime:" + isOverTime + "\t adPlace:" + builder.adPlace);
        return isOverTime;
    }

    /**
     * Overwrites adView without detaching the previous one and fires onAdLoaded even if
     * generateAdView returned null.
     */
    protected void showAdView() {
        adView = generateAdView();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private String getTag() {
        return this.getClass().getSimpleName();
    }

    //--- Call this method when you want to load an ad
    public void loadAd() {
        // Config is fetched again on every call, so a changed config takes effect on the next
        // load.
        config = AdConfigManager.getConfig(builder.context, builder.adPlace);
        if (config == null) {
            AppLogger.log(getTag(), "No ad config, no need to load native ad\t adPlace:" + builder.adPlace);
            if (listener != null) {
                // -1 marks the missing-config case, as distinct from SDK error codes.
                listener.onAdFailed(-1, "No ad config");
            }
            return;
        }

        // Only "facebook" is handled; any other platform does nothing and calls neither listener
        // method.
        switch (config.platform) {
            case "facebook":
                // Reuse needs all three: within the timeout, an ad object and a completed load;
                // otherwise a fresh request is made.
                if (!isOverTime() && nativeAd != null && nativeAd.isAdLoaded()) {
                    if (builder.context != null) {
                        showAdView();
                    }
                } else {
                    AppLogger.log(getTag(), "load facebook native ad in main app list page." + config + "\t adPlace:" + builder.adPlace);
                    loadFbAd(config.adId);
                }
                break;
        }
    }

    //--- Call this method to set LoadListener
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    //--- Detaches the current ad view from its parent and drops it
    public void destroy() {
        removeAdView();
        adView = null;
    }

    //--- Returns the current ad view
    public View getAdView() {
        return adView;
    }

    //--- Detaches the current ad view from its parent and returns it
    public View refreshAdView() {
        // Returns the same view detached, ready to be added to a new container without the
        // one-parent error.
        removeAdView();
        return getAdView();
    }

    //--- Builds the template ad view of the loaded ad
    public View generateAdView() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (nativeAd != null && nativeAd.isAdLoaded()) {
                        AppLogger.log(getTag(), "generateNativeAdView facebook\t adPlace:" + builder.adPlace);
                        return buildFbAdView();
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Same checks as generateAdView, but it fills Layout.adtoolkit_fb_native_ad through
     * inflateAdView rather than the SDK template.
     */
    public View generateFullscreenAdView() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (nativeAd != null && nativeAd.isAdLoaded()) {
                        AppLogger.log(getTag(), "generateNativeAdView facebook\t adPlace:" + builder.adPlace);
                        return createFullscreenAdView();
                    }
                    break;
            }
        }
        return null;
    }

    //--- Call this when you want to know if it has ad
    public boolean isAdReady() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (nativeAd != null && nativeAd.isAdLoaded()) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public static interface LoadListener {
        void onAdLoaded();

        void onAdFailed(int errorCode, String errorMsg);
    }

    public static class Builder {

        private Context context;
        private String adPlace;
        /**
         * There is no setter for this field, so build() always computes it from the screen.
         */
        private NativeAdView.Type adSize;
        /**
         * Milliseconds an ad stays reusable; 0 means "use AdDefaults.DEFAULT_TIMEOUT".
         */
        private long timeout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Picks the largest template that fits in 36% of the screen height. For example, 1920 px
         * at density 3.0 is 640 dp, and 36% of that is 230 dp, giving HEIGHT_120. 2560 px at
         * 2.0 is 1280 dp, which gives 460 dp and HEIGHT_400.
         */
        private NativeAdView.Type computeAdSize(Context context) {

            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            float density = dm.density;
            float scaledDensity = dm.scaledDensity;
            int heightPixels = dm.heightPixels;

            float heightDps = heightPixels / density;

            // The cast truncates, so 299.9 dp becomes 299 and falls to HEIGHT_120 rather than
            // HEIGHT_300.
            int maxAdHeightDp = (int) (heightDps * 0.36);
            NativeAdView.Type size;

            if (maxAdHeightDp >= 400) {
                size = NativeAdView.Type.HEIGHT_400;
            } else if (maxAdHeightDp >= 300) {
                size = NativeAdView.Type.HEIGHT_300;
            } else if (maxAdHeightDp >= 120) {
                size = NativeAdView.Type.HEIGHT_120;
            } else {
                size = NativeAdView.Type.HEIGHT_100;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("densityDpi:").append(dm.densityDpi)
                    .append("\ndensity:").append(density)
                    .append("\nscaledDensity:").append(scaledDensity)
                    .append("\nheightPixels:").append(heightPixels)
                    .append("\nheightDps:").append(heightDps)
                    .append("\nmaxAdHeightDp:").append(maxAdHeightDp)
                    .append("\nNativeAdView.Type:").append(size)
                    .append("\n");
            // The tag is the context's class name, so the log shows which screen measured the
            // metrics; scaledDensity appears only here.
            AppLogger.log(context.getClass().getSimpleName(), sb.toString());

            return size;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAdPlace(String adPlace) {
            this.adPlace = adPlace;
            return this;
        }

        public NativeAdLoader build() {
            // Only exactly 0 is replaced; a negative timeout is kept, which makes every isOverTime
            // check return true.
            if (timeout == 0) {
                timeout = AdDefaults.DEFAULT_TIMEOUT;
            }

            if (adSize == null) {
                adSize = computeAdSize(context);
            }

            // The loader keeps this Builder itself, so later setter calls on it still affect the
            // loader.
            return new NativeAdLoader(this);
        }
    }
}
