// Stand-in for the Facebook SDK's source application info (SourceApplicationInfo), used by a_2:
// the app that started the activity, when Android tells it.
package com.facebook.appevents.a;

import android.app.Activity;

class h {
    private final String callingApplicationPackage;

    private h(String callingApplicationPackage) {
        this.callingApplicationPackage = callingApplicationPackage;
    }

    @Override
    public String toString() {
        return callingApplicationPackage;
    }

    static class a_2 {
        // Null when the activity was not started for a result by another app.
        static h a(Activity activity) {
            String caller = activity.getCallingPackage();
            return caller == null || caller.equals(activity.getPackageName()) ? null : new h(caller);
        }
    }
}
