/*
 * Data-binding class for the local wallpaper list screen. It maps the inflated views into fields,
 * holds one WallPaperListViewModel, and pushes its state into the grid, the floating button and
 * the list adapter. Setting the view model, or a change in its observed items list, sets bits in
 * dirtyFlags and requests a rebind. executeBindings then takes those bits and clears them under
 * the lock, and updates only what they mark. Bit 0x1 means the items list changed, 0x2 means a new
 * view model, and 0x4 (from invalidateAll) forces every binding.
 */
package com.miberio.privacy.appLock2018.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.binding.FabVisibilityBinder;
import com.miberio.privacy.appLock2018.ui.binding.RecyclerViewBinder;
import com.miberio.privacy.appLock2018.ui.binding.action.ActionHolder;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedAction;
import com.miberio.privacy.appLock2018.ui.decoration.SpacingDecorationFactory;
import com.miberio.privacy.appLock2018.ui.list.WallPaperListViewModel;
import com.github.clans.fab.FloatingActionButton;

public class FragmentLocalWallpaperListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id, mapped to their bindings-array slots 3 to 6. Slots 0 to 2 come from the
     * views' binding tags, which the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.btn_delete, 4);
        sViewsWithIds.put(R.id.empty_text, 5);
        sViewsWithIds.put(R.id.loading_progress, 6);
    }

    public final ImageView btnBack;

    public final TextView btnDelete;

    public final TextView emptyText;

    public final FloatingActionButton fab;

    public final ProgressBar loadingProgress;

    private final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    private WallPaperListViewModel viewModel;
    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1;

    public FragmentLocalWallpaperListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields; slot 0 is the items list registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        // 7 is the size of the bindings array, covering the slots 0 to 6 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[3];
        this.btnDelete = (TextView) bindings[4];
        this.emptyText = (TextView) bindings[5];
        this.fab = (FloatingActionButton) bindings[2];
        // Clears the tag mapBindings used to find this view; the root layout and the list are
        // treated the same way.
        this.fab.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies every binding, including
        // the spacing decoration.
        invalidateAll();
    }

    // Bit 0x4 marks a full rebind.
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        // Only variable id 6 is accepted; any other id returns false so the caller knows nothing
        // was set.
        if (6 == variableId) {
            setViewModel((WallPaperListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(WallPaperListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 refreshes the layout manager, the button visibility, the scroll listener and
            // the adapter, but not the spacing decoration.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public static FragmentLocalWallpaperListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker string, so a binding is never built
        // over the wrong layout.
        if (!"layout/fragment_local_wallpaper_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLocalWallpaperListBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags together under the lock means a change arriving during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.OnItemBind<Object> itemsItemBinding = null;
        ObservableList<Object> items = null;
        WallPaperListViewModel viewModel = this.viewModel;
        GridLayoutManager recyclerViewLayoutManager = null;
        ActionHolder<Boolean> itemsFabVisibility = null;
        GuardedAction<Boolean> itemsOnLoadMoreCommand = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                itemsItemBinding = viewModel.itemBinding;
                items = viewModel.items;
            }
            // Re-registers observation on the current items list, or drops it when the list is
            // null, so later list changes reach onChangeItems.
            updateRegistration(0, items);

            // An items-only change (0x1) skips this block, leaving the button, the layout manager
            // and the scroll listener as they are. A new view model or a full rebind reads them
            // again.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                itemsFabVisibility = viewModel.selectAllSubject;
                itemsOnLoadMoreCommand = viewModel.selectAllCommand;
                // A new layout manager is created on every pass that carries 0x2 or 0x4.
                recyclerViewLayoutManager = viewModel.createLayoutManager(this.recyclerView);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With no view model set, these three calls receive nulls.
            FabVisibilityBinder.bindFabVisibility(this.fab, itemsFabVisibility);
            this.recyclerView.setLayoutManager(recyclerViewLayoutManager);
            RecyclerViewBinder.setScrollDirectionListener(this.recyclerView, itemsOnLoadMoreCommand);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only when 0x4 is set, so this runs on the first pass and on later invalidateAll
            // calls, not on view model or items changes.
            RecyclerViewBinder.addItemDecoration(this.recyclerView, SpacingDecorationFactory.create(this.recyclerView.getResources().getDimension(R.dimen.item_spacing)));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three bits re-sets the adapter from the item binding and the list, with
            // no custom adapter, item ids or view holder factory.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, me.tatarka.bindingcollectionadapter2.ItemBinding.of(itemsItemBinding), items, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<Object>) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds<? super Object>) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItems((ObservableList<Object>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItems(ObservableList<Object> items, int fieldId) {
        // Only field id 0 marks the items dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
