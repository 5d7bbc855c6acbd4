// Stand-in for Facebook Audience Network's AdListener: the ad network is not rebuilt.
// b = the ad was clicked, c = its impression was logged (the names NativeAdLoader implements).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
