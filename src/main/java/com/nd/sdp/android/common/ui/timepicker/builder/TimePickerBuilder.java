/*
 * Collects picker settings into one DateModel and passes it to
 * TimePickerDialogFragment.newInstance. Each setter returns the builder so calls can be chained.
 */
package com.nd.sdp.android.common.ui.timepicker.builder;

import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;

import java.util.Calendar;

/**
 * Builds a date-and-time picker dialog.
 */
public class TimePickerBuilder {

    /**
     * Its type keeps DateModel's default, date and time, since no setter here changes it.
     * DateModel's setters copy the Calendars they are given.
     */
    private final DateModel model = new DateModel();

    private TimePickerBuilder() {
    }

    public static TimePickerBuilder create() {
        return new TimePickerBuilder();
    }

    public TimePickerBuilder setLoop(boolean loop) {
        model.setLoop(loop);
        return this;
    }

    public TimePickerBuilder setMinDate(Calendar minDate) {
        model.setMinDate(minDate);
        return this;
    }

    public TimePickerBuilder setMaxDate(Calendar maxDate) {
        model.setMaxDate(maxDate);
        return this;
    }

    public TimePickerBuilder setSelectedDate(Calendar selectedDate) {
        model.setSelectedDate(selectedDate);
        return this;
    }

    /**
     * Can be called more than once; each call passes this same model object.
     */
    public TimePickerDialogFragment build() {
        return TimePickerDialogFragment.newInstance(model);
    }
}
