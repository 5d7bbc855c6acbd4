// Stand-in for the Facebook SDK's Utility, with the one member the session tracker calls.
package com.facebook.internal;

import android.content.Context;

public class Utility {
    // The name sessions are logged under: the activity's class name.
    public static String getActivityName(Context context) {
        // An application context gives its class name here, where the SDK gives "unknown".
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
