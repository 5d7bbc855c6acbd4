/*
 * Extends SystemBarTintManager, which the constructor sets up for the activity's window, and adds
 * static helpers that switch status bar icons to dark through vendor window fields found by
 * reflection. Each supports method only probes for the class or field; each set method looks them
 * up again and applies the flag. Every helper catches any exception and returns false, so on other
 * devices a caller gets false instead of a crash and can try the other mode.
 */
package com.miberio.privacy.appLock2018.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar tinting plus the vendor switches for dark status bar icons: the vendor mode is
 * MIUI's window extra flag, the alternate mode is Flyme's window flag.
 */
public class StatusBarHelper extends SystemBarTintManager {

    public StatusBarHelper(Activity activity) {
        super(activity);
    }

    /**
     * True when the window draws under a translucent status bar, the only case in which the tint
     * shows. The config counts the status bar height in its top inset only then.
     */
    public boolean isStatusBarAvailable() {
        // The false argument leaves the action bar height out of the inset.
        return getConfig().getPixelInsetTop(false) > 0;
    }

    public static boolean supportsVendorStatusBarMode() {
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setVendorStatusBarMode(Activity activity, boolean darkIcons) {
        try {
            Window window = activity.getWindow();
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // getInt(null) reads a static constant whose value comes from the device's own class.
            int darkFlag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; the mask limits the change to the dark bit,
            // so passing 0 clears only that bit and keeps the other extra flags.
            setExtraFlags.invoke(window, darkIcons ? darkFlag : 0, darkFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean supportsAlternateStatusBarMode() {
        try {
            WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setAlternateStatusBarMode(Activity activity, boolean darkIcons) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            // setAccessible allows reading and writing both fields even if they aren't public.
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(lp);
            // Sets or clears only the dark bit: with flags 4 and bit 1, dark gives 5; with flags
            // 5, light gives 4.
            meizuFlags.setInt(lp, darkIcons ? flags | bit : flags & ~bit);
            // The edited attributes take effect only once written back to the window.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
