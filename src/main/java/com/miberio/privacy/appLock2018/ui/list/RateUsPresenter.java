/*
 * Controls a rating header row at adapter position 0. The row starts visible when settings say so
 * and opens the store page on tap. On dismissal it hides the row, notifies the adapter and calls
 * an optional listener.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.content.Context;
import android.view.View;

import com.miberio.privacy.appLock2018.ui.adapter.AppInfoWithHeaderAdapter;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.AppUtils;

public class RateUsPresenter {

    public interface RateUsListener{
        void onDismissed();
    }

    RateUsListener listener;
    boolean visible = true;
    AppInfoWithHeaderAdapter adapter;

    public RateUsPresenter(Context context, AppInfoWithHeaderAdapter adapter) {
        // Visibility comes only from settings; the field's default of true is always overwritten
        // here.
        visible = AppSettings.isShowRatingHeader(context);
        this.adapter = adapter;
    }

    public void onRateClick(View view) {
        Context context = view.getContext();
        AppUtils.openUrl(context, "https://play.google.com/store/apps/details?id="
                + context.getPackageName());

        // Saved as false so that the next presenter starts hidden.
        AppSettings.setShowRatingHeader(context, false);
        dismiss();

        Analytics.trackEvent("主页", "给软件评分");
    }

    public void setListener(RateUsListener listener) {
        this.listener = listener;
    }

    public boolean isVisible() {
        return visible;
    }

    public void dismiss() {
        visible = false;
        // Assumes the header is the adapter's first row.
        adapter.notifyItemRemoved(0);

        if (listener != null) {
            listener.onDismissed();
        }
    }

}
