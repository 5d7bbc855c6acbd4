/*
 * Static helpers that pass an image view and a URL to AppUtils: loadImageDefault calls
 * displayImage and loadImage calls displayLocalImage.
 */
package com.miberio.privacy.appLock2018.ui.binding;

import android.widget.ImageView;

import com.miberio.privacy.appLock2018.util.AppUtils;

public class ImageLoaders {

    public static void loadImageDefault(ImageView imageView, String url, int defaultResId) {
        AppUtils.displayImage(imageView, url);
    }

    public static void loadImage(ImageView imageView, String url) {
        AppUtils.displayLocalImage(imageView, url);
    }
}
