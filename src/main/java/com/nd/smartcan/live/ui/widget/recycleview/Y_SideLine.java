/*
 * Mutable description of one border line of a RecyclerView: whether it is drawn, its color
 * including alpha, and its width and start and end padding in dp. Fields are public and also
 * exposed through getters and setters, so callers may use either route.
 */
package com.nd.smartcan.live.ui.widget.recycleview;

import androidx.annotation.ColorInt;

/**
 * RecycleView 的 边界线 描述
 */
public class Y_SideLine {
    /**
     * 是否显示
     */
    public boolean isHave = false;

    /**
     * 颜色 包括透明度
     */
    @ColorInt
    public int color;

    /**
     * 宽 单位:dp
     */
    public float widthDp;

    /**
     * 初始距离 单位:dp
     */
    public float startPaddingDp;

    /**
     * 结束距离 单位:dp
     */
    public float endPaddingDp;

    /**
     * Values are stored exactly as given, with no range checks, and the dp measures are not
     * converted to pixels here.
     */
    public Y_SideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }

    public int getColor() {
        return color;
    }

    public float getEndPaddingDp() {
        return endPaddingDp;
    }

    public float getStartPaddingDp() {
        return startPaddingDp;
    }

    public float getWidthDp() {
        return widthDp;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEndPaddingDp(float endPaddingDp) {
        this.endPaddingDp = endPaddingDp;
    }

    public void setHave(boolean have) {
        isHave = have;
    }

    public void setStartPaddingDp(float startPaddingDp) {
        this.startPaddingDp = startPaddingDp;
    }

    public void setWidthDp(float widthDp) {
        this.widthDp = widthDp;
    }
}
