// Stand-in for the Facebook SDK's core entry point, FacebookSdk. sdkInitialize(Context) reads the
// app id from the manifest's meta-data and starts the session tracking in ActivityLifecycleTracker;
// nothing is sent to Facebook.
package com.facebook;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.appevents.internal.ActivityLifecycleTracker;

public final class FacebookSdk {
    private static volatile String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("com.facebook.sdk.ApplicationId");
            // Any value is kept as text here; the SDK strips a leading "fb" from the id and throws
            // for a numeric one.
            applicationId = id == null ? null : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FacebookSdk", "Cannot read the application id", e);
        }
        if (app instanceof Application) {
            ActivityLifecycleTracker.startTracking((Application) app, applicationId);
        }
    }

    // The app id from the manifest, or null.
    public static String getApplicationId() {
        return applicationId;
    }
}
