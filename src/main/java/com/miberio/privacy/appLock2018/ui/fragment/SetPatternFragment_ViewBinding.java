/*
 * Binds SetPatternFragment's views into its fields and routes the Redraw and Next clicks to redraw
 * and goToNext through debouncing listeners. The constructor needs all five views to be present in
 * the given layout, and unbind can run only once: it clears the fields and detaches both click
 * listeners.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

public class SetPatternFragment_ViewBinding implements Unbinder {
  private SetPatternFragment target;

  private View redrawView;
  private View nextView;

  public SetPatternFragment_ViewBinding(final SetPatternFragment target, View view) {
    this.target = target;
    // findRequiredView throws with the quoted description if the id is absent from the layout.
    target.btn_spacing = Utils.findRequiredView(view, R.id.btn_spacing, "field 'btn_spacing'");
    View redrawViewLocal = Utils.findRequiredView(view, R.id.btn_redraw, "field 'btn_redraw' and method 'redraw'");
    target.btn_redraw = redrawViewLocal;
    redrawView = redrawViewLocal;
    redrawViewLocal.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redraw();
      }
    });
    View nextViewLocal = Utils.findRequiredView(view, R.id.btn_next, "field 'btn_next' and method 'goToNext'");
    // Next is looked up as a plain view for the click listener, then cast to TextView for the
    // field because its label is changed.
    target.btn_next = Utils.castView(nextViewLocal, R.id.btn_next, "field 'btn_next'", TextView.class);
    nextView = nextViewLocal;
    nextViewLocal.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNext();
      }
    });
    target.mPatternView = Utils.findRequiredViewAsType(view, R.id.lock_pattern, "field 'mPatternView'", LockPatternView.class);
    target.mMessageText = Utils.findRequiredViewAsType(view, R.id.state_info, "field 'mMessageText'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPatternFragment target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_spacing = null;
    target.btn_redraw = null;
    target.btn_next = null;
    target.mPatternView = null;
    target.mMessageText = null;

    // Listeners are detached so the views no longer hold a reference to the fragment.
    redrawView.setOnClickListener(null);
    redrawView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
