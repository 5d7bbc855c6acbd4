// Stand-in for the Facebook SDK's app-event utility (AppEventUtility), called by a_2.
package com.facebook.appevents.a;

import android.os.Looper;
import android.util.Log;

class b_2 {
    // Warns when a lifecycle callback arrives off the main thread.
    static void b() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w("AppEventUtility", "Called off the main thread");
        }
    }
}
