/*
 * Stores the applied theme's package name in its own private "theme_info" preferences file. The
 * getter returns an empty string, not null, when nothing has been saved.
 */
package com.miberio.privacy.appLock2018.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePreferences {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("theme_info", Context.MODE_PRIVATE);
    }

    public static void setAppliedThemePackage(Context context, String name) {
        getPrefs(context).edit().putString("APPLIED_THEME_PACKAGE_NAME", name).apply();
    }

    public static String getAppliedThemePackage(Context context) {
        return getPrefs(context).getString("APPLIED_THEME_PACKAGE_NAME", "");
    }
}
