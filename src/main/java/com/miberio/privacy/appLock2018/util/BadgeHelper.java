/*
 * Wraps ShortcutBadger so callers set the launcher icon badge through one static method.
 */
package com.miberio.privacy.appLock2018.util;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeHelper {

    /**
     * Shows count on the launcher icon where the launcher supports badges; elsewhere nothing
     * happens.
     */
    public static void setBadgeCount(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
