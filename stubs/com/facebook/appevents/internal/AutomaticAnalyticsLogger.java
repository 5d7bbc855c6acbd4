// Stand-in for the Facebook SDK's automatic analytics logger, called by a_2: the time spent in an
// activity goes to the log.
package com.facebook.appevents.a;

import android.util.Log;

class c_2 {
    static void a(String activityName, long timeSpentInSeconds) {
        Log.i("AutomaticAnalytics", "time spent in " + activityName + ": " + timeSpentInSeconds + " s");
    }
}
