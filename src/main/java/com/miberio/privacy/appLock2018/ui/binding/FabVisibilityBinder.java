/*
 * Connects a holder's Boolean events to a floating action button: true shows the button and false
 * hides it, both with animation. Installing this action replaces whatever action the holder had
 * before.
 */
package com.miberio.privacy.appLock2018.ui.binding;

import com.github.clans.fab.FloatingActionButton;

import com.miberio.privacy.appLock2018.ui.binding.action.ActionHolder;

import rx.functions.Action1;

public class FabVisibilityBinder {

    public static void bindFabVisibility(final FloatingActionButton fab, ActionHolder<Boolean> visibilitySetter) {
        visibilitySetter.setAction(new Action1<Boolean>() {
            @Override
            public void call(Boolean visible) {
                if (visible) {
                    fab.show(true);
                } else {
                    fab.hide(true);
                }
            }
        });
    }
}
