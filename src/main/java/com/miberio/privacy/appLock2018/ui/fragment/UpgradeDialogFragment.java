/*
 * Upgrade prompt dialog built through UpgradeDialogBuilder, which carries the message text.
 * onCreateDialog makes a title-less dialog with a transparent background that cannot be cancelled
 * by back or outside touch, inflates the layout, binds it and then applies the default size. The
 * close button logs a postpone event and dismisses; the upgrade button logs an event, cancels the
 * upgrade notification, opens the app's store page and dismisses.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.LockNotifier;

public class UpgradeDialogFragment extends SizedDialogFragment {


    /**
     * The builder is handed to the fragment as is, and its message is read only when the dialog
     * view is inflated.
     */
    public static class UpgradeDialogBuilder {

        String message;

        public UpgradeDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public UpgradeDialogFragment build() {
            UpgradeDialogFragment f = new UpgradeDialogFragment();
            f.setConfig(this);
            return f;
        }
    }

    @BindView(R.id.message)
    TextView message;

    UpgradeDialogBuilder config;

    /**
     * Needs the activity and the dialog window, so it runs from onCreateDialog.
     */
    private void inflateDialogView(Dialog dialog) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The decor view is passed only for layout parameters; attachToRoot is false because
        // setContentView attaches the view.
        View rootView = inflater.inflate(R.layout.dialog_upgrade, (ViewGroup) dialog.getWindow().getDecorView(), false);
        dialog.setContentView(rootView);


        ButterKnife.bind(this, rootView);

        // Without a config, the layout's own message text stays.
        if (config != null) {
            message.setText(config.message);
        }
    }

    public void setConfig(UpgradeDialogBuilder config) {
        this.config = config;
    }

    @OnClick
    void closeDialog() {
        Analytics.trackEvent("主页","推迟升级软件");
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        // The title feature has to be requested before setContentView inside inflateDialogView,
        // which is why this step comes first.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Since the dialog cannot be cancelled, its two buttons are the only ways to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        // Sizing comes after the content is set, so the width or height is applied to the window
        // that holds the inflated layout.
        inflateDialogView(dialog);
        applyDefaultSize(dialog);

        return dialog;
    }

    @OnClick
    void upgradeApp() {
        Analytics.trackEvent("主页","升级软件");
        LockNotifier.cancelUpgradeNotification(getActivity());
        // The store URL is built from this app's own package name, so it points to the installed
        // app's listing.
        String appPackageName = getActivity().getPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + appPackageName;

        AppUtils.openUrl(getActivity(), url);
        dismiss();
    }
}
