// Stand-in for the Facebook SDK's app-event Constants, called by ActivityLifecycleTracker.
package com.facebook.appevents.internal;

class Constants {
    // Default session timeout, in seconds.
    static int getDefaultAppEventsSessionTimeoutInSeconds() {
        return 60;
    }
}
