// Stand-in for the Facebook SDK's app settings manager (FetchedAppSettingsManager). Facebook's
// settings service is not rebuilt, so no app has fetched settings and callers use their defaults.
package com.facebook.internal;

public class l {
    public static k a(String applicationId) {
        return null;
    }
}
