// Stand-in for Facebook Audience Network's AdChoicesView: a plain "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * The ad and the expandable flag are ignored: no icon and no link.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextColor(Color.GRAY);
    }
}
