// Stand-in for Google Analytics v4's Tracker: hits are written to the log, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    Tracker() {
    }

    // Sets the screen name sent with later hits.
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", "hit on screen " + screenName + ": " + hit);
    }
}
