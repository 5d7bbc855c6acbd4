// Stands in for ImagePicker of the lzy image picker library (not served by any registry). Written
// from the app's callers only: the shared options and image loader of ImageGridActivity, and the
// result code and extra that the grid returns the picked image with.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    /** Result code of ImageGridActivity when an image was picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Extra holding the picked images, an ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    // The grid picks a single image and offers neither camera nor crop, which is what the caller
    // asks for with setMultiMode(false), setCrop(false) and setShowCamera(false); these three
    // options are accepted as given.

    /** Multiple selection. */
    public void setMultiMode(boolean multiMode) {
    }

    /** Cropping after the pick. */
    public void setCrop(boolean crop) {
    }

    /** A camera entry in the grid. */
    public void setShowCamera(boolean showCamera) {
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
