// Stand-in for the Facebook SDK's SourceApplicationInfo, used by ActivityLifecycleTracker: the app
// that started the activity, when Android tells it.
package com.facebook.appevents.internal;

import android.app.Activity;

class SourceApplicationInfo {
    private final String callingApplicationPackage;

    private SourceApplicationInfo(String callingApplicationPackage) {
        this.callingApplicationPackage = callingApplicationPackage;
    }

    @Override
    public String toString() {
        return callingApplicationPackage;
    }

    static class Factory {
        // Null when the activity was not started for a result by another app.
        static SourceApplicationInfo create(Activity activity) {
            String caller = activity.getCallingPackage();
            return caller == null || caller.equals(activity.getPackageName()) ? null : new SourceApplicationInfo(caller);
        }
    }
}
