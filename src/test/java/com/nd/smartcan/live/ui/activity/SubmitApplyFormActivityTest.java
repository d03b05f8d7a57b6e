package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.ui.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Submitting an application (as the detail page reopens an abandoned one to edit): the filled form is posted and the page closes; an empty title is refused. */
@RunWith(RobolectricTestRunner.class)
public class SubmitApplyFormActivityTest {

    private static final ObjectMapper JSON = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    public void submitsTheForm() throws Exception {
        LiveSession session = new LiveSession();
        try {
            SubmitApplyFormActivity page = open(form("开学第一课"));
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));

            LiveSession.waitUntil(page::isFinishing);
            assertEquals(1, session.server.store().where("live_forms", "name", "开学第一课").size());
            assertEquals(session.liveUid, session.server.store().first("live_forms", "name", "开学第一课").getString("proposer_id"));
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

            Thread.sleep(300);
            LiveSession.waitUntil(() -> true);
            assertFalse(page.isFinishing());
            assertTrue(session.server.store().list("live_forms").isEmpty());
        } finally {
            session.stop();
        }
    }

    private static ApplyForm form(String name) throws Exception {
        return JSON.readValue("{\"aid\": 11, \"name\": \"" + name + "\", \"summary\": \"入园准备\", \"duration\": 60,"
                + " \"begin_time\": \"2035-06-01T10:00:00.000+0800\", \"remind_type\": \"NONE\", \"image\": [], \"status\": 3}", ApplyForm.class);
    }

    private static SubmitApplyFormActivity open(ApplyForm form) throws Exception {
        OrgConfigResp config = JSON.readValue("{\"live_limit\": -1, \"product_type\": 1}", OrgConfigResp.class);
        SubmitApplyFormActivity.startThisActivity(RuntimeEnvironment.getApplication(), form, config);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubmitApplyFormActivity page = Robolectric.buildActivity(SubmitApplyFormActivity.class, intent).setup().get();
        LiveSession.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT") != null);
        return page;
    }
}
