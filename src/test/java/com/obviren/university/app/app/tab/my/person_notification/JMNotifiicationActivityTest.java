/*
 * Drives the notification centre and its message screen under Robolectric for user 10001, whose
 * session each test opens before it runs and stops afterwards. Most tests build the activity and
 * find a tab fragment's RecyclerView through the list helper. They poll until its adapter holds
 * the expected count, tap a row or the right-hand text, and then poll the server's notices rows
 * for the read flag. Tabs load only when shown, so the tab test taps each header, advances the
 * looper and computes the pager's scroll before polling. The letters test hosts its fragment alone
 * and hands it a result directly.
 */
package com.obviren.university.app.app.tab.my.person_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import java.time.Duration;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import app.prefs.PreferenceStore;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.my.person_feedback.feedback_list.FeedBackListActivity;
import com.obviren.university.app.app.tab.my.person_notification.fragment_course.JMNotCourseFragment;
import com.obviren.university.app.app.tab.my.person_notification.fragment_feedback.JMFeedBackFragment;
import com.obviren.university.app.app.tab.my.person_notification.fragment_letters.JMLettersFragment;
import com.obviren.university.app.app.tab.my.person_notification.fragment_not.JMNotFragment;
import com.obviren.university.app.app.tab.my.person_notification.fragment_scholarship.ScholarshipFragment;
import com.obviren.university.app.app.tab.my.person_notification.fragment_team.JMNotTeamFragment;
import com.obviren.university.app.app.tab.my.person_notification.notification_message.NotificationMessageActivity;
import com.zd.university.library.rx.RxUtil;
import com.zd.university.library.view.ItemListAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification centre's tabs list the account's notices of their kind with their dates (a tap marks one read, 全部已读 all of them, a reply opens its feedback); the message screen marks its kind read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JMNotifiicationActivityTest {
    /**
     * Opened for user 10001 before each test and stopped after it, even when the test fails.
     */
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
        // notices gives -1 until the fragment has a view and its list has an adapter, so this
        // single poll covers the whole loading phase.
        MySession.waitUntil(() -> notices(activity) == 1);
        assertEquals(1, notices(activity)); // the one "notify" notice of account 10001

        // The list is fetched once the count is known; its children may still be missing until
        // layout, hence the next wait.
        RecyclerView list = list(activity, JMNotFragment.class);
        MySession.waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).isShown());
        // startsWith leaves room for a time part after the date.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.item_not_course_vh_time)).getText().toString().startsWith("2026-01-05"));
        Screens.tap(list.getChildAt(0)); // a tap marks it read
        // Notice id 1 is the one listed; its read flag changes only once the tap's request reaches
        // the server.
        MySession.waitUntil(() -> session.server.store().first("notices", "id", 1).getBooleanValue("read"));
        assertTrue(session.server.store().first("notices", "id", 1).getBooleanValue("read"));
    }

    @Test
    public void markAllReadMarksEveryNoticeRead() throws Exception {
        JMNotifiicationActivity activity = Robolectric.buildActivity(JMNotifiicationActivity.class).setup().visible().get();
        MySession.waitUntil(() -> notices(activity) == 1);
        Screens.tap(activity.ui.rightTv); // 全部已读
        // Every notice of account 10001 must be read, however many the store holds for that
        // account.
        MySession.waitUntil(() -> session.server.store().where("notices", "uid", 10001).stream().allMatch(n -> n.getBooleanValue("read")));
        assertTrue(session.server.store().where("notices", "uid", 10001).stream().allMatch(n -> n.getBooleanValue("read")));
        assertFalse(session.server.store().first("notices", "id", 4).getBooleanValue("read")); // another account's
    }

    @Test
    public void messageScreenMarksAllRead() throws Exception {
        // The screen is opened with these extras alone, and with them it is expected to list one
        // row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationMessageActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), 1).putExtra(ZDActivity.Companion.getKey2(), "通知");
        NotificationMessageActivity activity = Robolectric.buildActivity(NotificationMessageActivity.class, intent).setup().visible().get();
        // The wait is in two steps: first the adapter must exist and hold one item, then a bound
        // child must be present, because the adapter can hold the item before any view is bound.
        MySession.waitUntil(() -> activity.ui.recyclerView.getAdapter() != null && activity.ui.recyclerView.getAdapter().getItemCount() == 1);
        MySession.waitUntil(() -> activity.ui.recyclerView.getChildCount() == 1);
        // The holder exposes the component its row was built from, which gives typed access to the
        // time view instead of a lookup by id.
        ItemListAdapter.AnkoViewHolder<?> row = (ItemListAdapter.AnkoViewHolder<?>) activity.ui.recyclerView.getChildViewHolder(activity.ui.recyclerView.getChildAt(0));
        Screens.assertShown(((NotificationMessageActivity.NotificationItemComponent<?>) row.getUi()).getTimeTv());
        assertEquals("2026-01-05", ((NotificationMessageActivity.NotificationItemComponent<?>) row.getUi()).getTimeTv().getText().toString()); // its own date
        // On this screen rightTv marks its kind read; notice 1 turning read shows that the request
        // reached the server.
        Screens.tap(activity.ui.rightTv);
        MySession.waitUntil(() -> session.server.store().first("notices", "id", 1).getBooleanValue("read"));
        assertTrue(session.server.store().first("notices", "id", 1).getBooleanValue("read"));
    }

    @Test
    public void otherTabsListTheirKindsAndOpenTheReply() throws Exception {
        // A feed_back notice with feed_back_id 5 is added before the activity starts, so the
        // replies tab lists it and its tap can be checked for that id.
        JSONObject reply = new JSONObject();
        reply.put("uid", 10001);
        reply.put("type", "feed_back");
        reply.put("title", "客服回复");
        reply.put("feed_back_id", 5);
        session.server.store().add("notices", reply);
        JMNotifiicationActivity activity = Robolectric.buildActivity(JMNotifiicationActivity.class).setup().visible().get();
        // tabs[i] is reached by tapping header i + 1, so the first header is skipped and these
        // three are taken to follow it in this order.
        Class<?>[] tabs = {JMNotCourseFragment.class, ScholarshipFragment.class, JMFeedBackFragment.class};
        for (int i = 0; i < tabs.length; i++) { // each tab loads when it is shown: a course, a reward and a reply notice
            Class<?> tab = tabs[i];
            Screens.tap(((ViewGroup) activity.ui.vplayout.getChildAt(0)).getChildAt(i + 1));
            // One second of looper time lets the tap's page change and its scroll animation run
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.ui.viewpage.computeScroll(); // as drawing does: the pager's scroll reaches the tab
            // list() is null until the fragment has a view and its list an adapter, so the null
            // check comes first and the count is read only afterwards.
            MySession.waitUntil(() -> list(activity, tab) != null && list(activity, tab).getAdapter().getItemCount() == 1);
            assertEquals(1, list(activity, tab).getAdapter().getItemCount());
        }

        RecyclerView replies = list(activity, JMFeedBackFragment.class);
        MySession.waitUntil(() -> replies.getChildCount() == 1 && replies.getChildAt(0).isShown());
        Screens.tap(replies.getChildAt(0));
        // The intent started by the reply's tap; key1 must carry the feed_back_id 5 set above.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra(ZDActivity.Companion.getKey1(), 0));
    }

    @Test
    public void aPartnerSeesTheTeamTab() throws Exception {
        // The level is stored before the activity is built, so its tabs are set up with it; the
        // test then expects the team tab at page 2.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString(StorageKeys.EXTENSION_LEVEL, "合伙人");
        JMNotifiicationActivity activity = Robolectric.buildActivity(JMNotifiicationActivity.class).setup().visible().get();
        // Selecting page 2 directly makes the pager create and show that fragment, so its list
        // loads.
        activity.ui.viewpage.setCurrentItem(2);
        MySession.waitUntil(() -> list(activity, JMNotTeamFragment.class) != null && list(activity, JMNotTeamFragment.class).getAdapter().getItemCount() == 1);
        assertEquals(1, list(activity, JMNotTeamFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void markAllReadBeforeTheLettersLoadKeepsTheLettersTabListening() throws Exception {
        // A plain FragmentActivity hosts the letters fragment on its own, so the test decides when
        // the fragment counts as visible and which result it gets.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().visible().get();
        JMLettersFragment letters = new JMLettersFragment();
        // commitNow attaches it at once, so its ui exists for the calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, letters).commitNow();
        letters.setUserVisibleHint(true); // the tab is shown: its load finds no letters
        MySession.waitUntil(() -> letters.ui.getDefaultView().getVisibility() == android.view.View.VISIBLE); // 暂无新消息
        RxUtil.INSTANCE.post("2131363764"); // 全部已读 before any letters came
        // Runs the posted event on the main looper before any letters arrive.
        shadowOf(Looper.getMainLooper()).idle();

        // One chat entry with id 9 and two unread, wrapped in a result with code 1, built the way
        // a later load would deliver it.
        JMLettersChatBean letter = new JMLettersChatBean();
        letter.setId(9);
        letter.setUnread(2);
        JMLettersChat chat = new JMLettersChat();
        chat.getLists().add(letter);
        JMLettersResult page = new JMLettersResult();
        page.setCode(1);
        page.getData().setChat(chat);
        letters.showResult(page); // a later load brings one unread letter
        // The second post must still reach the fragment; the assertions expect it to set isRead to
        // 1 and unread to 0 on the letter it now holds.
        RxUtil.INSTANCE.post("2131363764");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, letter.isRead());
        assertEquals(0, letter.getUnread());
    }

    /**
     * -1 stands for not loaded yet, so it never equals a real count in the polls above.
     */
    private static int notices(JMNotifiicationActivity activity) {
        RecyclerView list = list(activity, JMNotFragment.class);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Returns the list of the first fragment of the given class that has a view, and stops looking
     * once such a fragment is found. The result is null while no such fragment exists or while its
     * list or adapter is missing.
     */
    private static RecyclerView list(JMNotifiicationActivity activity, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView list = MySession.find(f.getView(), RecyclerView.class);
                return list == null || list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }
}
