/*
 * Holds one Calendar as the selection, keeps it between the model's min and max, and fills five
 * wheels in the order year, month, day, hour, minute. Each wheel's range depends on the wheels
 * above it: a bound cuts a wheel only when every field above it already equals that bound's, and
 * otherwise the wheel gets its full natural range. onValueChanged turns a wheel position into a
 * field value, clamps, then refills only the wheels after the one that moved, while init and
 * setDate refill all of them. The view always receives a start, an end and a position counted from
 * the start.
 */
package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.CorrelatePresenter;
import com.nd.sdp.android.common.ui.timepicker.util.MonthDayCounter;
import com.nd.sdp.android.common.ui.timepicker.view.DateTimeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the selected date within the model's range and fills the year, month, day, hour and minute
 * wheels with the values the range allows for the selected date. Months and days are numbered from
 * 1. A change to one wheel refills the wheels below it.
 */
public class DatePresenter extends BasePresenter implements CorrelatePresenter {

    /**
     * The wheel order: push and same index into this array, so a field's place here is the level
     * number used by onValueChanged.
     */
    private static final int[] LEVELS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final DateTimeView view;
    private final Calendar min;
    private final Calendar max;
    /**
     * The only mutable state; every wheel's range and position is derived from it together with
     * min and max.
     */
    private final Calendar selected;

    public DatePresenter(DateTimeView view, DateModel model) {
        this.view = view;
        this.min = model.getMinDate();
        this.max = model.getMaxDate();
        this.selected = model.getSelectedDate();
        // No wheel shows seconds or milliseconds, so they are zeroed and the result holds only the
        // shown minute.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        // Clamped before any wheel is filled, so the first push reads positions inside the range.
        clamp();
    }

    @Override
    public void init() {
        push(0);
    }

    @Override
    public Calendar getDateResult() {
        // A copy, so callers cannot move the selection without going through the presenter.
        return (Calendar) selected.clone();
    }

    @Override
    public void setDate(Calendar calendar) {
        selected.setTimeInMillis(calendar.getTimeInMillis());
        clamp();
        push(0);
    }

    @Override
    public void setChineseDate(ChineseCalendar chineseCalendar) {
        // The ChineseCalendar is handed on as a plain Calendar, so only its instant is used and
        // the solar wheels show the same moment.
        setDate(chineseCalendar);
    }

    @Override
    public void onValueChanged(int type, int index) {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int level;
        switch (type) {
            case Calendar.YEAR:
                // Year position 0 is min's year, e.g. min in 2020 and index 3 gives 2023.
                year = min.get(Calendar.YEAR) + index;
                // setDay keeps the month and fits the day to the new month's length, e.g. 29 Feb
                // 2024 moved to 2023 becomes 28 Feb.
                setDay(year, month, selected.get(Calendar.DAY_OF_MONTH));
                level = 0;
                break;
            case Calendar.MONTH:
                setDay(year, startMonth() + index, selected.get(Calendar.DAY_OF_MONTH));
                level = 1;
                break;
            case Calendar.DAY_OF_MONTH:
                setDay(year, month, startDay() + index);
                level = 2;
                break;
            case Calendar.DAY_OF_YEAR:
                // one wheel of the days of the selected year's months in range
                for (int m = startMonth(); m <= endMonth(); m++) {
                    // Example for 2023 with months 1 to 12 in range: index 40 passes January's 31
                    // days, leaving 9, and 9 is less than February's 28 days, so 10 February is
                    // set.
                    int days = MonthDayCounter.daysInMonth(year, m);
                    if (index < days) {
                        setDay(year, m, index + 1);
                        break;
                    }
                    index -= days;
                }
                level = 2;
                break;
            case Calendar.HOUR_OF_DAY:
                selected.set(Calendar.HOUR_OF_DAY, startHour() + index);
                level = 3;
                break;
            case Calendar.MINUTE:
                selected.set(Calendar.MINUTE, startMinute() + index);
                level = 4;
                break;
            default:
                return;
        }
        // Clamping matters when a move crosses a bound, e.g. moving to min's year while the
        // selected month is earlier than min's; after it, only the wheels below the moved level
        // are refilled.
        clamp();
        push(level + 1);
    }

    private void setDay(int year, int month, int day) {
        int days = MonthDayCounter.daysInMonth(year, month);
        // Calendar.MONTH is zero-based, hence month - 1, and the day is forced into 1 to the
        // month's length.
        selected.set(year, month - 1, Math.max(1, Math.min(day, days)));
    }

    private void clamp() {
        // Whole instants are compared, so a selection outside min to max snaps to that bound
        // including its hour and minute.
        if (selected.before(min)) {
            selected.setTimeInMillis(min.getTimeInMillis());
        } else if (selected.after(max)) {
            selected.setTimeInMillis(max.getTimeInMillis());
        }
    }

    /**
     * True when the first levels fields of the selection equal the bound's, meaning the next wheel
     * starts or ends at the bound; with levels 0 the loop does not run and the result is true.
     */
    private boolean same(Calendar bound, int levels) {
        for (int i = 0; i < levels; i++) {
            if (selected.get(LEVELS[i]) != bound.get(LEVELS[i])) {
                return false;
            }
        }
        return true;
    }

    private int startMonth() {
        // Example: with min 2020-03-15, selecting 2020 starts the month wheel at 3, and selecting
        // 2021 starts it at 1.
        return same(min, 1) ? min.get(Calendar.MONTH) + 1 : 1;
    }

    private int endMonth() {
        return same(max, 1) ? max.get(Calendar.MONTH) + 1 : 12;
    }

    private int startDay() {
        return same(min, 2) ? min.get(Calendar.DAY_OF_MONTH) : 1;
    }

    /**
     * Outside max's year and month, the day wheel runs to the real length of the selected month.
     */
    private int endDay() {
        return same(max, 2) ? max.get(Calendar.DAY_OF_MONTH)
                : MonthDayCounter.daysInMonth(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1);
    }

    private int startHour() {
        return same(min, 3) ? min.get(Calendar.HOUR_OF_DAY) : 0;
    }

    private int endHour() {
        return same(max, 3) ? max.get(Calendar.HOUR_OF_DAY) : 23;
    }

    private int startMinute() {
        return same(min, 4) ? min.get(Calendar.MINUTE) : 0;
    }

    private int endMinute() {
        return same(max, 4) ? max.get(Calendar.MINUTE) : 59;
    }

    /**
     * Fills the wheels from the given level (0 = year) down.
     */
    private void push(int fromLevel) {
        // Levels before fromLevel keep their items; each later level reads the selection as
        // already clamped.
        for (int level = fromLevel; level < LEVELS.length; level++) {
            int field = LEVELS[level];
            int start;
            int end;
            List<String> texts = null;
            switch (field) {
                case Calendar.YEAR:
                    start = min.get(Calendar.YEAR);
                    end = max.get(Calendar.YEAR);
                    break;
                case Calendar.MONTH:
                    start = startMonth();
                    end = endMonth();
                    break;
                case Calendar.DAY_OF_MONTH:
                    start = startDay();
                    end = endDay();
                    break;
                case Calendar.HOUR_OF_DAY:
                    start = startHour();
                    end = endHour();
                    break;
                default:
                    start = startMinute();
                    end = endMinute();
                    // Only the minute wheel gets texts, two digits each; the other wheels get null
                    // texts and show plain numbers.
                    texts = new ArrayList<>();
                    for (int i = start; i <= end; i++) {
                        texts.add(String.format(Locale.US, "%02d", i));
                    }
                    break;
            }
            // The view wants a position counted from start, and Calendar.MONTH is zero-based, e.g.
            // start month 3 with March selected (MONTH 2) gives 3 - 3 = 0.
            int value = selected.get(field) + (field == Calendar.MONTH ? 1 : 0);
            view.updateWheelItems(field, start, end, texts, value - start);
        }
    }
}
