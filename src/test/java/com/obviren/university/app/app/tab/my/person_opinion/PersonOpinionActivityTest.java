/*
 * Checks the my-opinions screen for uid 10002. It waits until the screen's loaded data holds
 * exactly one opinion and checks that opinion's chapter id. It then waits for that single row to
 * be rendered, taps it, and inspects the intent the tap starts. The session is opened before the
 * activity is built and stopped in a finally block, so it is released even when an assertion
 * fails.
 */
package com.obviren.university.app.app.tab.my.person_opinion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.OpinionDetailActivity;

import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.my.MySession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My opinions lists the account's own comments with their chapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonOpinionActivityTest {
    @Test
    public void listsTheOwnOpinion() throws Exception {
        // Created before the activity is built, so the list the screen loads belongs to uid 10002.
        MySession session = new MySession(10002);
        try {
            PersonOpinionActivity opinions = Robolectric.buildActivity(PersonOpinionActivity.class).setup().visible().get();
            // The list arrives asynchronously, so the test polls instead of asserting right after
            // setup. The assertion below repeats the check so that a wait ending early reports the
            // actual size.
            MySession.waitUntil(() -> opinions.getOpinionData().getList().size() == 1);
            assertEquals(1, opinions.getOpinionData().getList().size());
            assertEquals(1011, opinions.getOpinionData().getList().get(0).getCourseInfo().getChapterId());
            RecyclerView rows = opinions.findViewById(R.id.baseRecyclerView);
            // Rows are laid out only after the data arrives. A second wait is needed before the
            // first child exists and is shown, so it can take a tap.
            MySession.waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).isShown());
            Screens.tap(rows.getChildAt(0)); // the opinion opens its detail
            Intent open = shadowOf(opinions).getNextStartedActivity();
            assertEquals(OpinionDetailActivity.class.getName(), open.getComponent().getClassName());
            // The chapter id travels as a string extra under key1, so 1011 is compared as "1011".
            assertEquals("1011", open.getStringExtra(ZDActivity.Companion.getKey1()));
        } finally {
            session.stop();
        }
    }
}
