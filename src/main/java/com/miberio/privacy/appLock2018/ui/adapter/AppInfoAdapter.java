/*
 * RecyclerView adapter that shows apps through data binding: one row per AppInfo, with a shared
 * listener as each row's view model. setItems replaces the whole list and redraws all rows.
 * getCheckedPackages collects the package names of rows that are checked. Position lookup and the
 * listener go through package-private hooks, so a subclass can insert extra rows and swap the
 * listener.
 */
package com.miberio.privacy.appLock2018.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miberio.privacy.appLock2018.databinding.ItemAppBinding;
import com.miberio.privacy.appLock2018.entity.AppInfo;
import com.miberio.privacy.appLock2018.ui.list.AppItemListener;
import com.miberio.privacy.appLock2018.ui.list.DefaultAppItemListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list: setItems clears and refills it rather than keeping the caller's
     * list.
     */
    List<AppInfo> items = new ArrayList<>();
    DefaultAppItemListener selector = new DefaultAppItemListener();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAppBinding binding = ItemAppBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent,
                false);
        return new AppInfoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goes through getAppInfo so subclasses can shift positions around extra rows.
        AppInfo item = getAppInfo(position);
        AppInfoViewHolder itemHolder = (AppInfoViewHolder) holder;
        itemHolder.binding.setAppInfo(item);
        itemHolder.binding.setViewModel(getSelectionListener());
        // Applies the bindings now instead of on the next frame, so a recycled row does not
        // briefly show the previous app.
        itemHolder.binding.executePendingBindings();
    }

    public void setItems(List<AppInfo> apps) {
        items.clear();
        // Null or empty input leaves the list empty instead of failing.
        if (apps != null && !apps.isEmpty()) {
            items.addAll(apps);
        }
        notifyDataSetChanged();
    }

    AppItemListener getSelectionListener() {
        return selector;
    }

    AppInfo getAppInfo(int position) {
        return items.get(position);
    }

    static class AppInfoViewHolder extends RecyclerView.ViewHolder {

        ItemAppBinding binding;

        AppInfoViewHolder(ItemAppBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Returns a set, so duplicate package names collapse to one; it is empty when nothing is
     * checked.
     */
    public Set<String> getCheckedPackages(){
        Set<String> checkedPackages = new HashSet<>();
        for(AppInfo app : items){
            if(app.isChecked()){
                checkedPackages.add(app.getPackageName());
            }
        }
        return checkedPackages;
    }
}
