// Stand-in for the Facebook SDK's FetchedAppSettingsManager. Facebook's
// settings service is not rebuilt, so no app has fetched settings and callers use their defaults.
package com.facebook.internal;

public class FetchedAppSettingsManager {
    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return null;
    }
}
