// Stand-in for the Facebook SDK's AppEventUtility, called by ActivityLifecycleTracker.
package com.facebook.appevents.internal;

import android.os.Looper;
import android.util.Log;

class AppEventUtility {
    // Warns when a lifecycle callback arrives off the main thread.
    static void assertIsMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w("AppEventUtility", "Called off the main thread");
        }
    }
}
