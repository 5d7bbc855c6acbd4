/*
 * Shared base for the app's screens. In onCreate it builds a status bar helper, tints the bar and
 * registers a local receiver that finishes the page on the "CLOSE_ALL_PAGE" action. In
 * onPostCreate it wires the back button, sends a screen view and pads the content below the tinted
 * bar. The style and padding steps both use the helper made in onCreate, so they rely on onCreate
 * having run first. onDestroy marks the page destroyed and unregisters the receiver, which
 * balances the registration in onCreate.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.MyApplication;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.StatusBarHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseActivity extends RxLifecycleActivity {
    /**
     * Set to true in onDestroy and back to false in onResume; it is read through
     * isActivityDestroyed().
     */
    private boolean destroyed = false;

    /**
     * Registered with the local broadcast manager in onCreate and removed in onDestroy. It
     * finishes this page on the close-all action and ignores intents whose action is null or
     * empty.
     */
    protected BroadcastReceiver closeAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (TextUtils.equals(action, "CLOSE_ALL_PAGE")) {
                finish();
            }
        }
    };

    protected StatusBarHelper statusBar;

    /**
     * The generic return lets callers get the view type inferred without a cast. It returns null
     * when no view has this id.
     */
    protected <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    /**
     * Null by default, which makes trackScreen skip the hit; subclasses return a non-empty name to
     * be tracked.
     */
    protected String getScreenName() {
        return null;
    }

    protected boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Layouts without a btn_back view are left untouched.
     */
    protected void setupBackButton() {
        View back = findView(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * The tracker takes the screen name even when it is null or empty, but a screen view hit is
     * sent only for a non-empty name.
     */
    void trackScreen() {
        Tracker tracker = MyApplication.getInstance().getTracker();
        tracker.setScreenName(getScreenName());

        if (!TextUtils.isEmpty(getScreenName())) {
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    protected void applyStatusBarStyle() {
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setStatusBarTintColor(getStatusBarColor());
        // At most one vendor mode is applied: the second check is tried only when the first is
        // unsupported.
        if (StatusBarHelper.supportsVendorStatusBarMode()) {
            StatusBarHelper.setVendorStatusBarMode(this, true);
        } else if (StatusBarHelper.supportsAlternateStatusBarMode()) {
            StatusBarHelper.setAlternateStatusBarMode(this, true);
        }
    }

    protected int getStatusBarColor(){
        return getResources().getColor(R.color.blue_dark);
    }

    /**
     * Shifts the content down by the status bar height so it is not drawn under the tinted bar.
     * For example, a top padding of 16 px and a 72 px bar give 88 px. Each call adds the height
     * again, so it is meant to run once, from onPostCreate.
     */
    protected void applyStatusBarPadding() {
        if (statusBar == null) return;
        if (!statusBar.isStatusBarTintEnabled()) return;
        if (!statusBar.isStatusBarAvailable()) return;

        View contentView = findView(android.R.id.content);
        if (contentView != null) {
            int newTop = contentView.getPaddingTop() + statusBar.getConfig().getStatusBarHeight();
            contentView.setPadding(contentView.getPaddingLeft(),
                    newTop, contentView.getPaddingRight(),
                    contentView.getPaddingBottom());
        }
    }

    protected void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_ALL_PAGE");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(closeAllReceiver, filter);
    }

    /**
     * The simple class name, used as the log tag in onActivityResult.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result; a null data intent prints as "null" through string concatenation.
        AppLogger.log(getPageName(), "requestCode:" + requestCode
                + "\nresultCode:" + resultCode
                + "\ndata:" + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBar = new StatusBarHelper(this);
        applyStatusBarStyle();

        registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Uses the same receiver instance that registerCloseReceiver registered in onCreate.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(closeAllReceiver);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after subclasses have set their content view in onCreate, so btn_back and the
        // content view can be found here.
        setupBackButton();
        trackScreen();
        applyStatusBarPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        destroyed = false;
    }
}
