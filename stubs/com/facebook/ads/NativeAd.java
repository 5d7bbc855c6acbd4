// Stand-in for Facebook Audience Network's NativeAd: the ad network is not rebuilt. An ad loads
// as a plain placeholder built from its placement id; its images are solid placeholder shapes.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (adListener != null) {
                        adListener.onError(NativeAd.this, new AdError(1002, "Placement id is empty"));
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return "Placeholder ad";
    }

    public String getAdBody() {
        return "Ad unit " + placementId;
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(Color.rgb(255, 160, 0), 128, 128);
    }

    public Image getAdCoverImage() {
        return new Image(Color.rgb(84, 110, 122), 1200, 628);
    }

    // Clicks on the view report to the listener; the impression is reported once it is bound.
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.b(NativeAd.this);
                }
            }
        });
        // The impression is reported at once here, even if the view never shows; the SDK reports
        // it only when the view is seen on screen.
        if (adListener != null) {
            adListener.c(this);
        }
    }

    /**
     * Paints the solid colour at the given size at once, on the calling thread; the SDK loads the
     * image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        GradientDrawable art = new GradientDrawable();
        art.setColor(image.color);
        art.setSize(image.width, image.height);
        imageView.setImageDrawable(art);
    }

    public static class Image {
        private final int color;
        private final int width;
        private final int height;

        Image(int color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
