/*
 * A custom seek bar that draws everything itself in onDraw and reads drags in onTouchEvent.
 * Progress and buffered values are clamped to 0..max. The thumb centre sits at progress/max along
 * a track inset by half the thumb width. Touch x is mapped back to a value the same way, so
 * drawing and touch agree. A thumb text widens the thumb, which shortens the track, so both
 * mappings follow the text.
 */
package com.obviren.university.app.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Player seek bar: a track, the buffered ("three") progress and the played progress, with a pill-shaped
 * thumb that can carry a text (the play time). Dragging the thumb reports progress to the listener.
 */
public class MySeekBar extends View {

    /**
     * onProgressChanged fires on every setProgress, with fromUser false when set from code. The
     * start and stop calls bracket a drag begun by a press on this view.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(MySeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(MySeekBar seekBar);

        void onStopTrackingTouch(MySeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;
    private float threeProgress;
    /**
     * 16 dp by default; with a text, the drawn width may be larger.
     */
    private float thumbWidth;
    private String thumbText = "";
    /**
     * Set on press so the stop call is made once per drag, even if both up and cancel arrive.
     */
    private boolean tracking;
    private OnProgressChangedListener listener;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbWidth = 16 * getResources().getDisplayMetrics().density;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        // Progress is not clamped again here; onDraw shows nothing filled when max is 0 or less.
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    private void setProgress(float progress, boolean fromUser) {
        // Example with max 100: 130 becomes 100 and -5 becomes 0. The listener is called even when
        // the value did not change.
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    /** The buffered part, drawn between the played progress and the track end. */
    public void setThreeProgress(float threeProgress) {
        this.threeProgress = Math.max(0f, Math.min(threeProgress, max));
        invalidate();
    }

    public float getThreeProgress() {
        return threeProgress;
    }

    public void setThumbWidth(float thumbWidth) {
        this.thumbWidth = thumbWidth;
        invalidate();
    }

    public void setThumbText(String text) {
        // Null is kept as empty. A change of text length changes the thumb width and so the track.
        thumbText = text == null ? "" : text;
        invalidate();
    }

    public void setProgressText(String text) {
        setThumbText(text);
    }

    public void setTimeText(String text) {
        setThumbText(text);
    }

    private float trackLeft() {
        // Half the thumb on each side keeps the thumb inside the view at 0 and at max.
        return thumbDrawWidth() / 2;
    }

    private float trackWidth() {
        // At least 1 so onTouchEvent never divides by zero. Example: 300 wide with a 48 px thumb
        // gives left 24 and width 252.
        return Math.max(1f, getWidth() - thumbDrawWidth());
    }

    private float thumbHeight() {
        // Without text the thumb is as tall as it is wide, a circle; with text it is 16 dp tall;
        // either way no taller than the view.
        return Math.min(getHeight(), thumbText.isEmpty() ? thumbWidth : 16 * getResources().getDisplayMetrics().density);
    }

    /** The thumb is at least wide enough for its text, so the text lies on the thumb and within the bar. */
    private float thumbDrawWidth() {
        if (thumbText.isEmpty()) {
            return thumbWidth;
        }
        // Text is 0.6 of the thumb height; adding one height leaves half a height at each end,
        // which the rounded ends take.
        paint.setTextSize(thumbHeight() * 0.6f);
        return Math.max(thumbWidth, paint.measureText(thumbText) + thumbHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        float trackHeight = 2 * getResources().getDisplayMetrics().density;
        float left = trackLeft();
        float width = trackWidth();
        // A max of 0 or less draws empty bars instead of dividing by zero.
        float ratio = max <= 0 ? 0 : progress / max;
        float buffered = max <= 0 ? 0 : threeProgress / max;

        // Whole track, buffered part and played part are drawn in that order from the same left
        // edge, each over the last.
        paint.setColor(0x55FFFFFF);
        rect.set(left, centreY - trackHeight / 2, left + width, centreY + trackHeight / 2);
        canvas.drawRect(rect, paint);
        paint.setColor(0x99FFFFFF);
        rect.right = left + width * buffered;
        canvas.drawRect(rect, paint);
        paint.setColor(0xFFFF7B3F);
        rect.right = left + width * ratio;
        canvas.drawRect(rect, paint);

        // The thumb centre is the end of the played bar.
        float thumbCentre = left + width * ratio;
        float thumbHeight = thumbHeight();
        float thumbWidth = thumbDrawWidth();
        rect.set(thumbCentre - thumbWidth / 2, centreY - thumbHeight / 2, thumbCentre + thumbWidth / 2, centreY + thumbHeight / 2);
        paint.setColor(Color.WHITE);
        // A corner radius of half the height makes the ends fully round.
        canvas.drawRoundRect(rect, thumbHeight / 2, thumbHeight / 2, paint);
        if (!thumbText.isEmpty()) {
            paint.setColor(0xFF333333);
            paint.setTextSize(thumbHeight * 0.6f);
            // Centred horizontally on the thumb; a baseline 0.2 of the height below centre roughly
            // centres the text vertically.
            canvas.drawText(thumbText, thumbCentre - paint.measureText(thumbText) / 2, centreY + thumbHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled bar pass the touch on.
            return false;
        }
        // Example: x 150, left 24, width 252, max 100 gives (126 / 252) x 100 = 50; a touch past
        // the ends gives a value outside 0..max, which setProgress clamps.
        float value = (event.getX() - trackLeft()) / trackWidth() * max;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Keeps a scrolling parent from taking the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a prior press the last value and stop call are skipped.
                if (tracking) {
                    tracking = false;
                    setProgress(value, true);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
