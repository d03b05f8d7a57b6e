/*
 * RecyclerView that caps fling speed: fling clamps each axis to plus or minus one shared maximum
 * before handing the velocities to the standard fling.
 */
package com.obviren.university.app.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {
    private static final float SCROLL_FACTOR = 0.2f;
    /**
     * 最大滑动速度
     */
    private static int flingMaxVelocity = 8000;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The sign is kept and only the size is capped: with the default 8000, 12000 becomes 8000,
     * -12000 becomes -8000, while 3000 and 0 pass unchanged.
     */
    private int clampVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, flingMaxVelocity);
        } else {
            return Math.max(velocity, -flingMaxVelocity);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);
        return super.fling(velocityX, velocityY);
    }

    public static int getFlingMaxVelocity() {
        return flingMaxVelocity;
    }

    /**
     * Writes the static field, so the new cap applies to every instance, matching the static
     * getter.
     */
    public void setFlingMaxVelocity(int flingMaxVelocity) {
        SpeedRecyclerView.flingMaxVelocity = flingMaxVelocity;
    }
}
