/*
 * A single unsynchronized static slot: each set replaces the last provider, and while it is null
 * AdConfigManager has no fallback.
 */
package xyz.ad.nativead;

/**
 * Holds the app's config provider, which AdConfigManager falls back to.
 */
public class AdSdk {
    private static AdConfigProvider configProvider;

    public static void setConfigProvider(AdConfigProvider provider) {
        configProvider = provider;
    }

    public static AdConfigProvider getConfigProvider() {
        return configProvider;
    }
}
