/*
 * Sends analytics hits through the application's shared tracker. Exceptions are always sent,
 * marked non-fatal. Events are sent only when the build type is exactly "release", so every other
 * build drops them without any error.
 */
package com.miberio.privacy.appLock2018.util;

import android.text.TextUtils;

import com.miberio.privacy.appLock2018.BuildConfig;
import com.miberio.privacy.appLock2018.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

public class Analytics {

    public static void trackException(String description) {
        MyApplication.getInstance().getTracker().send(new HitBuilders.ExceptionBuilder()
                .setDescription(description).setFatal(false)
                .build());
    }

    public static void trackEvent(String category, String action) {
        // Delegates with a null label, so the event carries only category and action.
        trackEvent(category, action, null);
    }

    public static void trackEvent(String category, String action, String label) {
        if (isRelease()) {
            MyApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    private static boolean isRelease() {
        return TextUtils.equals("release", BuildConfig.BUILD_TYPE);
    }
}
