/*
 * Binds one local wallpaper list item: a WallPaperItemViewModel drives an image with click and
 * long-click actions, an applied label and a check icon. Setters and observable callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings later takes those bits, clears them
 * under the lock, and touches only the views whose inputs changed. Three ObservableBoolean slots
 * are watched: slot 0 is the paper's isChecked, slot 1 is the model's selectionMode, and slot 2 is
 * the paper's isApplied. Each slot is re-registered as executeBindings reads it, so a later change
 * routes back through onFieldChange.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.entity.LocalWallPaper;
import com.miberio.privacy.appLock2018.ui.binding.ImageLoaders;
import com.miberio.privacy.appLock2018.ui.binding.ViewClickBinder;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedAction;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedSupplier;
import com.miberio.privacy.appLock2018.ui.list.WallPaperItemViewModel;
import com.miberio.privacy.appLock2018.ui.widget.DynamicHeightImageView;

public class ItemLocalWallpaperBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView appliedText;
    public final ImageView checkIcon;
    public final DynamicHeightImageView wallPaperImage;
    private final FrameLayout root;
    private WallPaperItemViewModel viewModel;
    /**
     * Bit map: 0x1 is checked, 0x2 is selection mode, 0x4 is applied, 0x8 is a new view model and
     * 0x10 is a full refresh. Starting at -1 marks everything dirty until the constructor's
     * invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ItemLocalWallpaperBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 tells the base class how many observable slots to track, matching slot ids 0 to 2
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings returns the 4 tagged views by index: 0 is the root frame, 1 the image, 2 the
        // applied text and 3 the check icon. Each tag is cleared once its view is captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appliedText = (TextView) bindings[2];
        this.appliedText.setTag(null);
        this.checkIcon = (ImageView) bindings[3];
        this.checkIcon.setTag(null);
        this.wallPaperImage = (DynamicHeightImageView) bindings[1];
        this.wallPaperImage.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to fill every view even if no setter is ever called.
        invalidateAll();
    }

    public static ItemLocalWallpaperBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout, so the index-based casts in the
        // constructor cannot land on the wrong view types.
        if (!"layout/item_local_wallpaper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLocalWallpaperBinding(bindingComponent, view);
    }

    /**
     * Only field id 0, the whole-value change of the ObservableBoolean, marks the item dirty. Any
     * other id returns false, so no rebind is scheduled.
     */
    private boolean onChangeCheckedObservable(ObservableBoolean modelChecked, int fieldId) {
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
    /**
     * Slot 1 holds the view model's selectionMode, so its bit 0x2 drives the check icon.
     */
    private boolean onChangeLockedObservable(ObservableBoolean modelLocked, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAppliedObservable(ObservableBoolean modelApplied, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Replacing the model sets 0x8, which re-reads the click actions, image path, applied state
     * and selection state. Id 6 is the same binding id that setVariable accepts.
     */
    public void setViewModel(WallPaperItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 6:
                setViewModel((WallPaperItemViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckedObservable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeLockedObservable((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeAppliedObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing under the lock means a change arriving during binding sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GuardedSupplier<Void, Boolean> viewModelOnLongClick = null;
        LocalWallPaper viewModelWallPaper = null;
        String imageFilePath = null;
        GuardedAction viewModelOnClick = null;
        ObservableBoolean applied = null;
        int appliedVisibility = 0;
        boolean selectModeGet = false;
        WallPaperItemViewModel viewModel1 = this.viewModel;

        // 0x1f covers every input bit. The result bits 0x20 to 0x400 are added only to this local
        // copy, never to mDirtyFlags.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Click commands depend only on the model itself, so they are read on 0x8 or 0x10
            // alone.
            if ((dirtyFlags & 0x18L) != 0 && viewModel1 != null) {
                viewModelOnLongClick = viewModel1.longClickCommand;
                viewModelOnClick = viewModel1.clickCommand;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel1 != null) {
                    viewModelWallPaper = viewModel1.paper;
                }
                if ((dirtyFlags & 0x18L) != 0 && viewModelWallPaper != null) {
                    imageFilePath = viewModelWallPaper.imageFilePath;
                }
                if (viewModelWallPaper != null) {
                    applied = viewModelWallPaper.isApplied;
                }
                // Re-registering slot 2 on each pass moves the listener to the current paper's
                // isApplied, or drops it when applied is null.
                updateRegistration(2, applied);
                boolean appliedGet = ((applied != null) ? applied.get() : false);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (appliedGet) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // A null model or paper counts as not applied, which hides the label.
                appliedVisibility = appliedGet ? View.VISIBLE : View.GONE;
            }
            // 0x1b covers checked, selection mode, model and full refresh, the inputs that decide
            // the check icon.
            if ((dirtyFlags & 0x1bL) != 0) {
                ObservableBoolean selectMode = ((viewModel1 != null) ? viewModel1.selectionMode : null);
                updateRegistration(1, selectMode);
                selectModeGet = ((selectMode != null) ? selectMode.get() : false);
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (selectModeGet) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        boolean checkedGet = false;
        // the checked state is only read while the selection mode is on
        if ((dirtyFlags & 0x100L) != 0) {
            // The paper is fetched again here because the earlier read only ran under 0x1c. A lone
            // selection mode change (0x2) does not hit that mask.
            if (viewModel1 != null) {
                viewModelWallPaper = viewModel1.paper;
            }
            ObservableBoolean checked = ((viewModelWallPaper != null) ? viewModelWallPaper.isChecked : null);
            updateRegistration(0, checked);
            checkedGet = ((checked != null) ? checked.get() : false);
        }
        int checkIconVisibility = 0;
        if ((dirtyFlags & 0x1bL) != 0) {
            // Example: selection mode turns off and bit 0x2 arrives, so selectModeGet is false and
            // 0x80 is set instead of 0x100. The checked read is skipped, and the icon goes GONE
            // whatever isChecked holds.
            if (!selectModeGet) {
                checkedGet = false;
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                if (checkedGet) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            checkIconVisibility = checkedGet ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            this.appliedText.setVisibility(appliedVisibility);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.checkIcon.setVisibility(checkIconVisibility);
        }
        // The image, click and long-click bindings are redone only when the model changes or
        // everything is invalidated. A checked or applied flip leaves the loaded image alone.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewClickBinder.setClickAction(this.wallPaperImage, viewModelOnClick);
            ImageLoaders.loadImage(this.wallPaperImage, imageFilePath);
            ViewClickBinder.setLongClickAction(this.wallPaperImage, viewModelOnLongClick);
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
     * Assigning 0x10 rather than OR-ing it is enough, because 0x10 alone satisfies every mask in
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
