package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of a date of the Chinese lunar calendar.
 */
public class LunarConfig extends DateModel {

    public LunarConfig() {
        setType(TYPE_LUNAR);
    }
}
