/*
 * Wraps an already built view as a holder with no binding of its own; the wallpaper adapter uses
 * it for its header.
 */
package com.miberio.privacy.appLock2018.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A placeholder for adapter
 */

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
