// Stands in for the compound button base of the SmoothCompoundButton library (not served by any
// registry). Written from the app's callers only: a checkable view that a click toggles, with its
// checked-change listener and the three-flag setter setChecked(checked, animate, notify).
package com.mixiaoxiao.smoothcompoundbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public abstract class SmoothCompoundButton extends View implements Checkable {

    /** Told when the checked state changes through a click, setChecked(checked) or setChecked(.., .., true). */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCompoundButton button, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private ValueAnimator animator;
    /** 0 drawn as unchecked, 1 as checked; in between while the change animates. */
    protected float checkedFraction;

    public SmoothCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Animates to the state and tells the listener. */
    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true, true);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /**
     * Sets the state; withAnimation slides to it rather than jumping, notifyListener tells the
     * listener. Setting the state it already has does nothing.
     */
    public void setChecked(boolean checked, boolean withAnimation, boolean notifyListener) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (withAnimation) {
            animator = ValueAnimator.ofFloat(checkedFraction, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    checkedFraction = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            checkedFraction = target;
            invalidate();
        }
        if (notifyListener && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }
}
