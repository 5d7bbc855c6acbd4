/*
 * Adds lock-pattern handling on top of BaseActivity. Subclasses provide the pattern view, and
 * after creation it is configured from stored settings, with this activity as its pattern
 * listener. On large and extra-large screens the view is resized to a fixed square size. A delayed
 * task clears the drawn pattern, and scheduling cancels any pending clear first, so only one is
 * queued at a time.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.haibison.android.lockpattern.widget.LockPatternView;

public abstract class BaseLockActivity extends BaseActivity
        implements LockPatternView.OnPatternListener {
    /**
     * Posted on the pattern view's own handler, so removeCallbacks on that same view can cancel
     * it.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            getPatternView().clearPattern();
        }
    };

    protected abstract LockPatternView getPatternView();

    protected void setupPatternView() {
        // Stealth mode hides the drawn path, so it is set to the inverse of the visible-pattern
        // setting.
        getPatternView().setInStealthMode(!AppSettings.isPatternVisible(this));
        getPatternView().setHapticFeedbackEnabled(AppSettings.isHapticFeedback(this));
        getPatternView().setTactileFeedbackEnabled(AppSettings.isHapticFeedback(this));
        getPatternView().setOnPatternListener(this);

        // Masking keeps only the size bits of screenLayout and drops the other layout flags packed
        // into it.
        final int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                final int sizeInPixels = getResources().getDimensionPixelSize(
                        R.dimen.alp_42447968_lockpatternview_size);
                // Width and height take the same pixel size, which makes the view square. The
                // existing params are changed in place and set back so the view lays out again.
                ViewGroup.LayoutParams params = getPatternView().getLayoutParams();
                params.width = sizeInPixels;
                params.height = sizeInPixels;
                getPatternView().setLayoutParams(params);
            }
            break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            default:
                // Do nothing;
                break;
        }
    }

    protected void cancelClearPattern() {
        getPatternView().removeCallbacks(clearPatternRunnable);
    }

    protected void scheduleClearPattern() {
        // Cancelling first means repeated calls restart the 2-second timer instead of stacking
        // clears.
        cancelClearPattern();
        getPatternView().postDelayed(clearPatternRunnable, 2000L);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after BaseActivity's post-create steps, once the subclass's layout and pattern view
        // exist.
        setupPatternView();
    }
}
