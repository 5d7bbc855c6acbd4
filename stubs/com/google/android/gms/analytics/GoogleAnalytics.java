// Stand-in for Google Analytics v4's GoogleAnalytics: the analytics service is not rebuilt;
// its trackers write their hits to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // configResId: the tracker's xml configuration, which a real tracker sends with its hits.
    public Tracker newTracker(int configResId) {
        // The configuration resource is ignored here, while the real newTracker reads the
        // tracker's settings from it.
        return new Tracker();
    }
}
