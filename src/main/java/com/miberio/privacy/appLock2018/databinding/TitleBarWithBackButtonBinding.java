/*
 * Binds a title bar layout: a title string set through setTitle or setVariable(5, ...) is copied
 * into the title TextView on the next executeBindings. The back button is only exposed as a field
 * for callers to wire up; nothing here binds it.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.R;

public class TitleBarWithBackButtonBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.btn_back to index 2 of the bindings array, so that view is found by its id rather
     * than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_back, 2);
    }
    public final ImageView backButton;
    private final LinearLayout root;
    private final TextView titleText;
    private String title;
    /**
     * 0x1 means a new title and 0x2 a full refresh.
     */
    private long mDirtyFlags = -1L;

    public TitleBarWithBackButtonBinding(DataBindingComponent bindingComponent, View root) {
        // There are no observable slots because the title is a plain String, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Unlike the other two views, the back button's tag is left untouched.
        this.backButton = (ImageView) bindings[2];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static TitleBarWithBackButtonBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/title_bar_with_back_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleBarWithBackButtonBinding(bindingComponent, view);
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 5:
                setTitle((String) variable);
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
        String title = this.title;

        if ((dirtyFlags & 0x3L) != 0) {
            // Runs for a new title or a full refresh, and a null title is passed through to the
            // adapter as is.
            TextViewBindingAdapter.setText(this.titleText, title);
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
     * Setting 0x2 makes the constructor's first pass write the title, even if setTitle is never
     * called.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
