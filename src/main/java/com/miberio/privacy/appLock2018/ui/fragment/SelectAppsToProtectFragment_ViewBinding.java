/*
 * Wires btn_next to goToNext through a debounced click listener, so quick repeated taps call it
 * once. It sets no fields on the fragment.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class SelectAppsToProtectFragment_ViewBinding implements Unbinder {
  private SelectAppsToProtectFragment target;

  private View nextButton;

  public SelectAppsToProtectFragment_ViewBinding(final SelectAppsToProtectFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'goToNext'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToNext();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the button from holding the fragment after unbind.
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
