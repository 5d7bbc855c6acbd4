/*
 * Shows long toasts through the application context and keeps at most one on screen. Each new
 * toast cancels the previous one, and the static field holds the latest so that cancelToast can
 * dismiss it.
 */
package com.miberio.privacy.appLock2018.util;

import android.widget.Toast;

import com.miberio.privacy.appLock2018.MyApplication;

public class ToastUtils {

    private static Toast currentToast;

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    public static void showToast(int msgResId) {
        String message = MyApplication.getInstance().getString(msgResId);
        showToast(message);
    }

    public static void showToast(String message) {
        MyApplication context = MyApplication.getInstance();

        if (currentToast != null) {
            currentToast.cancel();
        }

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        // The field is never cleared, so a later cancelToast may cancel a toast that has already
        // finished.
        currentToast = toast;
    }
}
