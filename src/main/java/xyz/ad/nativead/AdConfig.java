/*
 * Plain data holder with no logic: one entry of the ad config list that the server returns and
 * AdConfigLoader stores; toString prints all four fields for logging.
 */
package xyz.ad.nativead;

/**
 * Where one ad place gets its ads: the platform ("admob" or "facebook") and the unit id there.
 * Public fields and the no-arg constructor let the server's JSON and the saved copy map onto it.
 */
public class AdConfig {
    public String adPlace;
    public boolean enable;
    public String platform;
    public String adId;

    @Override
    public String toString() {
        return "AdConfig{adPlace='" + adPlace + "', enable=" + enable + ", platform='" + platform + "', adId='" + adId + "'}";
    }
}
