/*
 * Implemented by the app and registered through AdSdk.setConfigProvider; AdConfigManager calls it
 * once per place lookup.
 */
package xyz.ad.nativead;

import android.content.Context;

/**
 * The app's built-in ad config, used for a place the server's config does not name.
 */
public interface AdConfigProvider {
    AdConfig getAdConfig(Context context, String place);
}
