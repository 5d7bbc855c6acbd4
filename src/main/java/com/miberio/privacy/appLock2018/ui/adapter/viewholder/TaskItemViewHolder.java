/*
 * Holds one theme row's views, found by ButterKnife, along with the download id, position and
 * theme the adapter assigns. It switches the progress bar between not downloaded, downloading and
 * downloaded states.
 */
package com.miberio.privacy.appLock2018.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.CloudTheme;
import com.miberio.privacy.appLock2018.ui.widget.DynamicHeightImageView;

public class TaskItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Compared with task ids so that callbacks from a task for a recycled row are ignored.
     */
    public int downloadId;
    public int position;
    public CloudTheme theme;
    @BindView(R.id.theme_preview)
    public DynamicHeightImageView theme_preview;
    @BindView(R.id.theme_name)
    public TextView theme_name;
    @BindView(R.id.applied)
    public View applied;
    @BindView(R.id.preview_container)
    public FrameLayout preview_container;
    @BindView(R.id.download_progress)
    public ProgressBar taskPb;

    public TaskItemViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    /**
     * With unknown or zero bytes the bar becomes 0 of 1. Otherwise it shows a percent, for example
     * 250 of 1000 gives 25. The bar is hidden either way but keeps its value, and status is not
     * read.
     */
    public void updateNotDownloaded(int status, long current, long total) {
        if (current <= 0 || total <= 0) {
            this.taskPb.setMax(1);
            this.taskPb.setProgress(0);
        } else {
            this.taskPb.setMax(100);
            this.taskPb.setProgress((int) ((((float) current) / ((float) total)) * 100.0f));
        }
        this.taskPb.setVisibility(View.INVISIBLE);
    }

    public void update(int downloadId, int position) {
        this.downloadId = downloadId;
        this.position = position;
    }

    /**
     * Shows a visible percent bar, for example 512 of 2048 bytes gives 25.
     */
    public void updateDownloading(int status, long current, long total) {
        this.taskPb.setMax(100);
        this.taskPb.setProgress((int) ((((float) current) / ((float) total)) * 100.0f));
        this.taskPb.setVisibility(View.VISIBLE);
    }

    /**
     * A full 1 of 1 bar, kept hidden.
     */
    public void updateDownloaded() {
        this.taskPb.setMax(1);
        this.taskPb.setProgress(1);
        this.taskPb.setVisibility(View.INVISIBLE);
    }
}
