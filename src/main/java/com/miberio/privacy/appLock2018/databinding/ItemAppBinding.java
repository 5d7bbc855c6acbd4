/*
 * Data-binding class for one row of the app list. It shows an AppInfo's icon, name and checked
 * state, and forwards row clicks and switch toggles to an AppItemListener along with that AppInfo.
 * The AppInfo is observed as field 0, so each of its property changes sets its own dirty bit, and
 * executeBindings refreshes only the views those bits touch. The bits are 0x1 for a whole AppInfo
 * change, 0x2 for a new listener, 0x4 for the icon, 0x8 for the name, 0x10 for the checked state
 * and 0x20 for a full rebind.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.AppInfo;
import com.miberio.privacy.appLock2018.ui.list.AppItemListener;
import com.miberio.privacy.appLock2018.ui.list.DefaultAppItemListener;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

public class ItemAppBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView appIcon;

    public final TextView appName;

    public final SmoothSwitch appSwitch;
    public final LinearLayout rootLayout;
    /**
     * The switch callback carries source id 2 and the row click id 1, though neither handler below
     * checks the id.
     */
    private final com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton.OnCheckedChangeListener mCallback3;

    private final android.view.View.OnClickListener mCallback4;
    private AppInfo appInfo;
    private AppItemListener viewModel;
    /**
     * -1 only until the constructor's invalidateAll sets it to 0x20.
     */
    private long dirtyFlags = -1;

    public ItemAppBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed field: slot 0 holds the AppInfo registered in setAppInfo.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appIcon = (ImageView) bindings[1];
        this.appIcon.setTag(null);
        this.appName = (TextView) bindings[2];
        this.appName.setTag(null);
        this.appSwitch = (SmoothSwitch) bindings[3];
        this.appSwitch.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        mCallback3 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    // Bit 0x20 marks a full rebind.
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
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
        // Variable id 2 sets the AppInfo and 6 sets the listener; any other id returns false.
        if (2 == variableId) {
            setAppInfo((AppInfo) variable);
        }
        else if (6 == variableId) {
            setViewModel((AppItemListener) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppInfo(AppInfo appInfo) {
        // Registering before storing means property changes on the new AppInfo reach
        // onChangeAppInfo, and the previous AppInfo is no longer watched.
        updateRegistration(0, appInfo);
        this.appInfo = appInfo;
        synchronized (this) {
            // 0x1 falls inside all three property masks, so the icon, name and checked state are
            // refreshed together.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setViewModel(AppItemListener viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 is outside every mask in executeBindings, so a new listener updates no view; the
            // handlers read it only when they fire.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public static ItemAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemAppBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_app, root, attachToRoot, bindingComponent);
    }
    public static ItemAppBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAppBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String appInfoGetAppName = null;
        Drawable appInfoGetAppIcon = null;
        AppInfo appInfo = this.appInfo;
        boolean appInfoIsChecked = false;
        AppItemListener viewModel = this.viewModel;

        // 0x3d is every bit except 0x2, and each nested mask joins one property bit to 0x1 and
        // 0x20. For example, an icon-only change (0x4) passes 0x3d and 0x25 but neither 0x29 nor
        // 0x31, so only the icon is read and set.
        if ((dirtyFlags & 0x3dL) != 0) {
                if ((dirtyFlags & 0x29L) != 0) {
                        if (appInfo != null) {
                            // read appInfo.getAppName()
                            appInfoGetAppName = appInfo.getAppName();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (appInfo != null) {
                            // read appInfo.getAppIcon()
                            appInfoGetAppIcon = appInfo.getAppIcon();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (appInfo != null) {
                            // read appInfo.isChecked()
                            appInfoIsChecked = appInfo.isChecked();
                        }
                }
        }
        // With a null AppInfo, the icon and name are set to null and the switch to false.
        if ((dirtyFlags & 0x25L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.appIcon, appInfoGetAppIcon);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appName, appInfoGetAppName);
        }
        // Listeners are attached only on a full rebind, before the checked state below is applied.
        if ((dirtyFlags & 0x20L) != 0) {
            this.appSwitch.setOnCheckedChangeListener(this.mCallback3);
            this.rootLayout.setOnClickListener(this.mCallback4);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Goes through DefaultAppItemListener.setCheckedQuietly rather than setting the switch
            // directly.
            DefaultAppItemListener.setCheckedQuietly(this.appSwitch, appInfoIsChecked);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Passes the AppInfo held at click time, which may be null; only the listener being null
        // stops the call.
        AppInfo appInfo = this.appInfo;
        AppItemListener viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onItemClick(callbackArg_0, appInfo);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton callbackArg_0, boolean callbackArg_1) {
        // The new checked state comes from the switch's argument; this handler neither reads nor
        // writes the AppInfo's own flag.
        AppInfo appInfo = this.appInfo;
        AppItemListener viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onCheckedChanged(callbackArg_0, callbackArg_1, appInfo);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppInfo((AppInfo) object, fieldId);
            default:
                return false;
        }
    }
    private boolean onChangeAppInfo(AppInfo appInfo, int fieldId) {
        // Field id 0 dirties all three properties through 0x1, and ids 1, 3 and 4 each dirty one
        // view; any other id returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

}
