/*
 * Holds a fixed public array of Android package names; nothing in this class reads it.
 */
package com.miberio.privacy.appLock2018.util;

public class DefaultLockApps {
    public static final String[] DEFAULT_APPS = {"com.whatsapp", "com.instagram.android", "com.twitter.android", "com.facebook.orca", "com.facebook.katana", "com.snapchat.android", "com.android.mms", "com.android.messaging", "com.android.browser"};
}
