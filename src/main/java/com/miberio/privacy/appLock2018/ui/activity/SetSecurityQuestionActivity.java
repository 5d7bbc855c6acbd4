/*
 * Collects a security question and answer, saves both through AppSettings and finishes with
 * RESULT_OK. Typing in either field re-evaluates whether the OK button is enabled; pressing OK
 * records an analytics event, stores the pair and closes the screen.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppSettings;

public class SetSecurityQuestionActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.et_answer)
    EditText etAnswer;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected String getScreenName() {
        return "设置安全问题";
    }

    String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Runs after every edit of either field; OK is enabled only when both are non-empty, e.g.
     * question "x" with an empty answer leaves it disabled. Before the first edit the button keeps
     * whatever state the layout gives it.
     */
    @OnTextChanged(value = {R.id.et_question, R.id.et_answer}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void checkCanGoToNext() {
        String question = getText(etQuestion);
        String answer = getText(etAnswer);

        boolean nextEnabled = !TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer);
        btnOk.setEnabled(nextEnabled);
    }

    @OnClick(R.id.btn_ok)
    void goToNext() {
        Analytics.trackEvent("设置", "设置安全问题");
        String question = getText(etQuestion);
        String answer = getText(etAnswer);

        AppSettings.setSecurityQuestion(this, question);
        AppSettings.setSecurityAnswer(this, answer);

        // Lets the launching activity tell a saved question from a cancelled screen.
        this.setResult(Activity.RESULT_OK);

        finish();
    }

    /**
     * Reassigns the same fields ButterKnife.bind just filled, using findView.
     */
    void bindViews() {
        etQuestion = findView(R.id.et_question);
        etAnswer = findView(R.id.et_answer);

        btnOk = findView(R.id.btn_ok);
    }

    void setStepTitle() {
        // The title is fixed to the fourth-step string resource.
        this.title.setText(R.string.set_pattern_step_4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_security_question);
        ButterKnife.bind(this);

        bindViews();

        setStepTitle();
    }
}
