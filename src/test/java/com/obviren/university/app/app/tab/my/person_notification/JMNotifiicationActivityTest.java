package com.obviren.university.app.app.tab.my.person_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_notification.fragment_not.JMNotFragment;
import com.obviren.university.app.app.tab.my.person_notification.notification_message.NotificationMessageActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification centre's first page lists the account's notices; the message screen marks its kind read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JMNotifiicationActivityTest {
    private MySession session;

    @Before
    public void signIn() throws Exception {
        session = new MySession(10001);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void firstPageListsTheNotices() throws Exception {
        JMNotifiicationActivity activity = Robolectric.buildActivity(JMNotifiicationActivity.class).setup().visible().get();
        MySession.waitUntil(() -> notices(activity) == 1);
        assertEquals(1, notices(activity)); // the one "notify" notice of account 10001
    }

    @Test
    public void messageScreenMarksAllRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationMessageActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), 1).putExtra(ZDActivity.Companion.getKey2(), "通知");
        NotificationMessageActivity activity = Robolectric.buildActivity(NotificationMessageActivity.class, intent).setup().get();
        MySession.waitUntil(() -> activity.ui.recyclerView.getAdapter() != null && activity.ui.recyclerView.getAdapter().getItemCount() == 1);
        activity.ui.rightTv.performClick();
        MySession.waitUntil(() -> session.server.store().first("notices", "id", 1).getBooleanValue("read"));
        assertTrue(session.server.store().first("notices", "id", 1).getBooleanValue("read"));
    }

    private static int notices(JMNotifiicationActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof JMNotFragment && f.getView() != null) {
                RecyclerView list = MySession.find(f.getView(), RecyclerView.class);
                return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }
}
