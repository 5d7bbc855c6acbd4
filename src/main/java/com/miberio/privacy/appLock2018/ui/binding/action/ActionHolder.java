package com.miberio.privacy.appLock2018.ui.binding.action;

import rx.c.b_2;

/**
 * Holds at most one action, and setAction replaces it. Data dispatched before any action is set is
 * dropped.
 */
public class ActionHolder<T> {

    private b_2<T> action;

    public void dispatch(T data) {
        if(action != null) {
            action.call(data);
        }
    }

    public void setAction(b_2<T> action) {
        this.action = action;
    }
}
