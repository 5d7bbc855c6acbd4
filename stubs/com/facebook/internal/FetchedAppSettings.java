// Stand-in for the Facebook SDK's fetched app settings (FetchedAppSettings): the settings the
// SDK would fetch from Facebook for an app id.
package com.facebook.internal;

public class k {
    private final int sessionTimeoutInSeconds;

    public k(int sessionTimeoutInSeconds) {
        this.sessionTimeoutInSeconds = sessionTimeoutInSeconds;
    }

    public int c() {
        return sessionTimeoutInSeconds;
    }
}
