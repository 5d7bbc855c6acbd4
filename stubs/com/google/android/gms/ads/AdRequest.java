// Stand-in for the Google Mobile Ads (AdMob) SDK's AdRequest: the ad network is not rebuilt.
package com.google.android.gms.ads;

public class AdRequest {
    // Reported when an ad is asked for without a unit id.
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
