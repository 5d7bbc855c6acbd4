/*
 * Works in two steps: show asks DevicePolicyManager whether MyDeviceAdminReceiver is already an
 * active admin and only otherwise calls showAdminDialog. That dialog shows a tips message; OK
 * opens the system's add-device-admin screen and Cancel just closes. showAdminDialog itself skips
 * the check, so a caller that uses it directly shows the dialog even when protection is already
 * on.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.receiver.MyDeviceAdminReceiver;

/**
 * Uninstall protection: explains it, then asks the system to make MyDeviceAdminReceiver an active
 * device admin. MyDeviceAdminReceiver reports the outcome.
 */
public class DeviceAdminDialogs {

    /**
     * Offers uninstall protection unless it is already on.
     */
    public static void show(Activity activity) {
        // Must name the same receiver as the request intent, or the check and the request would
        // concern different admins.
        ComponentName admin = new ComponentName(activity, MyDeviceAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (!devicePolicyManager.isAdminActive(admin)) {
            showAdminDialog(activity);
        }
    }

    public static void showAdminDialog(final Activity activity) {
        // Passing null as the Cancel listener means Cancel only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_tips)
                .setMessage(R.string.uninstall_protect_open_desc)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                new ComponentName(activity, MyDeviceAdminReceiver.class));
                        // The system screen shows this text with its request; it reuses the
                        // dialog's own message string.
                        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                                activity.getString(R.string.uninstall_protect_open_desc));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }
}
