/*
 * Draws a ring with a progress arc and the whole percentage in its centre. Every size comes from
 * the smaller of width and height, so in a non-square view everything sits in the top-left square.
 * max and progress are read and written under the object lock. Each setter stores its value and
 * asks for a redraw with postInvalidate.
 */
package com.obviren.university.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a grey ring, an arc over it for progress / max, and the percentage in the middle.
 * Setters may be called from download threads (postInvalidate).
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor = Color.LTGRAY;
    private int circleProgressColor = Color.RED;
    private int textColor = Color.RED;
    private float textSize = 30f;
    private float roundWidth = 7f;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This serves as both the x and y centre. For example, a 200 by 100 view gives 50, and the
        // ring fills the left 100 by 100 square.
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // A stroke is centred on its path, so subtracting half the width keeps the ring inside the
        // square. For example, centre 50 and width 7 give radius 46.5, and the outer edge lands at
        // 50.
        float radius = centre - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setColor(circleProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise. Because the
        // percentage is whole, the arc grows in 3.6 degree steps; for example, 25 % gives 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * getPercent() / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        String text = getPercent() + "%";
        // The text is centred horizontally by its measured width. Putting the baseline a third of
        // the text size below the centre places the digits roughly in the middle vertically.
        canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 3, paint);
    }

    private int getPercent() {
        // Multiplying as long keeps large progress values from overflowing int. A max of 0 gives 0
        // % instead of dividing by zero. For example, 37 of 150 gives 3700 / 150 = 24.
        return max <= 0 ? 0 : (int) (100L * progress / max);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Zero is accepted, and getPercent then shows 0 %.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Progress is clamped to the max in force at this call, and a later setMax does not
        // re-clamp it. So set max first. For example, with max 100, setProgress(250) stores 100.
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        postInvalidate();
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        postInvalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }
}
