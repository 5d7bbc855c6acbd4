// Stands in for the image loader interface of the lzy image picker library (not served by any
// registry), under the name the app's code uses; the app's PickerImageLoader implements it.
package com.lzy.imagepicker.c;

import android.app.Activity;
import android.widget.ImageView;

public interface a_2 {
    /** Shows the image file at path in imageView, decoded at about width x height pixels. */
    void a(Activity activity, String path, ImageView imageView, int width, int height);
}
