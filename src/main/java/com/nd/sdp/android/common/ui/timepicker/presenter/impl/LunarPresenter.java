/*
 * Keeps the selection as a ChineseCalendar and fills three text wheels: the years from the lunar
 * year of the model's min date to that of its max date, the months of the selected year including
 * any leap month, and the days of the selected month. A wheel move rewrites the lunar date and
 * refills only the wheels that depend on it, while setDate and setChineseDate replace the whole
 * date and refill all three. Month lists come from ChineseCalendar.monthsOf as pairs of month
 * number and a flag that is 1 for a leap month.
 */
package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.LunarConfig;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.CorrelatePresenter;
import com.nd.sdp.android.common.ui.timepicker.view.SelectorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date of the lunar calendar: the years of the model's range, the months of the selected year
 * (with its leap month) and the days of the selected month.
 */
public class LunarPresenter extends BasePresenter implements CorrelatePresenter {

    private final SelectorView view;
    private final int minYear;
    private final int maxYear;
    private ChineseCalendar current;

    public LunarPresenter(SelectorView view, LunarConfig config) {
        this.view = view;
        // Only the lunar years of the bounds are kept; months and days are not limited by min or
        // max.
        this.minYear = new ChineseCalendar(config.getMinDate()).getChineseYear();
        this.maxYear = new ChineseCalendar(config.getMaxDate()).getChineseYear();
        this.current = new ChineseCalendar(config.getSelectedDate());
    }

    @Override
    public void init() {
        push(Calendar.YEAR);
    }

    @Override
    public Calendar getDateResult() {
        // Returned as a copy typed Calendar, so the caller gets the date without sharing current.
        return (ChineseCalendar) current.clone();
    }

    @Override
    public void setDate(Calendar calendar) {
        setChineseDate(new ChineseCalendar(calendar));
    }

    @Override
    public void setChineseDate(ChineseCalendar chineseCalendar) {
        // Cloned so later changes to the caller's object do not move this picker.
        current = (ChineseCalendar) chineseCalendar.clone();
        push(Calendar.YEAR);
    }

    @Override
    public void onValueChanged(int type, int index) {
        int year = current.getChineseYear();
        int month = current.getChineseMonth();
        boolean leap = current.isChineseLeapMonth();
        int day = current.getChineseDay();
        switch (type) {
            case Calendar.YEAR:
                year = minYear + index;
                // If the old leap month does not exist in the new year, the ordinary month with
                // the same number is taken instead.
                if (leap && !hasMonth(year, month, true)) {
                    leap = false;
                }
                current.setChineseDate(year, month, leap, day);
                // The year wheel itself is left as it is; months and days are refilled for the new
                // year.
                push(Calendar.MONTH);
                break;
            case Calendar.MONTH:
                List<int[]> months = ChineseCalendar.monthsOf(year);
                // An index outside the month list leaves the date unchanged, but the days are
                // still refilled.
                if (index >= 0 && index < months.size()) {
                    // A flag of 1 in the chosen entry selects the leap month; the current day is
                    // carried over.
                    current.setChineseDate(year, months.get(index)[0], months.get(index)[1] == 1, day);
                }
                push(Calendar.DAY_OF_MONTH);
                break;
            case Calendar.DAY_OF_MONTH:
                // Day positions start at 0 for day 1, and no wheel below the days needs refilling.
                current.setChineseDate(year, month, leap, index + 1);
                break;
            default:
                break;
        }
    }

    private static boolean hasMonth(int year, int month, boolean leap) {
        for (int[] m : ChineseCalendar.monthsOf(year)) {
            if (m[0] == month && (m[1] == 1) == leap) {
                return true;
            }
        }
        return false;
    }

    private void push(int from) {
        int year = current.getChineseYear();
        if (from == Calendar.YEAR) {
            List<String> years = new ArrayList<>();
            for (int y = minYear; y <= maxYear; y++) {
                years.add(y + ChineseCalendar.yearName(y));
            }
            view.updateWheelItems(Calendar.YEAR, years, year - minYear);
        }
        if (from == Calendar.YEAR || from == Calendar.MONTH) {
            List<String> names = new ArrayList<>();
            int position = 0;
            List<int[]> months = ChineseCalendar.monthsOf(year);
            for (int i = 0; i < months.size(); i++) {
                int[] m = months.get(i);
                names.add(ChineseCalendar.monthName(m[0], m[1] == 1));
                // The entry matching both month number and leap flag is selected; position stays 0
                // if none matches.
                if (m[0] == current.getChineseMonth() && (m[1] == 1) == current.isChineseLeapMonth()) {
                    position = i;
                }
            }
            view.updateWheelItems(Calendar.MONTH, names, position);
        }
        List<String> days = new ArrayList<>();
        int count = ChineseCalendar.daysOf(year, current.getChineseMonth(), current.isChineseLeapMonth());
        for (int d = 1; d <= count; d++) {
            days.add(ChineseCalendar.dayName(d));
        }
        // Day d sits at position d - 1.
        view.updateWheelItems(Calendar.DAY_OF_MONTH, days, current.getChineseDay() - 1);
    }
}
