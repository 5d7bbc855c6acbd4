/*
 * Binds a list row that hosts a native ad by placing the NativeAdItem's adView inside the root
 * LinearLayout. The layout has no observable fields, so only setViewModel and invalidateAll mark
 * it dirty. executeBindings swaps the child whenever either bit is set.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.miberio.privacy.appLock2018.ui.binding.ViewGroupHelper;
import com.miberio.privacy.appLock2018.ui.list.NativeAdItem;

public class ItemNativeAdBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout root;
    private NativeAdItem viewModel;
    /**
     * 0x1 means a new model and 0x2 a full refresh. The value stays -1 until the constructor's
     * invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemNativeAdBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemNativeAdBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_native_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNativeAdBinding(bindingComponent, view);
    }

    public void setViewModel(NativeAdItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 6:
                setViewModel((NativeAdItem) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View viewModelAdView = null;
        NativeAdItem viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // A null model leaves viewModelAdView null, and that null is still passed to
                // replaceChildView below.
                viewModelAdView = viewModel.adView;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewGroupHelper.replaceChildView(this.root, viewModelAdView);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The constructor calls this too, so replaceChildView runs on the first pass even before a
     * model is set.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
