/*
 * Sizes a dialog window as a fraction of the screen, centred: along the width in portrait and
 * along the height in landscape, with the other dimension left to wrap the content. The window
 * attributes are read, changed and written back in one pass. Subclasses call it once the dialog
 * window exists, for example in onCreateDialog.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialogFragment extends DialogFragment {
    /**
     * Apply the default sizes. Just call in onCreateDialog
     * @param dialog mainDialog
     */
    protected void applyDefaultSize(Dialog dialog) {
        applySize(dialog, 5f/6f);
    }

    /**
     * Apply the given size to current Dialog
     * @param dialog mainDialog
     * @param ratio ratio = given/total
     */
    protected void applySize(Dialog dialog, float ratio) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // The orientation is taken from the fragment's resources, so the fragment must be
        // attached.
        int orientation = getResources().getConfiguration().orientation;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();

        display.getMetrics(metrics);
        // Zero or negative ratios fall back to the default 5/6.
        if (ratio <= 0) {
            ratio = 5f/6f;
        }

        // For example, on a 1080x1920 screen in portrait the width becomes (int)(1080*5/6)=900; on
        // 1920x1080 in landscape the height becomes 900 and the width wraps.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = (int) (metrics.heightPixels * ratio);
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = (int) (metrics.widthPixels * ratio);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        window.setAttributes(params);
    }
}
