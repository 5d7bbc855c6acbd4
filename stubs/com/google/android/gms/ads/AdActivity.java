// Stand-in for the Google Mobile Ads (AdMob) SDK's AdActivity: a plain full-screen placeholder for
// the interstitial being shown, with a Close button; closing it tells the ad's listener.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows placeholder text and a Close button where the real AdMob AdActivity renders the ad's
 * creative, taking the ad from InterstitialAd.showing and clearing that field.
 */
public class AdActivity extends Activity {
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = InterstitialAd.showing;
        InterstitialAd.showing = null;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(38, 50, 56));
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText("Placeholder ad\n" + (ad != null ? ad.getAdUnitId() : ""));
        root.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && ad != null && ad.adListener != null) {
            ad.adListener.onAdClosed();
        }
    }
}
