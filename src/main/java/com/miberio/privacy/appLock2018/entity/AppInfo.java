/*
 * Observable holder for one app's icon, name, package name and checked flag; setters fire
 * data-binding change notifications so bound views refresh when the icon, name or checked state
 * changes.
 */
package com.miberio.privacy.appLock2018.entity;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;

public class AppInfo extends BaseObservable {
    private Drawable appIcon;
    private String appName;

    private String packageName;
    private boolean isChecked = false;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
        notifyPropertyChanged(1);
    }

    public void setAppName(String appName) {
        this.appName = appName;
        notifyPropertyChanged(3);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        notifyPropertyChanged(4);
    }

    /**
     * Unlike the other setters, this makes no notifyPropertyChanged call, so bound views are not
     * told of this change.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
