package com.nd.sdp.android.common.ui.timepicker.util;

import java.util.Calendar;

/**
 * Days of a month of the Gregorian calendar.
 */
public final class MonthDayCounter {

    private MonthDayCounter() {
    }

    /**
     * @param month 1 to 12
     */
    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
