/*
 * Wraps one local wallpaper for a grid cell. It shares the list's selection flag and sends taps
 * and long presses back to the owning list view model with this paper.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.databinding.ObservableBoolean;

import com.miberio.privacy.appLock2018.entity.LocalWallPaper;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedAction;
import com.miberio.privacy.appLock2018.ui.binding.action.GuardedSupplier;

import rx.functions.Action0;
import rx.functions.Func0;

public class WallPaperItemViewModel {

    public final LocalWallPaper paper;
    public final ObservableBoolean selectionMode;

    private WallPaperListViewModel owner;

    public WallPaperItemViewModel(LocalWallPaper paper, ObservableBoolean selectionMode, WallPaperListViewModel owner) {
        this.paper = paper;
        // The same ObservableBoolean instance is shared by every item, so one change reaches all
        // cells.
        this.selectionMode = selectionMode;
        this.owner = owner;
    }

    public final GuardedAction clickCommand = new GuardedAction<>(new Action0() {
        @Override
        public void call() {
            owner.onClick(paper);
        }
    });

    public final GuardedSupplier<Void,Boolean> longClickCommand =new GuardedSupplier<>(new Func0<Boolean>() {
        @Override
        public Boolean call() {
            owner.onLongClick(paper);
            // Returns true to report the long press as handled.
            return true;
        }
    });

}
