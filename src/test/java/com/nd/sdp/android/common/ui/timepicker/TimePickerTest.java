/*
 * Checks the time picker dialog and its Chinese calendar. The first test builds a picker with a
 * date range and a preset date, shows it, and finds its wheels and OK button by walking the
 * dialog's view tree. It then moves the wheels and checks that the day and month lists respect the
 * range and the month length, and that OK passes the result to the listener. The second test
 * recreates the activity and expects the picker gone. The third converts the Spring Festival date
 * to lunar names and back.
 */
package com.nd.sdp.android.common.ui.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.nd.sdp.android.common.ui.timepicker.builder.TimePickerBuilder;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;
import com.nd.social.wheelview.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

    /**
     * m is 1-based and is converted to Calendar's 0-based month; clear zeroes the seconds and
     * milliseconds, so equal arguments give equal times.
     */
    private static Calendar date(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c;
    }

    /**
     * Depth-first and in child order, so wheels are collected in their layout order; this test
     * treats the first three as year, month and day.
     */
    private static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void pickedDateStaysInRangeAndReachesTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The range runs from 2024-03-15 10:30 to 2026-03-15 10:30, the preset date is 2025-01-31
        // 08:05, and looping is off, so wheels stop at their ends.
        TimePickerDialogFragment picker = TimePickerBuilder.create()
                .setLoop(false)
                .setMinDate(date(2024, 3, 15, 10, 30))
                .setMaxDate(date(2026, 3, 15, 10, 30))
                .setSelectedDate(date(2025, 1, 31, 8, 5))
                .build();
        final DateResult[] picked = new DateResult[1];
        // The listener keeps only the first result into the array slot.
        picker.setListener(results -> picked[0] = results[0]);
        picker.show(activity.getSupportFragmentManager(), "picker");
        // show commits a fragment transaction, so the main looper is idled before the dialog is
        // read.
        ShadowLooper.idleMainLooper();

        Dialog dialog = picker.getDialog();
        assertNotNull(dialog);
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        // Five wheels are expected: the year, month and day checked here, plus two more for the
        // time.
        assertEquals(5, wheels.size());
        WheelView year = wheels.get(0);
        WheelView month = wheels.get(1);
        WheelView day = wheels.get(2);
        assertEquals(1, year.getCurrentItem());       // 2024, 2025, 2026
        assertEquals(0, month.getCurrentItem());      // January
        assertEquals(30, day.getCurrentItem());       // the 31st

        // February has no 31st: the day moves to the 28th
        month.setCurrentItem(1);
        // 2026 ends in March: the months wheel offers January to March only
        year.setCurrentItem(2);
        // With 2025-02 chosen, the day 31 no longer fits and falls to 28; moving to 2026, whose
        // range ends in March, cuts the month list to 3 entries while February stays selected.
        assertEquals(3, month.getViewAdapter().getItemsCount());

        // The button is found by the text of the platform's OK string, not by id.
        View ok = findButton(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok));
        ok.performClick();
        // Year 2026, February, day 28 (2026 is not a leap year), with hour 08 and minute 05
        // unchanged from the preset date.
        assertEquals("2026-02-28 08:05", picked[0].getText());
    }

    /** After a rotation the system rebuilds the picker without its model or listener. */
    @Test
    public void aPickerTheSystemRecreatesClosesItself() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The picker uses the builder's defaults and no listener.
        TimePickerBuilder.create().build().show(controller.get().getSupportFragmentManager(), "picker");
        ShadowLooper.idleMainLooper();

        // recreate destroys the activity and builds a new one, restoring fragments from saved
        // state.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // The restored fragment has dismissed itself, so nothing is left under the tag "picker".
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("picker"));
    }

    @Test
    public void lunarNamesOfTheSpringFestival() {
        // 2024-02-10 is the first day of the lunar year, and the year, month and day names are
        // joined in that order.
        ChineseCalendar springFestival = new ChineseCalendar(date(2024, 2, 10, 0, 0));
        assertEquals("甲辰年正月初一", springFestival.getChinese(ChineseCalendar.CHINESE_YEAR)
                + springFestival.getChinese(ChineseCalendar.CHINESE_MONTH)
                + springFestival.getChinese(ChineseCalendar.CHINESE_DATE));
        // The reverse constructor, given lunar year 2024, month 1 and day 1, must land back on 10
        // February 2024 in the Gregorian fields.
        ChineseCalendar back = new ChineseCalendar(2024, 1, false, 1);
        assertEquals(2024, back.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, back.get(Calendar.MONTH));
        assertEquals(10, back.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given text, or null
     * when none matches.
     */
    private static View findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
