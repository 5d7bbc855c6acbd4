/*
 * Static helpers that attach click and long-click listeners which delegate to guarded wrappers;
 * when the wrapper is null, the listener does nothing.
 */
package com.miberio.privacy.appLock2018.ui.binding;

import android.view.View;

import com.miberio.privacy.appLock2018.ui.binding.action.GuardedAction;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedSupplier;

public class ViewClickBinder {

    /**
     * The listener is installed even when run is null, replacing any earlier click listener on the
     * view.
     */
    public static void setClickAction(View view, final GuardedAction run) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(run != null) {
                    run.run();
                }
            }
        });
    }

    /**
     * A null run makes the long click report false, which leaves the event unhandled.
     */
    public static void setLongClickAction(View view, final GuardedSupplier<Void, Boolean> run) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return run != null ? run.get() : false;
            }
        });
    }
}
