// Stands in for SmoothSwitch of the SmoothCompoundButton library (not served by any registry).
// Written from the app's callers only: the switch drawn as a track and a sliding thumb, green when
// checked and grey when not.
package com.mixiaoxiao.smoothcompoundbutton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class SmoothSwitch extends SmoothCompoundButton {
    private static final int COLOR_ON = 0xFF4CAF50;
    private static final int COLOR_OFF = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();

    public SmoothSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = Math.min(getHeight() - top - getPaddingBottom(), width / 1.6f);
        top += (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        float radius = height / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor((Integer) argb.evaluate(checkedFraction, COLOR_OFF, COLOR_ON));
        track.set(left, top, left + width, top + height);
        canvas.drawRoundRect(track, radius, radius, paint);

        float thumbX = left + radius + (width - 2 * radius) * checkedFraction;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(thumbX, top + radius, radius * 0.8f, paint);
    }
}
