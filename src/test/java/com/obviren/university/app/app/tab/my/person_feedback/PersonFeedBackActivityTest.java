package com.obviren.university.app.app.tab.my.person_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_feedback.feedback_list.FeedBackListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Feedback: the kinds come from the server, a picked kind and text are submitted, and the list reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonFeedBackActivityTest {
    @Test
    public void submitsAndReadsBack() throws Exception {
        MySession session = new MySession(10001);
        try {
            PersonFeedBackActivity form = Robolectric.buildActivity(PersonFeedBackActivity.class).setup().get();
            MySession.waitUntil(() -> form.ui.getTypes().size() == 4);
            form.ui.typeLayout.getChildAt(1).performClick();
            form.ui.descEt.setText("播放时偶尔卡顿");
            form.ui.submitTv.performClick();
            MySession.waitUntil(form::isFinishing);
            assertTrue(form.isFinishing());
            JSONObject saved = session.server.store().list("feedbacks").getJSONObject(0);
            assertEquals("2", saved.getString("type_ids"));
            assertEquals("播放时偶尔卡顿", saved.getString("desc"));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackListActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), saved.getIntValue("id"));
            FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class, intent).setup().get();
            MySession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            session.stop();
        }
    }
}
