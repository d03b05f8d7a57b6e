/*
 * Opens the live session chooser with sid 1 and an org live limit of 1, and checks that it lists
 * three sessions. Clicking the disallowed row must leave the activity open. Clicking an allowed
 * row must finish it with RESULT_OK and a result whose sid, decoded by the chooser's unzipData, is
 * 2.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nd.smartcan.live.R;

/** The live session chooser: with an org live limit of 1 the whole-day session can't be taken; the afternoon goes back to the form. */
@RunWith(RobolectricTestRunner.class)
public class SlotTimeSelActivityTest {

    @Test
    public void choosesAnAllowedSession() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlotTimeSelActivity.class)
                .putExtra("KYE_SID", 1).putExtra("KYE_LIVE_LIMIT", 1);
        SlotTimeSelActivity chooser = Robolectric.buildActivity(SlotTimeSelActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // whole day
        // The refusal shows only as the activity not finishing; no result is checked at this
        // point.
        assertFalse(chooser.isFinishing());

        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // afternoon
        assertTrue(chooser.isFinishing());
        // The afternoon row sits at position 1, but its decoded sid is 2, so a row's position and
        // its sid are not the same number.
        assertEquals(2, SlotTimeSelActivity.unzipData(1803, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent()).sid);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }
}
