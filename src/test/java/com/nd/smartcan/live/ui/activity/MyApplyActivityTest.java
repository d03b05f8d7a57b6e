/*
 * Robolectric tests of the my-applications screen. Each test makes its own LiveSession, seeds
 * live_forms records built by form, and stops the session in a finally block so a failed assertion
 * still stops it. One test checks that only the session user's form is listed and that tapping it
 * opens the detail screen with its id; the other checks the empty state.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.LiveSession;
import com.obviren.university.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My applications (opened from the user centre) list the forms I proposed; a row opens its detail; with none the page says so. */
@RunWith(RobolectricTestRunner.class)
public class MyApplyActivityTest {

    @Test
    public void listsMyFormsAndOpensOne() throws Exception {
        LiveSession session = new LiveSession();
        try {
            // One form proposed by the session user and one by another id; only the first should
            // be listed.
            session.server.store().list("live_forms").add(form(7, "家长课堂直播", String.valueOf(session.uid)));
            session.server.store().list("live_forms").add(form(8, "别人的直播", "42"));

            MyApplyActivity activity = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.list);
            // The adapter is set only after loading, so wait for both it and a bound row.
            LiveSession.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);

            // One item proves the other proposer's form was filtered out.
            assertEquals(1, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals("家长课堂直播", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

            row.itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ApplyFormDetailActivity.class.getName(), next.getComponent().getClassName());
            // The detail screen gets the form's aid as the string "7" under the extra key
            // "KYE_AID".
            assertEquals("7", next.getStringExtra("KYE_AID"));
        } finally {
            session.stop();
        }
    }

    @Test
    public void saysSoWhenIHaveNoApplications() throws Exception {
        LiveSession session = new LiveSession();
        try {
            // Only another proposer's form exists, so the session user has none and the empty
            // layout must show.
            session.server.store().list("live_forms").add(form(8, "别人的直播", "42"));

            MyApplyActivity activity = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
            LiveSession.waitUntil(() -> activity.findViewById(R.id.layout_empty).isShown());
            Screens.assertShown(Screens.withText(activity.findViewById(R.id.layout_empty), activity.getString(R.string.ndl_apply_my_apply_empty)));
            // The list is hidden while the empty layout shows.
            assertFalse(activity.findViewById(R.id.list).isShown());
        } finally {
            session.stop();
        }
    }

    /**
     * Builds a form record with every field set; proposer_id and owner_id both take proposer.
     */
    static JSONObject form(int aid, String name, String proposer) {
        // The true argument makes fastjson keep the fields in insertion order.
        JSONObject form = new JSONObject(true);
        form.put("aid", aid);
        form.put("name", name);
        form.put("proposer_id", proposer);
        form.put("status", 0);
        form.put("begin_time", "2035-06-01T10:00:00.000+0800");
        form.put("duration", 60);
        form.put("summary", "给家长讲讲入园准备");
        form.put("owner_id", proposer);
        form.put("remind_type", "NONE");
        form.put("image", new JSONArray());
        form.put("node_id", new JSONArray());
        form.put("remind_users", new JSONArray());
        return form;
    }
}
