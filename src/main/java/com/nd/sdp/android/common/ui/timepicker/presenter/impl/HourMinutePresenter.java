/*
 * Keeps one Calendar whose hour and minute follow two wheels that always list every value, 00 to
 * 23 and 00 to 59, with no range limits. Because both wheels start at zero, a wheel position and
 * the field value are the same number in both directions.
 */
package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.HourMinuteConfig;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.view.SelectorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The hour (00 to 23) and minute (00 to 59) of the selected date.
 */
public class HourMinutePresenter extends BasePresenter {

    private final SelectorView view;
    private final Calendar selected;

    public HourMinutePresenter(SelectorView view, HourMinuteConfig config) {
        this.view = view;
        this.selected = config.getSelectedDate();
        // Seconds and milliseconds are zeroed because no wheel shows them.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void init() {
        view.updateWheelItems(Calendar.HOUR_OF_DAY, numbers(23), selected.get(Calendar.HOUR_OF_DAY));
        view.updateWheelItems(Calendar.MINUTE, numbers(59), selected.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChanged(int type, int index) {
        if (type == Calendar.HOUR_OF_DAY || type == Calendar.MINUTE) {
            // The position is stored as the value directly; moves reported for any other wheel
            // type are ignored.
            selected.set(type, index);
        }
    }

    @Override
    public Calendar getDateResult() {
        return (Calendar) selected.clone();
    }

    private static List<String> numbers(int max) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            texts.add(String.format(Locale.US, "%02d", i));
        }
        return texts;
    }
}
