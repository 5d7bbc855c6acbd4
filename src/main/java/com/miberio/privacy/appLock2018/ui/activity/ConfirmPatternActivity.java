/*
 * Asks the user to redraw the stored unlock pattern and finishes with RESULT_OK when it matches.
 * LockPatternView reports gestures to this class as its listener. A wrong pattern is marked, then
 * cleared two seconds later by resetRunnable, unless a correct result or a cleared view cancels
 * that first. If a security question is stored, the forgot-password button starts a chain: a
 * correct answer opens ChangePatternActivity, and a saved new pattern opens MainActivity and
 * finishes this screen with RESULT_OK. The check, stealth and success hooks are protected and can
 * be overridden.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

public class ConfirmPatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    @Override
    protected String getScreenName() {
        return "确认密码";
    }

    @BindView(R.id.lock_pattern)
    LockPatternView mPatternView;

    @BindView(R.id.btn_forget_password)
    View btn_forget_password;

    @Override
    public void onPatternStart(List<LockPatternView.Cell> pattern) {
    }

    /**
     * Runs when a full pattern is drawn; the match goes through checkPattern, so overriding that
     * method changes what counts as correct.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        boolean isValid = checkPattern(pattern);

        if (isValid) {
            finishWithSuccess();
        } else {
            mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            showWrongPatternFeedback();
        }
    }

    protected boolean checkPattern(List<LockPatternView.Cell> pattern) {
        return AppSettings.matchPattern(pattern, this);
    }

    /**
     * Cancels any pending clear so that a correct pattern stays on screen.
     */
    @Override
    public void onPatternCorrect() {
        removeResetCallback();
        mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    /**
     * A view that is already cleared needs no delayed clear, so the pending one is dropped.
     */
    @Override
    public void onPatternCleared() {
        removeResetCallback();
    }

    /**
     * Stealth mode is on whenever the pattern-visible setting is off.
     */
    protected boolean isStealthMode() {
        return !AppSettings.isPatternVisible(this);
    }

    protected void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pattern);
        ButterKnife.bind(this);

        mPatternView.setInStealthMode(isStealthMode());
        mPatternView.setOnPatternListener(this);

        // The forgot-password route is offered only when a security question is stored.
        if (AppSettings.hasSecurityQuestion(this)) {
            btn_forget_password.setVisibility(View.VISIBLE);
        } else {
            btn_forget_password.setVisibility(View.GONE);
        }
    }

    /**
     * These request codes tell onActivityResult which child screen returned.
     */
    private static final int REQUEST_CODE_ANSWER_QUESTION = 111;
    private static final int REQUEST_CODE_CHANGE_PATTERN = 112;

    @OnClick(R.id.btn_forget_password)
    protected void onForgotPassword() {
        startActivityForResult(new Intent(this, AnswerSecurityQuestionActivity.class), REQUEST_CODE_ANSWER_QUESTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ANSWER_QUESTION: {
                // Any result other than RESULT_OK leaves this screen open for another attempt.
                if (resultCode == RESULT_OK) {
                    openChangePattern();
                }
                break;
            }

            // A new pattern was saved, so MainActivity opens and this screen reports success to
            // its own caller before closing.
            case REQUEST_CODE_CHANGE_PATTERN: {
                if (resultCode == RESULT_OK) {
                    openMain();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    // Clears a wrongly drawn pattern from the view
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            mPatternView.clearPattern();
        }
    };

    protected void removeResetCallback() {
        mPatternView.removeCallbacks(resetRunnable);
    }

    /**
     * Any earlier pending clear is removed first, so repeated wrong attempts keep only one timer
     * and the clear runs 2000 ms after the most recent one.
     */
    protected void showWrongPatternFeedback() {
        removeResetCallback();
        mPatternView.postDelayed(resetRunnable, 2000);
    }

    private void openChangePattern() {
        Intent intent = new Intent(this, ChangePatternActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_PATTERN);
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
