/*
 * Lists online wallpapers through data binding, with an optional header view at position 0 that
 * shifts every wallpaper down by one. addWallPapers appends, notifies only the inserted range,
 * then passes the whole list to the presenter's trackApplied. The same presenter is bound as each
 * row's click handler. View type 2 is the header, wrapped in a PlaceholderViewHolder, and type 1
 * is a wallpaper row.
 */
package com.miberio.privacy.appLock2018.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miberio.privacy.appLock2018.databinding.ItemWallPaperBinding;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.ui.adapter.viewholder.PlaceholderViewHolder;
import com.miberio.privacy.appLock2018.ui.list.RemoteWallPaperPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for online wallpaper
 * <p>
 * Supports an optional header view
 */

public class WallPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WallPaper> wallPapers = new ArrayList<>();

    private RemoteWallPaperPresenter listener;

    /**
     * setHeaderView sends no notification, so the count change it causes reaches RecyclerView only
     * with the next notify.
     */
    private View headerView;

    public WallPaperAdapter(RemoteWallPaperPresenter listener) {
        this.listener = listener;
    }

    public void addWallPapers(List<WallPaper> wallPapers) {
        if (wallPapers == null || wallPapers.isEmpty()) {
            return;
        }

        // The start is read before adding and counts the header. For example, a header plus 3
        // wallpapers and 2 new ones gives an inserted range starting at 4 with size 2.
        int position = getItemCount();
        this.wallPapers.addAll(wallPapers);
        notifyItemRangeInserted(position, wallPapers.size());

        listener.trackApplied(getWallPapers());
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    private boolean hasHeader() {
        return headerView != null;
    }


    public List<WallPaper> getWallPapers() {
        return wallPapers;
    }

    @Override
    public int getItemCount() {
        return (hasHeader() ? 1 : 0) + wallPapers.size();
    }

    /**
     * Converts an adapter position to a list index. With a header, position 1 maps to index 0.
     */
    private WallPaper getWallPaper(int position) {
        position = hasHeader() ? position - 1 : position;
        return wallPapers.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && hasHeader() ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 1:
                ItemWallPaperBinding binding =
                        ItemWallPaperBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new WallPaperViewHolder(binding);
                break;
            case 2:
                // The single header view may still be attached from an earlier holder, and a view
                // can have only one parent, so it is detached first.
                View headerView = this.headerView;
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                holder = new PlaceholderViewHolder(headerView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                WallPaper wallPaper = getWallPaper(position);
                WallPaperViewHolder wallPaperViewHolder = (WallPaperViewHolder) holder;
                wallPaperViewHolder.binding.setWallPaper(wallPaper);
                wallPaperViewHolder.binding.setClickHandler(listener);
                // Applies the bound values now rather than on the next frame, so a recycled row
                // does not briefly show the previous wallpaper.
                wallPaperViewHolder.binding.executePendingBindings();
                break;
            case 2:
                // The header row needs no binding.
                break;
        }
    }

    private static class WallPaperViewHolder extends RecyclerView.ViewHolder {
        ItemWallPaperBinding binding;

        private WallPaperViewHolder(ItemWallPaperBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
