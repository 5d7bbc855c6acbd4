/*
 * Data-binding class for the rate-us header, wiring its two buttons to a RateUsPresenter through
 * click callbacks. The listeners are attached only on a full rebind. Each click reads the
 * presenter current at that moment, so replacing the presenter needs no view update. The later
 * button calls dismiss, the rate button calls onRateClick with the clicked view, and with no
 * presenter set a click does nothing.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.list.RateUsPresenter;

public class HeaderRateBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views; the root and both buttons are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView rateButton;

    public final TextView laterButton;
    private final LinearLayout rootLayout;
    /**
     * Built once in the constructor with source id 1, and mCallback2 with id 2;
     * _internalCallbackOnClick switches on that id.
     */
    private final android.view.View.OnClickListener mCallback1;

    private final android.view.View.OnClickListener mCallback2;
    private RateUsPresenter viewModel;
    private long dirtyFlags = -1;

    public HeaderRateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rateButton = (TextView) bindings[1];
        this.rateButton.setTag(null);
        this.laterButton = (TextView) bindings[2];
        this.laterButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Must exist before invalidateAll, because the first executeBindings attaches these
        // listeners.
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    // Bit 0x2 marks a full rebind.
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((RateUsPresenter) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(RateUsPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 requests a rebind, but executeBindings acts only on 0x2, so a new presenter
            // changes nothing on screen and is read only when a click arrives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public static HeaderRateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HeaderRateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (HeaderRateBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.header_rate, root, attachToRoot, bindingComponent);
    }
    public static HeaderRateBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view without this layout's marker tag, so a binding is never built over the
        // wrong layout.
        if (!"layout/header_rate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderRateBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RateUsPresenter viewModel = this.viewModel;
        // True only after invalidateAll, so the listeners are attached on the first pass and not
        // again on presenter changes.
        if ((dirtyFlags & 0x2L) != 0) {
            // The rate button gets callback 2 and the later button callback 1, matching the cases
            // in _internalCallbackOnClick.
            this.rateButton.setOnClickListener(mCallback2);
            this.laterButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Later button: reads the presenter at click time and does nothing if none is set.
                RateUsPresenter viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.dismiss();
                }
                break;
            }
            case 2: {
                // Rate button: passes the clicked view on to the presenter.
                RateUsPresenter viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onRateClick(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so there is no field change to handle.
        return false;
    }
}
