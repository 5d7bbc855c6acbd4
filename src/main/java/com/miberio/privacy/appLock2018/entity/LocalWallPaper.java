/*
 * Wallpaper image entry whose identity is its file path, with observable applied and checked flags
 * for data binding.
 */
package com.miberio.privacy.appLock2018.entity;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;

public class LocalWallPaper {

  public String imageFilePath;
  public ObservableBoolean isApplied = new ObservableBoolean(false);
  public ObservableBoolean isChecked = new ObservableBoolean(false);

  /**
   * Ignores both flags, so entries for the same path are equal whatever their state; two null
   * paths also compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof LocalWallPaper) {
      return TextUtils.equals(imageFilePath, ((LocalWallPaper) o).imageFilePath);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return imageFilePath == null ? 0 : imageFilePath.hashCode();
  }

  @Override
  public String toString() {
    return "LocalWallPaper{" +
        "imageFilePath='" + imageFilePath + '\'' +
        ", isApplied=" + isApplied +
        ", isChecked=" + isChecked +
        '}';
  }

 }
