// Stands in for ImageItem of the lzy image picker library (not served by any registry): one picked
// image, as ImageGridActivity returns it.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * This stub keeps only path; the library's ImageItem also carries the name, size, dimensions, MIME
 * type and time added.
 */
public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}
