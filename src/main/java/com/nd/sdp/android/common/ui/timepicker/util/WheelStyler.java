/*
 * Static helpers that style the picker wheels: list adapters and text views get one shared colour
 * and size, and wheels get horizontal padding or margins.
 */
package com.nd.sdp.android.common.ui.timepicker.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.ListWheelAdapter;

/**
 * The look of the time picker's wheels: one text colour and size for labels and separators.
 */
public final class WheelStyler {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final float TEXT_SIZE_SP = 16;

    private WheelStyler() {
    }

    public static void applyStyle(Context context, WheelView wheel) {
        // 8 dp converted to pixels with the screen density, e.g. density 2.0 gives 16 px; top and
        // bottom padding are reset to 0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        wheel.setPadding(padding, 0, padding, 0);
    }

    public static void applyStyle(Context context, TextView text) {
        text.setTextColor(TEXT_COLOR);
        text.setTextSize(TEXT_SIZE_SP);
    }

    public static void applyStyle(ListWheelAdapter adapter) {
        adapter.setTextColor(TEXT_COLOR);
        adapter.setTextSize(TEXT_SIZE_SP);
    }

    public static void setPadding(WheelView wheel, int padding) {
        // Unlike applyStyle, this keeps the wheel's current top and bottom padding.
        wheel.setPadding(padding, wheel.getPaddingTop(), padding, wheel.getPaddingBottom());
    }

    public static void setMargin(WheelView wheel, int margin) {
        ViewGroup.LayoutParams params = wheel.getLayoutParams();
        // Margins are set only when the layout params support margins; otherwise the wheel is left
        // unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = margin;
            ((ViewGroup.MarginLayoutParams) params).rightMargin = margin;
            // Setting the params again makes the view apply the new margins.
            wheel.setLayoutParams(params);
        }
    }
}
