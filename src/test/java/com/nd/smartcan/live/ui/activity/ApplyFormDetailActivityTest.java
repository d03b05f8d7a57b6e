/*
 * Before each test, the setup stores an audited form in the server's live_forms list. The form has
 * status 1, a review summary, and two remind users: the signed-in uid and 42. The setup then
 * starts ApplyFormDetailActivity with startThisActivity, builds it from the recorded intent and
 * waits for the fragment tagged TAG_FRAGMENT. The tests read the shown fields, or follow the
 * remind list to RemindPersonListActivity. Each test gets a new LiveSession, stopped afterwards.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The detail of an application, opened as a row of my applications opens it, shows the form and its audit; its remind persons open in their own list. */
@RunWith(RobolectricTestRunner.class)
public class ApplyFormDetailActivityTest {

    private LiveSession session;
    private ApplyFormDetailActivity detail;

    @Before
    public void openAnAuditedForm() throws Exception {
        session = new LiveSession();
        // MyApplyActivityTest.form builds form 12 with the title and the signed-in uid as
        // proposer; the following lines set its status, review and remind users.
        JSONObject form = MyApplyActivityTest.form(12, "家长课堂直播", String.valueOf(session.uid));
        form.put("status", 1);
        // The true argument makes fastjson keep keys in insertion order.
        form.put("review", new JSONObject(true).fluentPut("audit_id", "42").fluentPut("summary", "内容合适，同意"));
        form.put("remind_users", new JSONArray(Arrays.asList(String.valueOf(session.uid), "42")));
        session.server.store().list("live_forms").add(form);
        // as SmartLiveClient.initSdk readies the chat room engine (on the main thread) before any live request
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());
        ApplyFormDetailActivity.startThisActivity(RuntimeEnvironment.getApplication(), "12");
        // Under Robolectric, startThisActivity only records the intent; building the activity from
        // it passes the extras, such as the form id, as the app would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        detail = Robolectric.buildActivity(ApplyFormDetailActivity.class, intent).setup().get();
        // The page is filled after setup returns, so the main looper is run until the fragment is
        // attached.
        LiveSession.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT") != null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void showsTheFormAndItsAudit() throws Exception {
        assertEquals("家长课堂直播", text(R.id.et_title));
        // The proposer is the signed-in user, so the expected name is "user" followed by that uid;
        // it is awaited because it appears after the form.
        LiveSession.waitUntil(() -> text(R.id.tv_proposer).equals("user" + session.uid)); // my own form: my name
        assertEquals(detail.getString(R.string.ndl_apply_state_pass), text(R.id.tv_status));
        assertEquals("内容合适，同意", text(R.id.tv_audit));
    }

    @Test
    public void listsTheRemindPersons() throws Exception {
        // The click starts RemindPersonListActivity; its intent is taken from the detail activity
        // and used to build it.
        detail.findViewById(R.id.tv_remind_list).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        RemindPersonListActivity persons = Robolectric.buildActivity(RemindPersonListActivity.class, intent).setup().get();
        RecyclerView list = persons.findViewById(R.id.list);
        // Waits for both rows and both uid labels, not just the row count, so the checks below
        // read filled text.
        LiveSession.waitUntil(() -> list.getChildCount() == 2 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_uid)).length() > 0
                && ((TextView) list.getChildAt(1).findViewById(R.id.tv_uid)).length() > 0);

        // Rows follow the order of remind_users, signed-in uid first and then 42, each in
        // parentheses.
        assertEquals("(" + session.uid + ")", ((TextView) list.getChildAt(0).findViewById(R.id.tv_uid)).getText().toString());
        assertEquals("(42)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_uid)).getText().toString());
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
