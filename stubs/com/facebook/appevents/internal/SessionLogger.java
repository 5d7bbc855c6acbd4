// Stand-in for the Facebook SDK's SessionLogger, called by ActivityLifecycleTracker: the sessions
// it is given are written to the log instead of being sent to Facebook.
package com.facebook.appevents.internal;

import android.content.Context;
import android.util.Log;

class SessionLogger {
    private static final String TAG = "SessionLogger";

    // A session has ended.
    static void logDeactivateApp(Context context, String activityName, SessionInfo session, String appId) {
        Log.i(TAG, "deactivate app " + appId + " in " + activityName + ": " + session);
    }

    // A session has started.
    static void logActivateApp(Context context, String activityName, SourceApplicationInfo sourceApplicationInfo, String appId) {
        Log.i(TAG, "activate app " + appId + " in " + activityName + ", source " + sourceApplicationInfo);
    }
}
