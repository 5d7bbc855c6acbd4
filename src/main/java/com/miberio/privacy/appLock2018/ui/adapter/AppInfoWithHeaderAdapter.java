/*
 * Extends the app list with at most one extra row at position 0. While the rate presenter is
 * visible that row is the rate-us row; otherwise it is a header view supplied by the caller, once
 * the header is enabled. View types 0, 1 and 2 stand for the rate row, the header and an app row.
 * Counting, view types and the app position offset follow the same rule: the rate row wins over
 * the header, and app rows start at 1 whenever either extra row is present.
 */
package com.miberio.privacy.appLock2018.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miberio.privacy.appLock2018.databinding.HeaderRateBinding;
import com.miberio.privacy.appLock2018.entity.AppInfo;
import com.miberio.privacy.appLock2018.ui.adapter.viewholder.PlaceholderViewHolder;
import com.miberio.privacy.appLock2018.ui.list.AppItemListener;
import com.miberio.privacy.appLock2018.ui.list.AppLockItemListener;
import com.miberio.privacy.appLock2018.ui.list.RateUsPresenter;
import com.miberio.privacy.appLock2018.util.AppSettings;

public class AppInfoWithHeaderAdapter extends AppInfoAdapter
        implements RateUsPresenter.RateUsListener {

    /**
     * Created with this adapter and reports the rate row's dismissal back through onDismissed.
     */
    private RateUsPresenter rateUsPresenter;

    private boolean showHeader = false;
    /**
     * Set by the caller after construction; until then no header row is counted, even if
     * showHeader is true.
     */
    private View headerView;

    /**
     * Replaces the base listener as the view model for app rows.
     */
    private AppLockItemListener itemListener = new AppLockItemListener();
    public AppInfoWithHeaderAdapter(Context context) {
        rateUsPresenter = new RateUsPresenter(context, this);
        rateUsPresenter.setListener(this);

        // The header stays hidden while the rate row is still to be shown.
        showHeader = !AppSettings.isShowRatingHeader(context);
    }

    private boolean hasHeader() {
        return showHeader && headerView != null;
    }

    @Override
    public int getItemCount() {
        // The rate row and the header share position 0, so at most one extra row is counted. For
        // example, 10 apps with the rate row visible give 11.
        int rate = rateUsPresenter.isVisible() ? 1 : 0;
        int header = hasHeader() && rate == 0 ? 1 : 0;
        return super.getItemCount() + header + rate;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be an extra row; every other position maps to an app.
        if (position == 0) {
            if (rateUsPresenter.isVisible()) {
                return 0;
            } else if (hasHeader()) {
                return 1;
            }
        }

        // Also the type for position 0 when neither extra row is present.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown view type.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                HeaderRateBinding binding = HeaderRateBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false);
                holder = new ListItemViewHolder(binding);
                break;

            case 1:
                // The header view may still be attached to a previous parent
                if (this.headerView != null
                        && this.headerView.getParent() != null) {
                    ((ViewGroup) this.headerView.getParent()).removeView(this.headerView);
                }
                // The same View instance backs every header holder, which is why it is detached
                // from any old parent first.
                holder = new PlaceholderViewHolder(this.headerView);
                break;

            case 2:
                holder = super.onCreateViewHolder(parent, viewType);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row needs no binding, because the supplied view is shown as it is.
        switch (getItemViewType(position)) {
            case 0:
                ListItemViewHolder rateHolder = (ListItemViewHolder) holder;
                rateHolder.binding
                        .setViewModel(rateUsPresenter);
                rateHolder.binding
                        .executePendingBindings();
                break;

            case 2:
                super.onBindViewHolder(holder, position);
                break;

            default:
                break;
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    AppItemListener getSelectionListener() {
        return itemListener;
    }

    @Override
    AppInfo getAppInfo(int position) {

        // Example: with the rate row visible and no header, position 1 maps to app 0. A header
        // replaces the rate offset, but either way the offset is 1, which matches the single extra
        // row counted in getItemCount.
        int offset = rateUsPresenter.isVisible() ? 1 : 0;
        offset = hasHeader() ? 1 : offset;
        return super.getAppInfo(position - offset);
    }

    /**
     * Dismissing the rate row, rated or not, turns the header on. Its row is inserted at 0 only if a
     * header view is set.
     */
    @Override
    public void onDismissed() {
        showHeader = true;
        if (hasHeader()) {
            notifyItemInserted(0);
        }
    }

    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        HeaderRateBinding binding;

        ListItemViewHolder(HeaderRateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
