/*
 * Holds one optional callback that dispatch passes data to. Before setAction runs, or after it is
 * set to null, dispatch drops the data. Calling setAction again replaces the previous action.
 */
package com.miberio.privacy.appLock2018.ui.binding.action;

import rx.functions.Action1;

public class ActionHolder<T> {

    private Action1<T> action;

    public void dispatch(T data) {
        if(action != null) {
            action.call(data);
        }
    }

    public void setAction(Action1<T> action) {
        this.action = action;
    }
}
