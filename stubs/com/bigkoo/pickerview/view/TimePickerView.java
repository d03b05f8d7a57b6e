// Stand-in for com.contrarywind:Android-PickerView 4.1.x (not served): picks a date and time on one
// wheel per field that PickerOptions.type turns on (years 1900-2100).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type.length > i && options.type[i]) {
                final int field = FIELDS[i];
                pickers[i] = addWheel();
                pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    date.set(Calendar.DAY_OF_MONTH, 1);
                    if (field == Calendar.DAY_OF_MONTH) {
                        day = newValue;
                    } else {
                        date.set(field, field == Calendar.MONTH ? newValue - 1 : newValue);
                    }
                    date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    refresh();
                    if (options.timeSelectChangeListener != null) {
                        options.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
                    }
                });
            }
        }
        refresh();
    }

    /** The wheels turn to this date. */
    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    @Override
    protected void onConfirm(View confirm) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(date.getTime(), confirm);
        }
    }

    private void refresh() {
        // Years are fixed at 1900 to 2100 in this stub, while the library's TimePickerBuilder lets
        // the app set another range with setRangDate.
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, date.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            pickers[i].setValue(Math.max(ranges[i][0], Math.min(ranges[i][1], value)));
        }
    }
}
