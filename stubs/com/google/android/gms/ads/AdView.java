// Stand-in for the Google Mobile Ads (AdMob) SDK's AdView: a banner that loads as a plain
// placeholder named by its unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * May be set again here; the SDK throws if it is set twice.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The SDK throws IllegalStateException from loadAd when the unit id is unset; here
                // the failure goes to the listener.
                if (TextUtils.isEmpty(adUnitId)) {
                    Log.w("AdView", "Ad unit id is empty, no ad loaded");
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                TextView placeholder = new TextView(getContext());
                placeholder.setBackgroundColor(Color.rgb(207, 216, 220));
                placeholder.setTextColor(Color.rgb(38, 50, 56));
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setText("Placeholder ad · " + adUnitId);
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        adListener = null;
    }
}
