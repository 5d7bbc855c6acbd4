/*
 * Wires SetSecurityQuestionActivity's views for ButterKnife: the constructor fills the title, both
 * edit texts and the OK button, attaches a text watcher to each edit text that calls
 * checkCanGoToNext after every change, and a debounced click listener on OK that calls goToNext.
 * Every view and watcher is held in a field because unbind must remove the exact watcher instances
 * and the click listener before nulling the activity's fields. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;

public class SetSecurityQuestionActivity_ViewBinding implements Unbinder {
    private SetSecurityQuestionActivity target;

    private View viewQuestion;
    /**
     * Kept so unbind can remove this exact watcher; removing a new instance would leave this one
     * attached.
     */
    private TextWatcher questionTextWatcher;
    private View viewAnswer;
    private TextWatcher answerTextWatcher;
    private View viewOk;

    public SetSecurityQuestionActivity_ViewBinding(final SetSecurityQuestionActivity target,
            View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_question, "field 'etQuestion' and method 'checkCanGoToNext'");
        target.etQuestion = Utils.castView(view, R.id.et_question, "field 'etQuestion'", EditText.class);
        viewQuestion = view;
        // Only afterTextChanged acts, matching the AFTER_TEXT_CHANGED callback requested on
        // checkCanGoToNext; the other two methods are empty.
        questionTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.checkCanGoToNext();
            }
        };
        ((TextView) view).addTextChangedListener(questionTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_answer, "field 'etAnswer' and method 'checkCanGoToNext'");
        target.etAnswer = Utils.castView(view, R.id.et_answer, "field 'etAnswer'", EditText.class);
        viewAnswer = view;
        // A separate watcher for the answer field, calling the same check so either field's edits
        // refresh the OK button.
        answerTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.checkCanGoToNext();
            }
        };
        ((TextView) view).addTextChangedListener(answerTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'goToNext'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        viewOk = view;
        // The debouncing listener drops quick repeat taps, so goToNext is not run twice by a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToNext();
            }
        });
    }

    @Override
    public void unbind() {
        SetSecurityQuestionActivity target = this.target;
        // A null target means unbind already ran; the state check stops a second pass over views
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.etQuestion = null;
        target.etAnswer = null;
        target.btnOk = null;

        ((TextView) viewQuestion).removeTextChangedListener(questionTextWatcher);
        questionTextWatcher = null;
        viewQuestion = null;
        ((TextView) viewAnswer).removeTextChangedListener(answerTextWatcher);
        answerTextWatcher = null;
        viewAnswer = null;

        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
