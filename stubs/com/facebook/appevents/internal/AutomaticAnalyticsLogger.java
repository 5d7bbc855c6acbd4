// Stand-in for the Facebook SDK's automatic analytics logger, called by ActivityLifecycleTracker:
// the time spent in an activity goes to the log.
package com.facebook.appevents.internal;

import android.util.Log;

class AutomaticAnalyticsLogger {
    static void logActivityTimeSpentEvent(String activityName, long timeSpentInSeconds) {
        Log.i("AutomaticAnalytics", "time spent in " + activityName + ": " + timeSpentInSeconds + " s");
    }
}
