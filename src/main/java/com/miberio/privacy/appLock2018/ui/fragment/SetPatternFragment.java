/*
 * Two-step pattern setup screen: the user draws a pattern, then draws it again to confirm it, and
 * the screen walks through PatternStage values. applyStage is the single place that sets the
 * message, input state, button visibility and pattern display for a stage. Pattern callbacks move
 * Draw or DrawTooShort to DrawValid, and Confirm or ConfirmWrong to ConfirmCorrect, while the Next
 * and Redraw clicks advance or reset the stages and notify the PatternListener. Wrong attempts are
 * wiped from the view by a two-second timer, which is cancelled on a new attempt, on clearing and
 * on destroy.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miberio.privacy.appLock2018.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SetPatternFragment extends BaseFragment implements LockPatternView.OnPatternListener {

    /**
     * Each stage carries its message and three flags: whether drawing is accepted, and whether the
     * Redraw and Next buttons are shown; only DrawValid and ConfirmCorrect block input and show
     * Next.
     */
    public enum PatternStage {
        Draw(R.string.pl_draw_pattern, true, false, false),
        DrawTooShort(R.string.pl_pattern_too_short, true, false, false),
        DrawValid(R.string.pl_pattern_recorded, false, true, true),
        Confirm(R.string.pl_confirm_pattern, true, true, false),
        ConfirmWrong(R.string.pl_wrong_pattern, true, true, false),
        ConfirmCorrect(R.string.pl_pattern_confirmed, false, true, true);

        public final int messageResId;
        public final boolean patternEnabled;
        public final boolean redrawVisible;
        public final boolean nextVisible;

        PatternStage(int messageResId, boolean patternEnabled, boolean redrawVisible, boolean nextVisible) {
            this.messageResId = messageResId;
            this.patternEnabled = patternEnabled;
            this.redrawVisible = redrawVisible;
            this.nextVisible = nextVisible;
        }
    }


    public interface PatternListener {
        void onPatternConfirmed(List<LockPatternView.Cell> pattern);
        void onPatternDrawn();
        void onRedraw();
    }

    @BindView(R.id.btn_next)
    TextView btn_next;
    @BindView(R.id.btn_redraw)
    View btn_redraw;
    @BindView(R.id.btn_spacing)
    View btn_spacing;
    @BindView(R.id.state_info)
    TextView mMessageText;
    @BindView(R.id.lock_pattern)
    LockPatternView mPatternView;

    Subscription clearTimer;


    PatternStage stage;

    List<LockPatternView.Cell> lastPattern;

    /**
     * A value of 0 keeps the default Next label on the final stage; any positive resource id
     * replaces it.
     */
    int nextTextResId = 0;


    PatternListener listener;

    /**
     * Patterns with fewer cells than this are rejected; subclasses can override it.
     */
    protected int getMinPatternSize() {
        return 4;
    }

    public void setNextTextResId(int nextTextResId) {
        this.nextTextResId = nextTextResId;
    }

    public void setListener(PatternListener listener) {
        this.listener = listener;
    }



    /**
     * Requires the views to be bound, so it is first called from onViewCreated after
     * ButterKnife.bind.
     */
    void applyStage(PatternStage stage) {
        this.stage = stage;
        if (this.stage == PatternStage.DrawTooShort) {
            // The too-short message takes the minimum size as its format argument, for example 4
            // in the default case.
            mMessageText.setText(getString(this.stage.messageResId, getMinPatternSize()));
        } else {
            mMessageText.setText(this.stage.messageResId);
        }

        if (this.stage.patternEnabled) {
            mPatternView.enableInput();
        } else {
            mPatternView.disableInput();
        }

        btn_redraw.setVisibility(this.stage.redrawVisible ? View.VISIBLE : View.GONE);
        btn_next.setVisibility(this.stage.nextVisible ? View.VISIBLE : View.GONE);
        // The spacer sits between the two buttons, so it is shown only when both are, which is in
        // DrawValid and ConfirmCorrect.
        btn_spacing.setVisibility(this.stage.redrawVisible && this.stage.nextVisible ? View.VISIBLE : View.GONE);
        // The label is reset on every stage so that a custom label from ConfirmCorrect does not
        // carry over after Redraw.
        btn_next.setText(R.string.btn_next);

        switch (stage) {
            case Draw:
                mPatternView.clearPattern();
                break;
            case DrawTooShort:
                mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleClear();
                break;
            case Confirm:
                mPatternView.clearPattern();
                break;
            case ConfirmWrong:
                mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleClear();
                break;
            case ConfirmCorrect:
                // For example, setNextTextResId with a finish label turns Next into that label
                // only once the pattern is confirmed.
                if (nextTextResId > 0) {
                    btn_next.setText(nextTextResId);
                }
                break;
        }
    }

    @Override
    public void onPatternStart(List<LockPatternView.Cell> pattern) {

    }

    public void startDrawing() {
        applyStage(PatternStage.Draw);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The two stages with input disabled, DrawValid and ConfirmCorrect, fall to the default
        // branch and throw.
        switch (stage) {
            case Draw:
            case DrawTooShort:
                if (pattern.size() < getMinPatternSize()) {
                    applyStage(PatternStage.DrawTooShort);
                } else {
                    // copy pattern as we need a safe copy
                    lastPattern = new ArrayList<>(pattern);
                    applyStage(PatternStage.DrawValid);
                }
                break;
            case Confirm:
            case ConfirmWrong:
                // The attempt is compared element by element, in order, with the pattern kept from
                // the draw step; a failed confirmation stays in ConfirmWrong and can be retried.
                if (pattern.equals(lastPattern)) {
                    applyStage(PatternStage.ConfirmCorrect);
                } else {
                    applyStage(PatternStage.ConfirmWrong);
                }
                break;
            default:
                throw new IllegalStateException("Unexpected stage " + stage + " when entering the pattern.");
        }
    }

    protected void cancelClearTimer() {
        // The field is nulled only when a live subscription was cancelled; an already finished
        // timer is left as it is.
        if (clearTimer != null && !clearTimer.isUnsubscribed()) {
            clearTimer.unsubscribe();
            clearTimer = null;
        }
    }

    // clears the shown pattern after two seconds on the main thread
    protected void scheduleClear() {
        cancelClearTimer();

        clearTimer = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        mPatternView.clearPattern();
                    }
                });
    }

    @Override
    public void onPatternCorrect() {
        // A new drawing begins, so any pending clear of the previous wrong attempt must not wipe
        // it.
        cancelClearTimer();


        mMessageText.setText(R.string.pl_recording_pattern);
        mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
        cancelClearTimer();
    }




    /**
     * DrawValid moves to Confirm before telling the listener, and ConfirmCorrect hands over the
     * kept pattern; clicks in other stages do nothing.
     */
    @OnClick
    void goToNext() {
        switch (stage) {
            case DrawValid:

                applyStage(PatternStage.Confirm);
                if (listener != null) {
                    listener.onPatternDrawn();
                }

                break;

            case ConfirmCorrect:

                if (listener != null) {
                    listener.onPatternConfirmed(lastPattern);
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_pattern, container, false);
    }

    /**
     * Cancelling the timer keeps the delayed clear from reaching the pattern view after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelClearTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);


        mPatternView.setOnPatternListener(this);

        // Every new view starts at the draw stage, with lastPattern left as it was.
        applyStage(PatternStage.Draw);
    }

    @OnClick
    void redraw() {
        // The kept pattern is dropped, so the next confirmation cannot match an earlier draw.
        lastPattern = null;
        applyStage(PatternStage.Draw);
        if (listener != null) {
            listener.onRedraw();
        }
    }
}
