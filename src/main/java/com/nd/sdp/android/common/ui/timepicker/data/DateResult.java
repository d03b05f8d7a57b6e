package com.nd.sdp.android.common.ui.timepicker.data;

import java.util.Calendar;

/**
 * A picked date: the calendar, its lunar date where the picker shows one, and the text shown
 * for it.
 */
public class DateResult {

    private Calendar calendar;
    private ChineseCalendar chineseCalendar;
    private String text;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public ChineseCalendar getChineseCalendar() {
        return chineseCalendar;
    }

    public void setChineseCalendar(ChineseCalendar chineseCalendar) {
        this.chineseCalendar = chineseCalendar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
