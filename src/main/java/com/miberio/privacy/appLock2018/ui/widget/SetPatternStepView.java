/*
 * Draws four dots spread evenly across its width, a line between each pair, and the step number in
 * white inside each dot. setCurrentStep changes how many are coloured and redraws. The height
 * defaults to 32 dp; the width is whatever the parent offers.
 */
package com.miberio.privacy.appLock2018.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.miberio.privacy.appLock2018.R;

/**
 * Shows the setup steps as numbered dots joined by a line: 1 select apps, 2 draw the pattern, 3
 * confirm it, 4 set the security question. Steps up to the current one are drawn in the app's
 * colour, the later ones in grey.
 */
public class SetPatternStepView extends View {

    private static final int STEP_COUNT = 4;

    /**
     * Number of dots drawn in the done colour: 2 colours dots 1 and 2 and the line between them, 0
     * greys all, 4 colours all; values are not checked.
     */
    private int currentStep = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor;
    private final int todoColor = Color.LTGRAY;

    public SetPatternStepView(Context context) {
        this(context, null);
    }

    public SetPatternStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, so a later theme change doesn't affect it.
        doneColor = getResources().getColor(R.color.blue_dark);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentStep(int step) {
        currentStep = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32 dp, e.g. 96 px at density 3; resolveSize lets an exact spec, or a smaller at-most
        // spec, override it.
        int height = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each step gets an equal slot: with a width of 400 px each slot is 100 px and the dot
        // centres fall at 50, 150, 250 and 350.
        float slot = (float) getWidth() / STEP_COUNT;
        float cy = getHeight() / 2f;
        // 80% of the smaller of half the height and half a slot, so dots fit both ways: height 96
        // and slot 100 give min(48, 50) × 0.8 = 38.4.
        float radius = Math.min(cy, slot / 2f) * 0.8f;
        // The stroke width only shapes the lines, since the paint keeps its default fill style for
        // the circles.
        paint.setStrokeWidth(radius / 4f);
        paint.setTextSize(radius);

        // The line into each dot takes that dot's colour; the dots are drawn over the lines.
        for (int i = 1; i < STEP_COUNT; i++) {
            float cx = slot * (i + 0.5f);
            paint.setColor(i < currentStep ? doneColor : todoColor);
            // Runs from the previous dot's centre to this one's, e.g. from 50 to 150 for i = 1
            // with 100 px slots.
            canvas.drawLine(cx - slot, cy, cx, cy, paint);
        }
        for (int i = 0; i < STEP_COUNT; i++) {
            float cx = slot * (i + 0.5f);
            paint.setColor(i < currentStep ? doneColor : todoColor);
            canvas.drawCircle(cx, cy, radius, paint);
            // The colour is set again for each dot, so the white used for the text doesn't carry
            // into the next circle.
            paint.setColor(Color.WHITE);
            // Subtracting half of descent plus ascent centres the digit on cy, because ascent is
            // negative.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
