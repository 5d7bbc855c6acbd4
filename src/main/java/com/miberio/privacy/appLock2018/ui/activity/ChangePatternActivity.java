/*
 * Lets the user draw and confirm a new unlock pattern, then stores its hash and finishes with
 * RESULT_OK. One SetPatternFragment does the drawing. Its listener callbacks move the indicator
 * between step 1 (draw) and step 2 (confirm) through setStep, which keeps currentStep and the step
 * view in sync. Pressing back in step 2 returns to step 1 and restarts drawing instead of leaving.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.fragment.SetPatternFragment;
import com.miberio.privacy.appLock2018.ui.widget.SetPatternStepView;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.PatternHasher;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

public class ChangePatternActivity extends BaseActivity {
    @Override
    protected String getScreenName() {
        return "修改密码";
    }

    @BindView(R.id.step_view)
    SetPatternStepView step_view;

    /**
     * Mirrors the step shown in step_view, and handleBack reads it, so change it only through
     * setStep.
     */
    int currentStep = 1;

    void setStep(int step) {
        currentStep = step;
        step_view.setCurrentStep(step);
    }

    SetPatternFragment patternFragment;

    /**
     * Returns true when back was consumed: in step 2 it returns to step 1 and restarts drawing. In
     * step 1 it returns false and the activity closes without saving anything.
     */
    boolean handleBack() {
        if (currentStep == 2) {
            setStep(1);
            patternFragment.startDrawing();
            return true;
        }
        return false;
    }

    void showPatternFragment() {
        patternFragment = new SetPatternFragment();
        patternFragment.setListener(new SetPatternFragment.PatternListener() {
            @Override
            public void onRedraw() {
                setStep(1);
            }

            @Override
            public void onPatternConfirmed(List<LockPatternView.Cell> pattern) {
                // Only the hash of the confirmed cells is handed to AppSettings, using the
                // application context.
                String pw = PatternHasher.hashPattern(pattern);

                AppSettings.setPattern(getApplicationContext(), pw);

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPatternDrawn() {
                setStep(2);
            }
        });
        // The fragment's last button is labelled with the finish text, because confirming ends
        // this screen.
        patternFragment.setNextTextResId(R.string.btn_finish);
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns; its simple class name serves as the fragment tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, patternFragment, patternFragment.getSimpleClassName())
                .commitNow();
    }

    @Override
    public void onBackPressed() {
        if (!handleBack())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pattern);
        // Binding has to come before showPatternFragment, because its callbacks call setStep,
        // which uses step_view.
        ButterKnife.bind(this);

        showPatternFragment();
    }
}
