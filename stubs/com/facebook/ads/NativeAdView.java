// Stand-in for Facebook Audience Network's NativeAdView: renders a loaded native ad as a plain
// template of the chosen height (title, body, cover and call-to-action).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView {

    /**
     * The icon, social context and AdChoices of the SDK's template are left out here; only the
     * height follows the type.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        int height = (int) (type.height * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText(nativeAd.getAdTitle());
        view.addView(title);
        TextView body = new TextView(context);
        body.setTextColor(Color.DKGRAY);
        body.setText(nativeAd.getAdBody());
        view.addView(body);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), cover);
        view.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button action = new Button(context);
        action.setText(nativeAd.getAdCallToAction());
        view.addView(action);

        nativeAd.registerViewForInteraction(view);
        return view;
    }

    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        // In dp.
        private final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
