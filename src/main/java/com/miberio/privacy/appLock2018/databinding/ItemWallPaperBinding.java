/*
 * Binds one remote wallpaper tile: the WallPaper supplies the image URL and an isApplied flag that
 * shows or hides the applied label, and a RemoteWallPaperPresenter receives clicks on the image.
 * Setters and the isApplied callback OR bits into mDirtyFlags, and executeBindings takes those
 * bits and updates only the affected views. Clicks go through a single listener created in the
 * constructor. That listener calls back into _internalCallbackOnClick, which reads the current
 * wallPaper and clickHandler at click time rather than at bind time.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.ui.binding.ImageLoaders;
import com.miberio.privacy.appLock2018.ui.list.RemoteWallPaperPresenter;
import com.miberio.privacy.appLock2018.ui.widget.DynamicHeightImageView;

public class ItemWallPaperBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView appliedText;
    public final DynamicHeightImageView wallPaperImage;
    private final FrameLayout root;
    private WallPaper wallPaper;
    private RemoteWallPaperPresenter clickHandler;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 means isApplied changed, 0x2 a new wallPaper, 0x4 a new clickHandler and 0x8 a
     * full refresh.
     */
    private long mDirtyFlags = -1L;

    public ItemWallPaperBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, slot 0, used for the wallpaper's isApplied.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appliedText = (TextView) bindings[2];
        this.appliedText.setTag(null);
        this.wallPaperImage = (DynamicHeightImageView) bindings[1];
        this.wallPaperImage.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // The listener's id 1 is the sourceId later passed to _internalCallbackOnClick. The
        // listener is created once and reused across rebinds.
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public static ItemWallPaperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemWallPaperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemWallPaperBinding)DataBindingUtil.inflate(inflater, R.layout.item_wallpaper, root, attachToRoot, bindingComponent);
    }
    public static ItemWallPaperBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_wallpaper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWallPaperBinding(bindingComponent, view);
    }

    /**
     * Field id 0 is the whole-value change; any other id reports no change.
     */
    private boolean onChangeAppliedObservable(ObservableBoolean modelApplied, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both fields are read when the click happens, so a handler set after binding still
        // receives the click. With no handler the click does nothing, and a null wallPaper is
        // passed on unchanged.
        WallPaper wallPaper = this.wallPaper;
        boolean clickHandlerJavaLangObjectNull = false;
        RemoteWallPaperPresenter clickHandler = this.clickHandler;

        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        if (clickHandlerJavaLangObjectNull) {
            clickHandler.onWallPaperClick(callbackArg_0, wallPaper);
        }
    }

    public void setWallPaper(WallPaper wallPaper) {
        this.wallPaper = wallPaper;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * No mask in executeBindings tests 0x4, so a new handler changes no view. It takes effect
     * through the click listener instead.
     */
    public void setClickHandler(RemoteWallPaperPresenter clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 7:
                setWallPaper((WallPaper) variable);
                return true;
            case 6:
                setClickHandler((RemoteWallPaperPresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppliedObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        android.databinding.ObservableBoolean wallPaperApplied = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WallPaper wallPaper = this.wallPaper;
        RemoteWallPaperPresenter clickHandler = this.clickHandler;
        String wallPaperImageUrl;
        int wallPaperAppliedTextViewVISIBLEViewVISIBLE;

        // 0xb covers applied, wallPaper and full refresh, the inputs that decide the label.
        if ((dirtyFlags & 0xbL) != 0) {
            // The URL is taken only when the wallPaper itself changed or everything is
            // invalidated. An applied flip alone leaves it null, and the 0xa test then skips the
            // image load below.
            wallPaperImageUrl = ((dirtyFlags & 0xaL) != 0 && wallPaper != null) ? wallPaper.imageUrl : null;
            if (wallPaper != null) {
                wallPaperApplied = wallPaper.isApplied;
            }
            // Re-registering slot 0 follows a replaced wallPaper to its own isApplied, or
            // unregisters it when that is absent.
            updateRegistration(0, wallPaperApplied);
            boolean wallPaperAppliedGet;
            if (wallPaperApplied != null) {
                wallPaperAppliedGet = wallPaperApplied.get();
            }
            else {
                wallPaperAppliedGet = false;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (wallPaperAppliedGet) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: isApplied goes true and bit 0x1 arrives, so the label becomes VISIBLE and
            // nothing else is touched.
            wallPaperAppliedTextViewVISIBLEViewVISIBLE = wallPaperAppliedGet ? View.VISIBLE : View.GONE;
        }
        else {
            wallPaperImageUrl = null;
            wallPaperAppliedTextViewVISIBLEViewVISIBLE = 0;
        }

        if ((dirtyFlags & 0xbL) != 0) {
            this.appliedText.setVisibility(wallPaperAppliedTextViewVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full refresh, which the constructor triggers
            // once.
            this.wallPaperImage.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null wallPaper passes a null URL through to the loader.
            ImageLoaders.loadImageDefault(this.wallPaperImage, wallPaperImageUrl, 0);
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
     * 0x8 matches every mask in executeBindings, so this refreshes the label, listener and image
     * together.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
