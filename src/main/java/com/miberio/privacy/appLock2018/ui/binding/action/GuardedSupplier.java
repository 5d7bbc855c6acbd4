package com.miberio.privacy.appLock2018.ui.binding.action;

import rx.c.e;

public class GuardedSupplier<T, R> {
    private e<Boolean> enabledCondition;

    private e<R> supplier;

    public GuardedSupplier(e<R> supplier) {
        this.supplier = supplier;
    }

    private boolean checkEnabled() {
        return enabledCondition == null ? true : enabledCondition.call();
    }

    public R get() {
        if(supplier != null && checkEnabled()) {
            return supplier.call();
        }

        // Returns null both when there is no supplier and when disabled, so callers cannot tell
        // the two apart.
        return null;
    }
}
