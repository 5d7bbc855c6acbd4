package com.miberio.privacy.appLock2018.util.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 按指定尺寸加载本地图片
 */

public class PickerImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageSize imageSize = new ImageSize(width, height);
        // The ImageSize tells the loader what size to decode the image at for this view.
        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), imageView,imageSize);
    }
}
