// Stand-in for the Facebook SDK's FetchedAppSettings: the settings the SDK would fetch
// from Facebook for an app id.
package com.facebook.internal;

public class FetchedAppSettings {
    private final int sessionTimeoutInSeconds;

    public FetchedAppSettings(int sessionTimeoutInSeconds) {
        this.sessionTimeoutInSeconds = sessionTimeoutInSeconds;
    }

    public int getSessionTimeoutInSeconds() {
        return sessionTimeoutInSeconds;
    }
}
