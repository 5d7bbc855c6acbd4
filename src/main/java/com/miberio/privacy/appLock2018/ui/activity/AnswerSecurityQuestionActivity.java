/*
 * Asks the user the stored security question and checks the typed answer against the stored
 * answer. onCreate inflates the layout, bindViews fills the ViewRefs holder, and setupViews shows
 * the question and wires the input and button; setupViews reads the fields that bindViews sets, so
 * that order must hold. Each text change re-runs updateButtonState. A click on OK compares the
 * answers and either finishes with RESULT_OK or shows a toast and keeps the screen open.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.listener.TextWatcherAdapter;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.ToastUtils;

public class AnswerSecurityQuestionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getScreenName() {
        return "回答安全问题";
    }

    /**
     * Holds the view references found once by bindViews; every field is null until then.
     */
    private static class ViewRefs {
        TextView titleView, questionView;
        EditText answerInput;
        Button okButton;
    }

    private ViewRefs views = new ViewRefs();

    private String readText(EditText editText) {
        return editText.getText().toString();
    }

    private void bindViews() {
        views.questionView = findView(R.id.question);
        views.answerInput = findView(R.id.et_answer);
        views.okButton = findView(R.id.btn_ok);
        views.titleView = findView(R.id.title);
    }

    private void setupViews() {
        views.titleView.setText(R.string.answer_security_question);

        String question = AppSettings.getSecurityQuestion(this);
        views.questionView.setText(question);

        views.answerInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        views.okButton.setOnClickListener(this);
    }

    /**
     * Enables OK only when the answer field has at least one character; text made only of spaces
     * still counts as non-empty.
     */
    private void updateButtonState() {
        boolean canVerifyAnswer = !TextUtils.isEmpty(readText(views.answerInput));
        views.okButton.setEnabled(canVerifyAnswer);
    }

    private void verifyAnswer() {
        String securityAnswer = AppSettings.getSecurityAnswer(this);
        String inputAnswer = views.answerInput.getText().toString();
        // TextUtils.equals compares exactly, including case and spaces, so "Cat" fails against
        // "cat"; two nulls compare equal, while a null stored answer never matches an empty input.
        if(TextUtils.equals(securityAnswer, inputAnswer)) {
            onAnswerCorrect();
        } else {
            ToastUtils.showToast(R.string.toast_security_answer_wrong);
        }
    }

    private void onAnswerCorrect() {
        // RESULT_OK is what ConfirmPatternActivity checks before it opens the pattern change
        // screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the OK button is routed here; a click from any other id does nothing.
            case R.id.btn_ok: verifyAnswer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_security_question);
        bindViews();
        setupViews();
    }
}
