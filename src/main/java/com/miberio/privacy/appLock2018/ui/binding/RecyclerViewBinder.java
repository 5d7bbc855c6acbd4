/*
 * Static RecyclerView helpers: one adds an item decoration only when one is given, and the other
 * reports changes of scroll direction to a GuardedAction.
 */
package com.miberio.privacy.appLock2018.ui.binding;

import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

import com.miberio.privacy.appLock2018.ui.binding.action.GuardedAction;

public class RecyclerViewBinder {
    public static void addItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        if(itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Emits true when scrolling turns upward and false when it turns downward, once per change
     * rather than once per frame. scrollUp starts as true, so a first upward scroll emits nothing.
     * Example: with a touch slop of 8, a dy of -3 is ignored, while a dy of 20 after an upward
     * phase emits false.
     */
    public static void setScrollDirectionListener(RecyclerView recyclerView, final GuardedAction<Boolean> action) {
        final ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean scrollUp = true;


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //Limit trigger only when user did scroll
                if (Math.abs(dy) < configuration.getScaledTouchSlop()) {
                    return;
                }

                boolean scrollUpNew = dy < 0;
                if (scrollUp != scrollUpNew) {
                    scrollUp = scrollUpNew;
                    action.emit(scrollUp);
                }
            }
        });
    }
}
