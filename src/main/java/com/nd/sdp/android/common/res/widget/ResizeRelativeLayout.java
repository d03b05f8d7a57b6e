package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports how much its height shrank when it is resized (positive while the
 * soft keyboard takes part of the window, negative when it gives it back).
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public interface OnSizeChange {
        void onChange(int height);
    }

    private OnSizeChange onSizeChange;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChange(OnSizeChange onSizeChange) {
        this.onSizeChange = onSizeChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChange != null && oldh != 0) {
            onSizeChange.onChange(oldh - h);
        }
    }
}
