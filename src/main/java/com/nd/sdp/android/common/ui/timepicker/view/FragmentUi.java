/*
 * Static helpers that give a wheel a new, styled list adapter and select one of its items.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;

import com.nd.sdp.android.common.ui.timepicker.util.WheelStyler;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Puts items on a time picker wheel.
 */
final class FragmentUi {

    private FragmentUi() {
    }

    /**
     * The numbers min to max, two digits at least, each followed by the unit.
     */
    static void setRange(Context context, WheelView wheel, int min, int max, int current, String unit) {
        List<String> items = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            // Example: min 1, max 12 and unit "h" give 01h to 12h; a null unit adds nothing.
            items.add(String.format(Locale.US, "%02d", i) + (unit == null ? "" : unit));
        }
        // current is passed on as a wheel position, not as a value.
        updateWheelItems(context, wheel, items, current);
    }

    static void updateWheelItems(Context context, WheelView wheel, List<String> items, int current) {
        // A fresh adapter is built on each call and styled before it is attached to the wheel.
        ListWheelAdapter adapter = new ListWheelAdapter(context);
        adapter.setItems(items);
        WheelStyler.applyStyle(adapter);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
    }
}
