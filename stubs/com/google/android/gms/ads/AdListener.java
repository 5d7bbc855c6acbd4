// Stand-in for the Google Mobile Ads (AdMob) SDK's AdListener: the ad network is not rebuilt.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdOpened, onAdClicked and onAdLeftApplication, absent here.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
