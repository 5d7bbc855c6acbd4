/*
 * Reads and writes the lock settings in one private SharedPreferences file: the stored pattern
 * hash, the set of locked packages, the security question and answer, and several UI flags. Writes
 * use apply(), which saves to disk in the background; later reads in the same process already see
 * the new values. Confirmation takes two steps: confirmPatternIfSet launches
 * ConfirmPatternActivity with request code 1214, and the caller's onActivityResult passes its
 * codes to isConfirmSuccess, which checks for that same code plus RESULT_OK. matchPattern compares
 * a freshly hashed pattern with the stored value, so setPattern must receive a
 * PatternHasher.hashPattern string.
 */
package com.miberio.privacy.appLock2018.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.ui.activity.ConfirmPatternActivity;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppSettings {

    private static String getTag() {
        return AppSettings.class.getSimpleName();
    }

    public static void startConfirmPattern(Activity activity) {
        // Uses the request code that isConfirmSuccess checks for. A flow started with any other
        // code through startConfirmPatternForResult never passes that check.
        startConfirmPatternForResult(activity, 1214);
    }

    public static void startConfirmPatternForResult(Activity activity, int requestCodeConfirmPattern) {
        activity.startActivityForResult(new Intent(activity, ConfirmPatternActivity.class),requestCodeConfirmPattern);
    }

    /**
     * Removing the key makes hasPattern false, so confirmPatternIfSet stops launching the confirm
     * screen.
     */
    public static void clearPattern(Context context) {
        getPrefs(context).edit().remove("lock_pattern").apply();
    }

    public static void setLockFrequency(Context context, int lockFrequency) {
        getPrefs(context).edit().putInt("lock_frequency", lockFrequency).apply();
    }

    public static int getLockFrequency(Context context) {
        // Returns 0 when no value has been saved.
        return getPrefs(context).getInt("lock_frequency", 0);
    }

    private static String getLockPattern(Context context) {
        return getPrefs(context).getString("lock_pattern", null);
    }

    public static void setPattern(Context context, String pattern) {
        getPrefs(context).edit().putString("lock_pattern", pattern).apply();
    }

    /**
     * Edits a copy of the stored set and writes the whole set back. Adding a package that is
     * already present, or removing one that is absent, leaves the set as it was but still writes
     * it.
     */
    public static void setAppLocked(Context context, String packageName, boolean isLocked) {
        Set<String> lockedApps = getLockedApps(context);

        if (lockedApps == null) {
            lockedApps = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified in place.
            lockedApps = new HashSet<>(lockedApps);
        }
        if (isLocked) {
            AppLogger.debug(getTag(), "lock : " + packageName);
            lockedApps.add(packageName);
        } else {
            AppLogger.debug(getTag(), "unlock : " + packageName);
            // TextUtils.equals also treats two nulls as equal, so a null packageName removes a
            // null entry.
            for (Iterator<String> iterator = lockedApps.iterator(); iterator.hasNext(); ) {
                String lockedApp = iterator.next();
                if (TextUtils.equals(lockedApp, packageName)) {
                    iterator.remove();
                }
            }
        }
        saveLockedApps(context, lockedApps);
    }

    public static void saveLockedApps(Context context, Set<String> lockedApps) {
        getPrefs(context).edit().putStringSet("lock_apps", lockedApps).apply();
    }

    public static Set<String> getLockedApps(Context context) {
        // Returns null, not an empty set, when nothing has been saved, so callers must handle null
        // the way setAppLocked does.
        return getPrefs(context).getStringSet("lock_apps", null);
    }

    public static void setAskLockNewInstalledApp(Context context, boolean askLockNewInstalledApp) {
        getPrefs(context).edit().putBoolean("ask_lock_new_installed_app", askLockNewInstalledApp).apply();
    }

    public static boolean isAskLockNewInstalledApp(Context context) {
        // Defaults to true, so the prompt stays on until it is turned off.
        return getPrefs(context).getBoolean("ask_lock_new_installed_app", true);
    }

    public static boolean isConfirmSuccess(int requestCode, int resultCode) {
        return requestCode == 1214
                && resultCode == Activity.RESULT_OK;
    }

    public static boolean matchPattern(List<LockPatternView.Cell> pattern, Context context) {
        // When no pattern is stored, the stored value is null and the non-null hash string never
        // equals it, so the result is false.
        return TextUtils.equals(PatternHasher.hashPattern(pattern), getLockPattern(context));
    }

    public static void confirmPatternIfSet(Activity activity) {
        if (AppSettings.hasPattern(activity)) {//if we have set pattern, we should check it, before allow enter the app
            AppSettings.startConfirmPattern(activity);
        }
    }

    public static void setLaunchTime(Context context, int launchTime) {
        getPrefs(context).edit().putInt("LAUNCH_TIME", launchTime).apply();
    }

    public static int getLaunchTime(Context context) {
        return getPrefs(context).getInt("LAUNCH_TIME", 0);
    }

    /**
     * Every setting in this class lives in the same "lock_pattern_info" file, opened in private
     * mode.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("lock_pattern_info", Context.MODE_PRIVATE);
    }

    public static void setSecurityQuestion(Context context, String securityQuestion) {
        getPrefs(context).edit().putString("security_question", securityQuestion).apply();
    }


    public static String getSecurityQuestion(Context context) {
        return getPrefs(context).getString("security_question", null);
    }

    public static void setSecurityAnswer(Context context, String securityAnswer) {
        getPrefs(context).edit().putString("security_answer", securityAnswer).apply();
    }

    public static String getSecurityAnswer(Context context) {
        return getPrefs(context).getString("security_answer", null);
    }

    public static boolean hasSecurityQuestion(Context context) {
        // Both the question and the answer must be non-empty; if either is missing or empty, this
        // returns false.
        return !TextUtils.isEmpty(getSecurityQuestion(context)) && !TextUtils.isEmpty(getSecurityAnswer(context));
    }

    public static boolean hasPattern(Context context) {
        // A stored empty string counts the same as no pattern.
        return !TextUtils.isEmpty(getLockPattern(context));
    }

    public static void setPatternVisible(Context context,boolean visible) {
        getPrefs(context).edit().putBoolean("pattern_visible",visible).apply();
    }

    public static boolean isPatternVisible(Context context) {
        // Defaults to false, while haptic feedback and the rating header default to true.
        return getPrefs(context).getBoolean("pattern_visible", false);
    }

    public static void setHapticFeedback(Context context, boolean hapticFeedback) {
        getPrefs(context).edit().putBoolean("haptic_feedback", hapticFeedback).apply();
    }

    public static boolean isHapticFeedback(Context context) {
        return getPrefs(context).getBoolean("haptic_feedback", true);
    }

    public static void setShowRatingHeader(Context context, boolean showRating) {
        getPrefs(context).edit().putBoolean("KEY_NEED_SHOW_RATING_HEADER", showRating).apply();
    }

    public static boolean isShowRatingHeader(Context context) {
        return getPrefs(context).getBoolean("KEY_NEED_SHOW_RATING_HEADER", true);
    }

    public static void incrementLaunchTime(Context context) {
        // Reads, adds one and writes back. Because the default is 0, the first call stores 1.
        setLaunchTime(context, getLaunchTime(context) + 1);
    }
}
