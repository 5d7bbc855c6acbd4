/*
 * Binds UpgradeDialogFragment's message view and routes the cancel and upgrade button clicks to
 * closeDialog and upgradeApp through debouncing listeners. unbind clears the message field and
 * detaches both listeners, and can run only once.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class UpgradeDialogFragment_ViewBinding implements Unbinder {
  private UpgradeDialogFragment target;

  private View closeView;
  private View upgradeView;

  public UpgradeDialogFragment_ViewBinding(final UpgradeDialogFragment target, View view) {
    this.target = target;

    // Throws with the quoted description if the message view is absent or is not a TextView.
    target.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextView.class);
    View view2 = Utils.findRequiredView(view, R.id.btn_cancel, "method 'closeDialog'");
    closeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.btn_upgrade, "method 'upgradeApp'");
    upgradeView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeApp();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeDialogFragment target = this.target;
    // A repeated unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;

    closeView.setOnClickListener(null);
    closeView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
  }
}
