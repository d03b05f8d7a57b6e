package com.nd.sdp.android.common.ui.timepicker.config;

import java.util.Calendar;

/**
 * What a time picker shows: which wheels (the type), the range of dates and the date selected at
 * first. Dates are copied in and out.
 */
public class DateModel {

    /** Year, month, day, hour and minute wheels. */
    public static final int TYPE_DATE_AND_TIME = 0;
    /** Year, month and day wheels. */
    public static final int TYPE_DATE = 1;
    /** Year and month wheels. */
    public static final int TYPE_YEAR_MONTH = 2;
    /** Solar date wheels with a switch to the lunar ones. */
    public static final int TYPE_SONAR_LUNAR = 3;
    /** Lunar year, month and day wheels. */
    public static final int TYPE_LUNAR = 4;
    /** Hour and minute wheels. */
    public static final int TYPE_HOUR_MINUTE = 5;
    /** One wheel of the days of the year, then hour and minute. */
    public static final int TYPE_DATE_AND_TIME_BY_YEAR = 6;

    private int type = TYPE_DATE_AND_TIME;
    private boolean loop;
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selectedDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * The earliest date, 1901-01-01 when none was set.
     */
    public Calendar getMinDate() {
        if (minDate == null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(1901, Calendar.JANUARY, 1);
            return c;
        }
        return (Calendar) minDate.clone();
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate == null ? null : (Calendar) minDate.clone();
    }

    /**
     * The latest date, 2099-12-31 23:59 when none was set.
     */
    public Calendar getMaxDate() {
        if (maxDate == null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2099, Calendar.DECEMBER, 31, 23, 59);
            return c;
        }
        return (Calendar) maxDate.clone();
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate == null ? null : (Calendar) maxDate.clone();
    }

    /**
     * The date selected at first, now when none was set.
     */
    public Calendar getSelectedDate() {
        return selectedDate == null ? Calendar.getInstance() : (Calendar) selectedDate.clone();
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate == null ? null : (Calendar) selectedDate.clone();
    }
}
