/*
 * Drives the application form page with Robolectric against a LiveSession's server. Most tests
 * build an abandoned ApplyForm from JSON and let startThisActivity queue its intent. They build
 * the page from that intent, wait for its form fragment, confirm through the menu and then inspect
 * the server's live_forms rows. The picker tests follow the page into OrgSelectActivity through
 * pick, which checks the listed rows, ticks one and feeds the picker's result back to the page
 * that started it.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.ui.LiveSession;
import com.obviren.university.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Submitting an application (as the detail page reopens an abandoned one to edit): the filled form is posted and the page closes, with the people to remind and the organisations that may watch as picked from the account server; an empty title is refused. */
@RunWith(RobolectricTestRunner.class)
public class SubmitApplyFormActivityTest {

    /**
     * Fields are read directly whatever their visibility, and unknown keys are ignored, so the
     * test JSON can fill bean fields that have no setters.
     */
    private static final ObjectMapper JSON = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    public void submitsTheForm() throws Exception {
        LiveSession session = new LiveSession();
        // Each test starts its own session and stops it in finally, so a failed assertion still
        // shuts the server down.
        try {
            SubmitApplyFormActivity page = open(form("开学第一课"));
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));

            // The page finishing is taken as the sign that the post is done. The server row is
            // then found by title, and its proposer_id must equal the session's uid.
            LiveSession.waitUntil(page::isFinishing);
            assertEquals(1, session.server.store().where("live_forms", "name", "开学第一课").size());
            assertEquals(String.valueOf(session.uid), session.server.store().first("live_forms", "name", "开学第一课").getString("proposer_id"));
        } finally {
            session.stop();
        }
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        LiveSession session = new LiveSession();
        try {
            SubmitApplyFormActivity page = open(form(""));
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));

            // A refusal gives no signal to wait for, so the test sleeps 300 ms and lets one wait
            // cycle pass. Any request made in error then has time to reach the server before both
            // absences are checked.
            Thread.sleep(300);
            LiveSession.waitUntil(() -> true);
            assertFalse(page.isFinishing());
            assertTrue(session.server.store().list("live_forms").isEmpty());
        } finally {
            session.stop();
        }
    }

    @Test
    public void theRemindPersonAndWatchPermissionPickersListTheOrgsUsersAndOrganisationsAndTheChosenAreSent() throws Exception {
        LiveSession session = new LiveSession();
        try {
            JSONObject teacher = new JSONObject(); // a user of another account in the org, as the account server keeps them
            teacher.put("account_id", 99);
            teacher.put("org_id", 481036823511L);
            teacher.put("node_id", "0");
            teacher.put("uid", 300001L);
            teacher.put("nickname", "王老师");
            session.server.store().add("uc_users", teacher);
            SubmitApplyFormActivity page = open(form("开学第一课", "NORMAL"));

            // The remind-person picker must list the signed-in user and then the teacher; position
            // 1 ticks the teacher, uid 300001.
            Screens.tap(scrolledTo(page.findViewById(R.id.tv_remind_list)));
            OrgSelectActivity people = pick(page, Arrays.asList("user" + session.uid, "王老师"), 1);
            assertEquals(page.getString(R.string.ndl_apply_form_remind_person), people.getSupportActionBar().getTitle());
            Screens.tap(scrolledTo(page.findViewById(R.id.tv_watch_permission)));
            // The organisation picker lists the one org id. Position 0 ticks it, and it is later
            // sent as node_id 481036823511.
            pick(page, Collections.singletonList("481036823511"), 0);
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));

            LiveSession.waitUntil(page::isFinishing);
            JSONObject sent = session.server.store().first("live_forms", "name", "开学第一课");
            assertEquals(Collections.singletonList("300001"), sent.getJSONArray("remind_users").toJavaList(String.class));
            assertEquals(Collections.singletonList(481036823511L), sent.getJSONArray("node_id").toJavaList(Long.class));
        } finally {
            session.stop();
        }
    }

    @Test
    public void thePersonPickerListsEveryUserOfTheNodeThoughFewerMayBeChosen() throws Exception {
        LiveSession session = new LiveSession();
        try {
            JSONObject teacher = new JSONObject();
            teacher.put("account_id", 99);
            teacher.put("org_id", 481036823511L);
            teacher.put("node_id", "0");
            teacher.put("uid", 300001L);
            teacher.put("nickname", "王老师");
            session.server.store().add("uc_users", teacher);
            // A bare Activity hosts the picker launch, so its shadow records the started intent
            // that pick then reads.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The query goes straight through SmartLiveManager with request code 1800. The
            // listener hands it the host to start the picker from.
            SmartLiveManager.instance.queryUsers("", "", "1", "0", "", new ICallBackListener() {
                public Activity getActivityContext() { return host; }
                public int getRequestCode() { return 1800; }
            });

            pick(host, Arrays.asList("user" + session.uid, "王老师"), 1);
        } finally {
            session.stop();
        }
    }

    /** The form's row, scrolled to as a person scrolls the form down to it. */
    private static View scrolledTo(View row) throws InterruptedException {
        // Passing true asks the parents to scroll at once rather than animate, and the empty wait
        // then lets layout settle.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        LiveSession.waitUntil(() -> true);
        return row;
    }

    /** Opens the picker the page started, checks that it lists the rows, ticks the row at position and hands the choice back to the page that opened it. */
    private static OrgSelectActivity pick(Activity page, List<String> rows, int position) throws Exception {
        // The picker must have been started for a result from page. Its intent both builds the
        // picker and identifies the request in receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        OrgSelectActivity picker = Robolectric.buildActivity(OrgSelectActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // Waiting on both counts ensures the adapter holds every row and each is laid out as a
        // child, so getChildAt(i) matches row i.
        LiveSession.waitUntil(() -> list.getCount() == rows.size() && list.getChildCount() == rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i), ((TextView) list.getChildAt(i)).getText().toString());
        }
        View row = list.getChildAt(position);
        Screens.assertShown(row);
        // The row is clicked with its position also used as the id, as a tap on it would do.
        list.performItemClick(row, position, position);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertTrue(picker.isFinishing());
        // receiveResult passes the picker's result code and intent to the page's onActivityResult,
        // as returning from the picker would.
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static ApplyForm form(String name) throws Exception {
        return form(name, "NONE");
    }

    /** An abandoned application; remindType NORMAL reminds at its start. */
    private static ApplyForm form(String name, String remindType) throws Exception {
        return JSON.readValue("{\"aid\": 11, \"name\": \"" + name + "\", \"summary\": \"入园准备\", \"duration\": 60,"
                + " \"begin_time\": \"2035-06-01T10:00:00.000+0800\", \"remind_type\": \"" + remindType + "\", \"remind_time\": \"0\","
                + " \"image\": [], \"status\": 3}", ApplyForm.class);
    }

    private static SubmitApplyFormActivity open(ApplyForm form) throws Exception {
        // The org config travels with the form. The page is then built from the intent that
        // startThisActivity queued on the application.
        OrgConfigResp config = JSON.readValue("{\"live_limit\": -1, \"product_type\": 1}", OrgConfigResp.class);
        SubmitApplyFormActivity.startThisActivity(RuntimeEnvironment.getApplication(), form, config);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubmitApplyFormActivity page = Robolectric.buildActivity(SubmitApplyFormActivity.class, intent).setup().get();
        // The page is ready once a fragment tagged TAG_FRAGMENT is attached, and the tests act on
        // the form only after that.
        LiveSession.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT") != null);
        return page;
    }
}
