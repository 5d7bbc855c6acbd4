package com.miberio.privacy.appLock2018.util.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.d.a.b.a.e;
import com.d.a.b.d_2;

import java.io.File;

/**
 * 按指定尺寸加载本地图片
 */

public class PickerImageLoader implements com.lzy.imagepicker.c.a_2 {

    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {
        e imageSize = new e(width, height);
        d_2.a().a(Uri.fromFile(new File(path)).toString(), imageView,imageSize);
    }
}
