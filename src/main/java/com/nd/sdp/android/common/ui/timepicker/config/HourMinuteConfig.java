package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of the hour and minute of the selected date.
 */
public class HourMinuteConfig extends DateModel {

    public HourMinuteConfig() {
        setType(TYPE_HOUR_MINUTE);
    }
}
