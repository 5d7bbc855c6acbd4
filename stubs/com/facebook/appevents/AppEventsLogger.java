// Stand-in for the Facebook SDK's AppEventsLogger, with the one member the session tracker calls.
// No app events are queued, so there is nothing to send to Facebook.
package com.facebook.appevents;

import android.util.Log;

public class AppEventsLogger {
    // Called when an activity stops, where the SDK flushes its queued events.
    public static void onContextStop() {
        Log.d("AppEventsLogger", "activity stopped, no app events to flush");
    }
}
