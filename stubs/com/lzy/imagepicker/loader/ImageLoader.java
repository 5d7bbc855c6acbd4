// Stands in for the image loader interface of the lzy image picker library (not served by any
// registry); the app's PickerImageLoader implements it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The library's interface also declares clearMemoryCache, which this stub leaves out.
 */
public interface ImageLoader {
    /** Shows the image file at path in imageView, decoded at about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
