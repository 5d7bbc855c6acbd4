/*
 * Runs first-time setup as three pages in a pager: choose the apps to lock, draw and confirm a
 * pattern, then set a security question. Each fragment's listener moves the pager forward. setStep
 * keeps currentStep and the step view in sync: steps 2 (draw) and 3 (confirm) share the pattern
 * page, and step 4 is the question page. Confirming a pattern saves its hash and the chosen apps
 * and asks MonitorService to reload them; finishing the question opens MainActivity and closes
 * this screen. Pressing back moves one page back and clears saved settings where needed.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.ui.adapter.FragmentTabAdapter;
import com.miberio.privacy.appLock2018.ui.fragment.SelectAppsToProtectFragment;
import com.miberio.privacy.appLock2018.ui.fragment.SetPatternFragment;
import com.miberio.privacy.appLock2018.ui.fragment.SetSecurityQuestionFragment;
import com.miberio.privacy.appLock2018.ui.widget.NoScrollViewPager;
import com.miberio.privacy.appLock2018.ui.widget.SetPatternStepView;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.PatternHasher;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GuideActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        return "设置密码引导页";
    }

    @BindView(R.id.step_view)
    SetPatternStepView step_view;

    @BindView(R.id.view_pager)
    NoScrollViewPager view_pager;

    /**
     * Steps run from 1 to 4 while pages run from 0 to 2, because steps 2 and 3 share page 1.
     */
    int currentStep = 1;

    private void setStep(int step) {
        currentStep = step;
        step_view.setCurrentStep(step);
    }

    private void showSelectAppsStep() {
        setStep(1);
        view_pager.setCurrentItem(0);
    }

    private void showDrawPatternStep() {
        setStep(2);
        view_pager.setCurrentItem(1);
    }

    private void showSecurityQuestionStep() {
        setStep(4);
        view_pager.setCurrentItem(2);
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Example: back on the question page (step 4) shows page 1 as step 2, clears the stored
     * pattern and locked apps, and restarts drawing; confirming again writes both anew from
     * selectedApps, which is still in memory. At step 1 the method returns false and the activity
     * closes.
     */
    boolean handleBack() {
        switch (currentStep) {
            case 2: {
                showSelectAppsStep();
                patternFragment.startDrawing();
                return true;
            }

            case 3:
            case 4: {
                showDrawPatternStep();
                AppSettings.clearPattern(this);
                AppSettings.saveLockedApps(this, null);
                patternFragment.startDrawing();
                return true;
            }
        }

        return currentStep > 1;
    }

    @Override
    public void onBackPressed() {
        if (!handleBack())
            super.onBackPressed();
    }

    SetPatternFragment patternFragment;
    /**
     * The apps chosen on the first page; null until onAppsSelected fires, and written to settings
     * only when the pattern is confirmed.
     */
    Set<String> selectedApps;

    void setupPages() {
        SelectAppsToProtectFragment selectApps = new SelectAppsToProtectFragment();
        selectApps.setOnAppsSelectedListener(new SelectAppsToProtectFragment.OnAppsSelectedListener() {
            @Override
            public void onAppsSelected(Set<String> checked) {
                selectedApps = checked;
                showDrawPatternStep();
            }
        });

        patternFragment = new SetPatternFragment();
        patternFragment.setListener(new SetPatternFragment.PatternListener() {
            @Override
            public void onRedraw() {
                setStep(2);
            }

            @Override
            public void onPatternConfirmed(List<LockPatternView.Cell> pattern) {
                showSecurityQuestionStep();

                String pw = PatternHasher.hashPattern(pattern);

                AppSettings.setPattern(getApplicationContext(), pw);
                // The reload is requested only after both the pattern and the app list have been
                // written.
                AppSettings.saveLockedApps(getApplicationContext(), selectedApps);

                MonitorService.requestReloadLockedApps(getApplicationContext());
            }

            @Override
            public void onPatternDrawn() {
                // The first drawing moves to step 3 without changing page.
                setStep(3);
            }
        });

        SetSecurityQuestionFragment securityFragment = new SetSecurityQuestionFragment();
        securityFragment.setListener(new SetSecurityQuestionFragment.SecurityQuestionListener() {
            @Override
            public void onDone() {
                openMain();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(selectApps);
        fragments.add(patternFragment);
        fragments.add(securityFragment);

        FragmentTabAdapter adapter = new FragmentTabAdapter(
            getSupportFragmentManager(),
            fragments, null);

        view_pager.setAdapter(adapter);
        // Pages change only through setCurrentItem in the step methods, with swiping turned off.
        view_pager.setScrollable(false);
        // A limit equal to the page count keeps all three pages alive, so patternFragment stays
        // attached when back calls startDrawing on it.
        view_pager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_new_pattern);
        // Binding must come before setupPages, which uses view_pager.
        ButterKnife.bind(this);

        setupPages();
    }
}
