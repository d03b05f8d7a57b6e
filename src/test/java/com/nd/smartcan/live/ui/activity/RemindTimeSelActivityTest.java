/*
 * Checks the reminder-time chooser against a live that starts two hours from now. Tapping the
 * one-day-before row must yield a reminder that still lies ahead. The chooser's result, decoded by
 * its own unzipData, must report 60 with the one-hour-before label.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyRemindTimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reminder chooser: a reminder that would fall before now (a day ahead of a live two hours away) becomes the nearest one that fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemindTimeSelActivityTest {

    @Test
    public void aTooEarlyReminderIsMovedUp() {
        // The start is now plus 2 × 60 × 60 × 1000 = 7,200,000 ms, so a reminder a day before it
        // would fall about 22 hours in the past.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindTimeSelActivity.class)
                .putExtra("REMIND_TYPE", "")
                .putExtra("REMIND_START_MILLIS", System.currentTimeMillis() + 2 * 60 * 60 * 1000L);
        RemindTimeSelActivity chooser = Robolectric.buildActivity(RemindTimeSelActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.list);

        list.findViewHolderForAdapterPosition(6).itemView.performClick(); // a day before

        // No confirm item is handled first, so the click alone must leave the result code and
        // intent that are read here.
        ApplyRemindTimeData chosen = RemindTimeSelActivity.unzipData(1801, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(60, chosen.getValue());
        assertEquals(chooser.getString(R.string.ndl_apply_form_remind_time_b_1hour), chosen.getTitle());
    }
}
