/*
 * Wraps a supplier behind an optional enabled condition, which counts as true when absent. get
 * returns the supplier's value when enabled and null otherwise, so callers must handle a null
 * result.
 */
package com.miberio.privacy.appLock2018.ui.binding.action;

import rx.functions.Func0;

public class GuardedSupplier<T, R> {
    private Func0<Boolean> enabledCondition;

    private Func0<R> supplier;

    public GuardedSupplier(Func0<R> supplier) {
        this.supplier = supplier;
    }

    private boolean checkEnabled() {
        return enabledCondition == null ? true : enabledCondition.call();
    }

    public R get() {
        if(supplier != null && checkEnabled()) {
            return supplier.call();
        }

        return null;
    }
}
