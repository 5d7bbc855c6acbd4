/*
 * Shows a non-cancelable exit confirmation dialog whose layout has cancel and OK buttons plus a
 * container for an optional extra view passed in through the nested Builder. Cancel only dismisses
 * the dialog; OK dismisses it and finishes the host activity.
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
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miberio.privacy.appLock2018.R;

public class ExitDialogFragment extends SizedDialogFragment {
    /**
     * Set only through build(). It is a plain field, so a fragment recreated through its
     * no-argument constructor has no builder and hides the container.
     */
    Builder builder;

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }


    @BindView(R.id.ad_container)
    FrameLayout ad_container;



    @OnClick(R.id.btn_cancel)
    void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void exit() {
        dismiss();
        getActivity().finish();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        if (dialog.getWindow() != null) {
            // Window features must be requested before content is set, and attachCustomView sets
            // the content next.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCanceledOnTouchOutside(false);
        // With both flags off, only the two buttons close the dialog.
        dialog.setCancelable(false);
        attachCustomView(dialog);
        applyDefaultSize(dialog);
        return dialog;
    }



    private void attachCustomView(Dialog dialog) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, (ViewGroup) dialog.getWindow().getDecorView(), false);
        dialog.setContentView(customView);
        ButterKnife.bind(this, customView);

        if (builder != null && builder.view != null) {

            // A View can have only one parent, so it is detached from its previous one before
            // being added to ad_container.
            if (builder.view.getParent() != null) {
                try {
                    ((ViewGroup) builder.view.getParent()).removeView(builder.view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ad_container.addView(builder.view);
        }else {
            // With no supplied view, the empty container is removed from the layout.
            ad_container.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        View view;


        public Builder setCustomView(View customView) {
            this.view = customView;
            return this;
        }





        /**
         * Stores this builder on the fragment; the view set on it is attached later, when the
         * dialog is created.
         */
        public ExitDialogFragment build() {
            ExitDialogFragment fragment = new ExitDialogFragment();
            fragment.setBuilder(this);
            return fragment;
        }
    }
}
