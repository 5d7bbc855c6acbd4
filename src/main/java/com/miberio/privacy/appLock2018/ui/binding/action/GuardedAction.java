package com.miberio.privacy.appLock2018.ui.binding.action;

import rx.c.a_2;
import rx.c.b_2;
import rx.c.e;

/**
 * Each instance holds either a plain action or a value action, never both. run() does nothing for
 * a value action, and emit() does nothing for a plain one.
 */
public class GuardedAction<T> {

    private e<Boolean> enabledCondition;

    private a_2 action;

    private b_2<T> valueAction;

    public GuardedAction(a_2 action) {
        this.action = action;
    }

    public GuardedAction(b_2<T> valueAction) {
        this.valueAction = valueAction;
    }

    private boolean checkEnabled() {
        // No condition means enabled.
        return enabledCondition == null ? true : enabledCondition.call();
    }

    public void run() {
        if(action != null && checkEnabled()) {
            action.a();
        }
    }

    public void emit(T value) {
        if(valueAction != null && checkEnabled()) {
            valueAction.call(value);
        }
    }
}
