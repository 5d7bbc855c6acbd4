// Stand-in for the Facebook SDK's session logger (SessionLogger), called by a_2: the sessions it
// is given are written to the log instead of being sent to Facebook.
package com.facebook.appevents.a;

import android.content.Context;
import android.util.Log;

class g {
    private static final String TAG = "SessionLogger";

    // A session has ended.
    static void a(Context context, String activityName, f session, String appId) {
        Log.i(TAG, "deactivate app " + appId + " in " + activityName + ": " + session);
    }

    // A session has started.
    static void a(Context context, String activityName, h sourceApplicationInfo, String appId) {
        Log.i(TAG, "activate app " + appId + " in " + activityName + ", source " + sourceApplicationInfo);
    }
}
