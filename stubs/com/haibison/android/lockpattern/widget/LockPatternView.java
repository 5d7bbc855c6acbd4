// Stands in for the pattern view of the haibison lock-pattern library (not served by any registry).
// Written from the app's callers only: a 3x3 grid drawn on the canvas that takes a pattern from
// touch events, with the listener, display modes, input on/off, stealth mode, tactile feedback and
// the theme builder that LockedActivity uses.
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockPatternView extends View {

    /** One cell of the 3x3 grid; two cells are equal when they stand at the same place. */
    public static class Cell {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // This stub checks no range and makes a new Cell on each call, which is why equals is
            // overridden; the library's Cell.of throws IllegalArgumentException for a row or
            // column outside 0 to 2 and returns shared instances.
            return new Cell(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    /**
     * This stub has only two modes; the library also has Animate, which replays the pattern.
     */
    public enum DisplayMode {
        /** The pattern is drawn in the track colour. */
        Correct,
        /** The pattern is drawn in the error colour with the error images. */
        Wrong
    }

    public interface OnPatternListener {
        /** A cell was added; the list is the pattern so far (a copy). */
        void onPatternStart(List<Cell> pattern);

        /** The finger was lifted after drawing; the list is the whole pattern (a copy). */
        void onPatternDetected(List<Cell> pattern);

        /** A new pattern begins: the first cell is about to be added. */
        void onPatternCorrect();

        /** A shown pattern was cleared by a touch that hit no cell, or drawing was cancelled. */
        void onPatternCleared();
    }

    /**
     * Applies a theme's colours and the asset images of a theme package to a view. Every setter
     * returns the builder; applyTo(LockPatternView) applies the theme and redraws the view.
     */
    public static class ThemeBuilder {
        private final AssetManager assets;
        private int trackColor = DEFAULT_TRACK_COLOR;
        private int trackColorOnError = DEFAULT_ERROR_COLOR;
        private String cellNormalImage, cellPressedImage, cellImageOnError;
        private String cellNormalCircleImage, cellPressedCircleImage, cellCircleImageOnError;
        private boolean cellNormalHasCircle, cellPressedHasCircle = true, cellHasCircleOnError = true;

        public ThemeBuilder(AssetManager assets) {
            this.assets = assets;
        }

        /** Track (path) colour. */
        public ThemeBuilder setTrackColor(int color) {
            trackColor = color;
            return this;
        }

        /** Track colour in Wrong mode. */
        public ThemeBuilder setTrackColorOnError(int color) {
            trackColorOnError = color;
            return this;
        }

        /** Image of a cell not in the pattern. */
        public ThemeBuilder setCellNormalImage(String assetPath) {
            cellNormalImage = assetPath;
            return this;
        }

        /** Image of a cell in the pattern. */
        public ThemeBuilder setCellPressedImage(String assetPath) {
            cellPressedImage = assetPath;
            return this;
        }

        /** Image of a cell in a Wrong pattern. */
        public ThemeBuilder setCellImageOnError(String assetPath) {
            cellImageOnError = assetPath;
            return this;
        }

        /** Circle around a cell not in the pattern. */
        public ThemeBuilder setCellNormalCircleImage(String assetPath) {
            cellNormalCircleImage = assetPath;
            return this;
        }

        /** Circle around a cell in the pattern. */
        public ThemeBuilder setCellPressedCircleImage(String assetPath) {
            cellPressedCircleImage = assetPath;
            return this;
        }

        /** Circle around a cell in a Wrong pattern. */
        public ThemeBuilder setCellCircleImageOnError(String assetPath) {
            cellCircleImageOnError = assetPath;
            return this;
        }

        /** Whether a cell not in the pattern has its circle. */
        public ThemeBuilder setCellNormalHasCircle(boolean hasCircle) {
            cellNormalHasCircle = hasCircle;
            return this;
        }

        /** Whether a cell in the pattern has its circle. */
        public ThemeBuilder setCellPressedHasCircle(boolean hasCircle) {
            cellPressedHasCircle = hasCircle;
            return this;
        }

        /** Whether a cell in a Wrong pattern has its circle. */
        public ThemeBuilder setCellHasCircleOnError(boolean hasCircle) {
            cellHasCircleOnError = hasCircle;
            return this;
        }

        public void applyTo(LockPatternView view) {
            view.trackColor = trackColor;
            view.trackColorOnError = trackColorOnError;
            view.cellImages = new Bitmap[]{load(cellNormalImage), load(cellPressedImage), load(cellImageOnError)};
            view.circleImages = new Bitmap[]{load(cellNormalCircleImage), load(cellPressedCircleImage),
                    load(cellCircleImageOnError)};
            view.hasCircle = new boolean[]{cellNormalHasCircle, cellPressedHasCircle, cellHasCircleOnError};
            view.invalidate();
        }

        /** Decodes an asset of the theme package; null when there is none or it cannot be read. */
        private Bitmap load(String assetPath) {
            if (assetPath == null) {
                return null;
            }
            try (InputStream in = assets.open(assetPath)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static final int DEFAULT_TRACK_COLOR = 0xFF2196F3;
    private static final int DEFAULT_ERROR_COLOR = 0xFFF44336;
    private static final int NORMAL_COLOR = 0xFF9E9E9E;
    private static final int STATE_NORMAL = 0, STATE_PRESSED = 1, STATE_ERROR = 2;

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean patternInProgress;
    private float fingerX, fingerY;

    private int trackColor = DEFAULT_TRACK_COLOR;
    private int trackColorOnError = DEFAULT_ERROR_COLOR;
    // Indexed by STATE_*; a null image is drawn as a plain dot or ring.
    private Bitmap[] cellImages = new Bitmap[3];
    private Bitmap[] circleImages = new Bitmap[3];
    private boolean[] hasCircle = {false, true, true};

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /** When true the path is not drawn, and drawn cells show only in Wrong mode. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    /** A haptic tick on each added cell (also subject to View's haptic setting). */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /** Clears the pattern and returns to Correct mode. */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        patternInProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** Disables input: touches are ignored and the shown pattern stays. */
    public void disableInput() {
        inputEnabled = false;
    }

    /** Enables input. */
    public void enableInput() {
        inputEnabled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (280 * getResources().getDisplayMetrics().density);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? preferred : MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMode == MeasureSpec.UNSPECIFIED ? preferred : MeasureSpec.getSize(heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : side,
                heightMode == MeasureSpec.EXACTLY ? height : side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                boolean hadPattern = !pattern.isEmpty();
                clearPattern();
                fingerX = event.getX();
                fingerY = event.getY();
                addHit(fingerX, fingerY);
                if (pattern.isEmpty() && hadPattern && listener != null) {
                    listener.onPatternCleared();
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                fingerX = event.getX();
                fingerY = event.getY();
                addHit(fingerX, fingerY);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                addHit(event.getX(), event.getY());
                if (patternInProgress) {
                    patternInProgress = false;
                    invalidate();
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (patternInProgress) {
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Adds the cell under (x, y), and first the cell passed over between it and the last one. */
    private void addHit(float x, float y) {
        float cellWidth = cellWidth(), cellHeight = cellHeight();
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth);
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        // Only the inner part of a cell counts, so a diagonal stroke does not catch its neighbours.
        float radius = Math.min(cellWidth, cellHeight) * 0.35f;
        float dx = x - centerX(column), dy = y - centerY(row);
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = row - last.getRow(), dColumn = column - last.getColumn();
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                int middleRow = last.getRow() + dRow / 2, middleColumn = last.getColumn() + dColumn / 2;
                if (!selected[middleRow][middleColumn]) {
                    addCell(middleRow, middleColumn);
                }
            }
        }
        addCell(row, column);
    }

    private void addCell(int row, int column) {
        if (pattern.isEmpty()) {
            patternInProgress = true;
            if (listener != null) {
                listener.onPatternCorrect();
            }
        }
        selected[row][column] = true;
        pattern.add(Cell.of(row, column));
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            listener.onPatternStart(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == DisplayMode.Wrong;
        boolean showPattern = !inStealthMode || wrong;
        float size = Math.min(cellWidth(), cellHeight());
        int color = wrong ? trackColorOnError : trackColor;

        if (!inStealthMode && !pattern.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size * 0.06f);
            paint.setColor(color);
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1), to = pattern.get(i);
                canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                        centerX(to.getColumn()), centerY(to.getRow()), paint);
            }
            if (patternInProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), fingerX, fingerY, paint);
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                int state = showPattern && selected[row][column] ? (wrong ? STATE_ERROR : STATE_PRESSED) : STATE_NORMAL;
                int stateColor = state == STATE_NORMAL ? NORMAL_COLOR : color;
                float x = centerX(column), y = centerY(row);
                if (hasCircle[state]) {
                    if (circleImages[state] != null) {
                        drawImage(canvas, circleImages[state], x, y, size * 0.9f);
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(size * 0.03f);
                        paint.setColor(stateColor);
                        canvas.drawCircle(x, y, size * 0.35f, paint);
                    }
                }
                if (cellImages[state] != null) {
                    drawImage(canvas, cellImages[state], x, y, size * 0.9f);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(stateColor);
                    canvas.drawCircle(x, y, size * (state == STATE_NORMAL ? 0.08f : 0.12f), paint);
                }
            }
        }
    }

    /** Draws an image centred at (x, y) at its own size, shrunk to fit a square of the given side. */
    private void drawImage(Canvas canvas, Bitmap bitmap, float x, float y, float maxSide) {
        float scale = Math.min(1f, maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        float halfWidth = bitmap.getWidth() * scale / 2, halfHeight = bitmap.getHeight() * scale / 2;
        rect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        canvas.drawBitmap(bitmap, null, rect, null);
    }
}
