/*
 * Gives RecyclerView items pixel offsets so that grid and linear lists get even gaps. For a grid,
 * getItemOffsets reads the span count, the item's span index and size, and its row, then hands
 * them to applyOffsets. For a linear list it sets fixed side insets and adds vertical space by
 * adapter position. includeEdge decides whether the outer border also gets spacing.
 */
package com.miberio.privacy.appLock2018.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int sideSpacing = 0;
    private int verticalSpacing = 0;
    private boolean includeEdge = false;

    public SpacingItemDecoration(int sideSpacing, int verticalSpacing, boolean includeEdge) {
        this.sideSpacing = sideSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    // Splits the side spacing across the spans so every column gets the same width
    private void applyOffsets(Rect rect, int spanCount, int spanIndex, int spanSize, int row) {
        if (includeEdge) {
            // With edges, sideSpacing 10 and 2 spans, column 0 gets left 10*2/2=10 and right
            // 10*1/2=5, and column 1 gets 5 and 10. The borders and the middle gap are then all
            // 10. Integer division drops any remainder.
            rect.left = sideSpacing * (spanCount - spanIndex) / spanCount;
            rect.right = sideSpacing * (spanIndex + spanSize) / spanCount;

            if (row == 0) {
                rect.top = verticalSpacing;
            }

            rect.bottom = verticalSpacing;
        } else {
            // Without edges the same case gives column 0 left 0 and right 5, and column 1 left 5
            // and right 0. That leaves a gap of 10 inside and none at the borders.
            rect.left = sideSpacing * spanIndex / spanCount;
            rect.right = sideSpacing * (spanCount - spanSize - spanIndex) / spanCount;

            if (row > 0) {
                rect.top = verticalSpacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the rect, so any side not set below stays 0.
        super.getItemOffsets(rect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        // GridLayoutManager extends LinearLayoutManager, so the grid test must come first or grids
        // would get linear offsets.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            int spanCount = layoutManager.getSpanCount();
            int spanIndex = lp.getSpanIndex();
            int spanSize = lp.getSpanSize();
            int row = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);

            applyOffsets(rect, spanCount, spanIndex, spanSize, row);

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            rect.left = sideSpacing;
            rect.right = sideSpacing;

            if (includeEdge) {
                if (position == 0) {
                    rect.top = verticalSpacing;
                }

                rect.bottom = verticalSpacing;
            } else {
                if (position > 0) {
                    rect.top = verticalSpacing;
                }
            }
        }
    }
}
