/*
 * One wallpaper from the server's list: Gson fills imageUrl and jumpLink, and objectId comes from
 * BaseCloudItem.
 */
package com.miberio.privacy.appLock2018.entity;

import android.databinding.ObservableBoolean;

/**
 * A remote wallpaper row. isApplied is screen state only, so it is transient and never read from
 * or written to JSON.
 */
public class WallPaper extends BaseCloudItem {
  public String imageUrl;
  public String jumpLink;
  /**
   * Final so bindings always observe the same instance; callers change its value with set.
   */
  public final transient ObservableBoolean isApplied = new ObservableBoolean(false);

  @Override
  public String toString() {
    return "WallPaper{" +
        "imageUrl='" + imageUrl + '\'' +
        ", jumpLink='" + jumpLink + '\'' +
        ", isApplied=" + isApplied.get() +
        ", objectId='" + objectId + '\'' +
        '}';
  }
}
