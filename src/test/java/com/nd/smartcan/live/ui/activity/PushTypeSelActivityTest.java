/*
 * Robolectric test of the push type chooser: it waits for two product rows from the fake server,
 * picks the second, confirms through the options menu, and checks the result intent with
 * unzipData.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.ui.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The push type chooser of the application form lists the server's products but the audio one; the chosen one comes back to the form. */
@RunWith(RobolectricTestRunner.class)
public class PushTypeSelActivityTest {

    @Test
    public void choosesAPushType() throws Exception {
        LiveSession session = new LiveSession();
        try {
            PushTypeSelActivity chooser = Robolectric.buildActivity(PushTypeSelActivity.class).setup().get();
            RecyclerView list = chooser.findViewById(R.id.list);
            // Exactly two rows are expected once the audio product is left out.
            LiveSession.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);

            RecyclerView.ViewHolder screen = list.findViewHolderForAdapterPosition(1);
            assertTrue(((TextView) screen.itemView.findViewById(R.id.tv_title)).getText().toString().startsWith("屏幕分享"));
            screen.itemView.performClick();
            // Calls the options handler directly with a fake confirm item instead of opening a
            // menu.
            chooser.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));

            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            Intent result = shadowOf(chooser).getResultIntent();
            // unzipData reads the chosen product back out of the result intent, given request code
            // 1802 and the result code.
            Product chosen = PushTypeSelActivity.unzipData(1802, Activity.RESULT_OK, result);
            // The second row's product has pid 3.
            assertEquals(3, chosen.pid);
        } finally {
            session.stop();
        }
    }
}
