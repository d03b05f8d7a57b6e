/*
 * Fills in the feedback form as account 10001: it waits for four kinds from the server, taps the
 * second kind, enters text and submits. The form finishes, and the store's first feedback holds
 * type_ids "2" and the text. The feedback list is then opened with that row's id under key1, and
 * its one row must show the same text.
 */
package com.obviren.university.app.app.tab.my.person_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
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
            PersonFeedBackActivity form = Robolectric.buildActivity(PersonFeedBackActivity.class).setup().visible().get();
            // Both the four kinds and the second kind's view being shown are needed before that
            // view can be tapped.
            MySession.waitUntil(() -> form.ui.getTypes().size() == 4 && form.ui.typeLayout.getChildAt(1).isShown());
            Screens.tap(form.ui.typeLayout.getChildAt(1));
            form.ui.descEt.setText("播放时偶尔卡顿");
            Screens.tap(form.ui.submitTv);
            // The form finishing is taken as the sign that the submit succeeded.
            MySession.waitUntil(form::isFinishing);
            assertTrue(form.isFinishing());
            // The first row of the feedbacks table is taken to be the one just submitted.
            JSONObject saved = session.server.store().list("feedbacks").getJSONObject(0);
            // The kind at child index 1 is stored as type id "2".
            assertEquals("2", saved.getString("type_ids"));
            assertEquals("播放时偶尔卡顿", saved.getString("desc"));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackListActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), saved.getIntValue("id"));
            FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class, intent).setup().visible().get();
            // The row has to be laid out and shown before its text view is checked.
            MySession.waitUntil(() -> list.ui.tableRecyclerview.getChildCount() == 1 && list.ui.tableRecyclerview.getChildAt(0).isShown());
            TextView text = list.ui.tableRecyclerview.getChildAt(0).findViewById(R.id.item_not_feedback_vh_feedback_content_tv);
            Screens.assertShown(text);
            assertEquals("播放时偶尔卡顿", text.getText().toString());
        } finally {
            session.stop();
        }
    }
}
