package com.obviren.university.app.view.nested;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Utility helper for moving a {@link View} around using
 * {@link ViewCompat#offsetTopAndBottom(View, int)} and
 * {@link ViewCompat#offsetLeftAndRight(View, int)}.
 *
 * <p>Also the setting and getting of the layout offsets of the view.</p>
 */
class ViewOffsetHelper {
    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;

    private boolean verticalOffsetEnabled = true;
    private boolean horizontalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Moves the view so that its position equals the saved layout position plus the wanted offset.
     * The shift already applied is subtracted, so repeated calls do not add up. Example: layoutTop
     * 100, current top 110, offsetTop 30 gives a shift of 20 and a top of 130.
     */
    void applyOffsets() {
        // 1. 重新设置 View#top 与 view#left
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    /**
     * Call this right after layout and before applying offsets, because offsets are measured from
     * these values.
     */
    void saveLayoutPosition() {
        // 2. 记录 view#top
        layoutTop = view.getTop();
        // 3. 记录 view#left
        layoutLeft = view.getLeft();
    }

    /**
     * Returns true only when vertical offsets are enabled and the value actually changed; an equal
     * offset does nothing.
     */
    public boolean setOffsetTopAndBottom(int offset) {
        // 4. 设置 View 在垂直方向上偏移 offset
        if (verticalOffsetEnabled && this.offsetTop != offset) {
            this.offsetTop = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Same rule as the vertical setter, using the horizontal flag.
     */
    public boolean setOffsetLeftAndRight(int offset) {
        // 5. 设置 View 在水平方向上偏移 offset
        if (horizontalOffsetEnabled && this.offsetLeft != offset) {
            this.offsetLeft = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getOffsetTop() {
        // 6.获取 在垂直方向偏移
        return offsetTop;
    }

    public int getOffsetLeft() {
        // 7.获取 在水平方向偏移
        return offsetLeft;
    }

    public int getLayoutTop() {
        // 8. 获取  view#top
        return layoutTop;
    }

    public int getLayoutLeft() {
        // 9. 获取 view#left
        return layoutLeft;
    }

    public void setVerticalOffsetEnabled(boolean verticalOffsetEnabled) {
        // 10. 设置控件是否以垂直方向进行偏移
        this.verticalOffsetEnabled = verticalOffsetEnabled;
    }

    public void setHorizontalOffsetEnabled(boolean horizontalOffsetEnabled) {
        this.horizontalOffsetEnabled = horizontalOffsetEnabled;
    }

    public boolean isVerticalOffsetEnabled() {
        return verticalOffsetEnabled;
    }

    public boolean isHorizontalOffsetEnabled() {
        return horizontalOffsetEnabled;
    }
}
