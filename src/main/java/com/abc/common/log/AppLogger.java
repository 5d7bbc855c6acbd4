/*
 * Every public method goes through print, which drops the message while the static switch is off
 * and otherwise hands priority and tag to Logger with no throwable. log and logMethod print at
 * debug level and logActivity at info, so they differ from debug and info only by name.
 */
package com.abc.common.log;

import com.orhanobut.logger.Logger;

/**
 * Tagged logging through the Logger adapter that MyApplication sets up. Nothing is printed until
 * logging is enabled; setEnabled and setLogEnabled flip the same switch.
 */
public class AppLogger {

    /**
     * Starts off, so messages sent before setEnabled(true) are lost, not buffered.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    private static void print(int priority, String tag, String message) {
        if (enabled) {
            // The null fills the throwable argument, so no stack trace is attached.
            Logger.log(priority, tag, message, null);
        }
    }

    public static void verbose(String tag, String message) {
        print(Logger.VERBOSE, tag, message);
    }

    public static void debug(String tag, String message) {
        print(Logger.DEBUG, tag, message);
    }

    public static void log(String tag, String message) {
        print(Logger.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        print(Logger.INFO, tag, message);
    }

    public static void error(String tag, String message) {
        print(Logger.ERROR, tag, message);
    }

    public static void logMethod(String tag, String method) {
        print(Logger.DEBUG, tag, method);
    }

    public static void logActivity(String tag, String callback) {
        print(Logger.INFO, tag, callback);
    }
}
