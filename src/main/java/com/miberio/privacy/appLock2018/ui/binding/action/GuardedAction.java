/*
 * Wraps either a no-argument action, called through run, or a value action, called through emit.
 * Each is gated by an optional enabled condition. Each constructor sets only one of the two, so
 * calling the other method does nothing.
 */
package com.miberio.privacy.appLock2018.ui.binding.action;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;

public class GuardedAction<T> {

    private Func0<Boolean> enabledCondition;

    private Action0 action;

    private Action1<T> valueAction;

    public GuardedAction(Action0 action) {
        this.action = action;
    }

    public GuardedAction(Action1<T> valueAction) {
        this.valueAction = valueAction;
    }

    /**
     * A null condition counts as enabled; otherwise the condition is checked again on every call.
     */
    private boolean checkEnabled() {
        return enabledCondition == null ? true : enabledCondition.call();
    }

    public void run() {
        if(action != null && checkEnabled()) {
            action.call();
        }
    }

    public void emit(T value) {
        if(valueAction != null && checkEnabled()) {
            valueAction.call(value);
        }
    }
}
