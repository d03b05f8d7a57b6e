/*
 * Opens the person-general screen in its history mode for user 10001 and checks the list, the
 * title and a delete round trip. The activity is built with 2 under key1 and polled until its
 * history result arrives. The test then asks it to delete history entry 201 and polls the server's
 * learning rows for the user until one is left. The session is stopped in finally.
 */
package com.obviren.university.app.app.tab.my.person_general;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The history page (type 2, as the My tab opens it) lists the studied courses; deleting one removes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonGeneralActivityTest {
    @Test
    public void listsAndDeletesHistory() throws Exception {
        MySession session = new MySession(10001);
        try {
            // Key1 selects the page's mode, and 2 gives the history page whose title is checked
            // below.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonGeneralActivity.class).putExtra(ZDActivity.Companion.getKey1(), 2);
            PersonGeneralActivity history = Robolectric.buildActivity(PersonGeneralActivity.class, intent).setup().get();
            // The result bean stays null until the load answers, so polling for non-null marks the
            // end of loading.
            MySession.waitUntil(() -> history.getResultHistoryionBean() != null);
            assertEquals(2, history.getResultHistoryionBean().getData().size());
            assertEquals("历史记录", history.ui.titleName.getText().toString());

            history.onRequestDeleteHistroy("201");
            // Waiting for exactly one row and then checking that its course_id is 101 shows that
            // only the entry for 201 was removed.
            MySession.waitUntil(() -> session.server.store().where("learning", "uid", 10001).size() == 1);
            assertEquals(101, session.server.store().where("learning", "uid", 10001).get(0).getIntValue("course_id"));
        } finally {
            session.stop();
        }
    }
}
