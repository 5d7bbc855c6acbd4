/*
 * List adapter for locally available themes. Each cell shows a preview scaled to its image's
 * aspect ratio and the theme name. The theme whose package matches the applied package gets an
 * applied marker and a selection stroke. Clicks on a preview go to one outside listener, which can
 * read the position and theme from tags on the clicked view. addThemes appends and clear empties
 * the list; setAppliedPackage does not redraw the list by itself.
 */
package com.miberio.privacy.appLock2018.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.LocalTheme;
import com.miberio.privacy.appLock2018.ui.widget.DynamicHeightImageView;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeListAdapter extends BaseAdapter implements View.OnClickListener{

    List<LocalTheme> themes = new ArrayList<>();
    /**
     * Compared with each theme's package name; null marks none as applied unless a theme's package
     * name is also null.
     */
    String appliedPackage;
    View.OnClickListener clickListener;

    public LocalTheme getTheme(int position){
        return themes.get(position);
    }

    public String getAppliedPackage(){
        return appliedPackage;
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    public void setAppliedPackage(String appliedPackage) {
        this.appliedPackage = appliedPackage;
    }

    public void addThemes(List<LocalTheme> items){
        // Null or empty input returns early without a redraw.
        if (items == null || items.isEmpty()) return;

        themes.addAll(items);
        notifyDataSetChanged();
    }

    public void clear(){
        themes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int i) {
        return getTheme(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // New cells are inflated once and get this adapter as the preview's click listener;
        // recycled cells reuse the holder stored in the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme, viewGroup, false);
            holder = new ViewHolder(convertView);
            holder.theme_preview.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocalTheme theme = getTheme(i);
        // Rewritten on every bind so a recycled preview reports its current position and theme.
        holder.theme_preview.setTag(R.id.position, i);
        holder.theme_preview.setTag(R.id.data, theme);

        holder.theme_name.setText(theme.name);
        // Height over width, computed in double to avoid integer division; a 600x1200 preview
        // gives 2.0, so the cell is twice as tall as it is wide.
        double ratio = 1.0 * theme.preview.getIntrinsicHeight() / theme.preview.getIntrinsicWidth();
        holder.theme_preview.setHeightRatio(ratio);
        holder.theme_preview.setImageDrawable(theme.preview);

        // The marker and the stroke use the same package match, so they always appear together.
        holder.applied.setVisibility(TextUtils.equals(theme.packageName, getAppliedPackage()) ? View.VISIBLE : View.GONE);

        boolean isApplied = TextUtils.equals(theme.packageName, getAppliedPackage());
        holder.preview_container.setForeground(isApplied
                ? viewGroup.getResources().getDrawable(R.drawable.selected_theme_stroke)
                : null);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Only preview clicks are forwarded; other ids are ignored.
        switch (view.getId()){
            case R.id.theme_preview:
                if(clickListener != null){
                    clickListener.onClick(view);
                }
                break;
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.theme_preview)
        DynamicHeightImageView theme_preview;
        @BindView(R.id.theme_name)
        TextView theme_name;
        @BindView(R.id.applied)
        View applied;
        @BindView(R.id.preview_container)
        FrameLayout preview_container;
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }


}
