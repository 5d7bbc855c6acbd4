/*
 * Binds the two text fields of SetSecurityQuestionFragment and routes the Skip and Next clicks to
 * skip and goToNext through debouncing listeners. The buttons are not stored in the fragment; they
 * are kept here only so that unbind can detach their listeners.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class SetSecurityQuestionFragment_ViewBinding implements Unbinder {
  private SetSecurityQuestionFragment target;

  private View skipView;
  private View nextView;

  public SetSecurityQuestionFragment_ViewBinding(final SetSecurityQuestionFragment target,
      View view) {
    this.target = target;

    target.et_question = Utils.findRequiredViewAsType(view, R.id.et_question, "field 'et_question'", EditText.class);
    target.et_answer = Utils.findRequiredViewAsType(view, R.id.et_answer, "field 'et_answer'", EditText.class);
    // Throws with the quoted description if the skip button id is absent from the layout.
    View view2 = Utils.findRequiredView(view, R.id.btn_skip, "method 'skip'");
    skipView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.btn_next, "method 'goToNext'");
    nextView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNext();
      }
    });
  }

  @Override
  public void unbind() {
    SetSecurityQuestionFragment target = this.target;
    // Bindings can be cleared only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_question = null;
    target.et_answer = null;

    skipView.setOnClickListener(null);
    skipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
