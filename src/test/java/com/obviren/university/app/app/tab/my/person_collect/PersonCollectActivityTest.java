/*
 * Checks the two tabs of the collections page for account 10001, with each test opening its own
 * session and stopping it in finally. The course test stores a chapter collection for chapter 1011
 * and a course collection for course 101. It expects one row, for the chapter, and a tap on that
 * row opens the audio player with key3 "1011". The find test stores an article collection for find
 * id 1, switches to the second tab, and checks that a tap opens the article with key3 equal to 1.
 * It then checks that edit, select all and delete empty that collection in the store. The two
 * helpers look up the tab fragments each time they are needed, because those fragments do not
 * exist until the page attaches them.
 */
package com.obviren.university.app.app.tab.my.person_collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import java.time.Duration;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity;
import com.obviren.university.app.app.tab.home.type_region.find.find_second.FindSecondActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_collect.fragmentCourse.CollectCourseFragment;
import com.obviren.university.app.app.tab.my.person_collect.fragmentFind.CollectFindFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collections page's course tab lists the chapter the account collected and a tap opens it; its find tab opens and removes the selected articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonCollectActivityTest {
    @Test
    public void listsTheCollectedChapter() throws Exception {
        MySession session = new MySession(10001);
        // The session is stopped in finally so it still stops when an assertion fails.
        try {
            JSONObject collected = new JSONObject();
            collected.put("uid", 10001);
            collected.put("chapter_id", 1011);
            session.server.store().add("chapter_collections", collected);
            JSONObject course = new JSONObject(); // a course collected from its details page: no row of this tab
            course.put("uid", 10001);
            course.put("course_id", 101);
            session.server.store().add("collections", course);
            PersonCollectActivity collect = Robolectric.buildActivity(PersonCollectActivity.class).setup().visible().get();
            // The fragment is null until it is attached and its adapter is null until data
            // arrives, so the condition checks both before counting items.
            MySession.waitUntil(() -> courses(collect) != null && courses(collect).getAdapter() != null
                    && courses(collect).getAdapter().getItemCount() == 1);
            CollectCourseFragment page = courses(collect);
            assertEquals(1011, page.getPersonCollectData().getLists().get(0).getChapterId());
            // Exactly one entry is expected: the course collected from its details page adds
            // nothing here.
            assertEquals(1, page.getPersonCollectData().getLists().size());
            RecyclerView rows = page.getUi().getTableRecyclerview();
            // Tapping waits until the row is laid out and shown.
            MySession.waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).isShown());
            assertEquals("孩子不听话，先听听他想说什么", ((TextView) rows.getChildAt(0).findViewById(R.id.item_my_collect_course_vh_title)).getText().toString());
            Screens.tap(rows.getChildAt(0)); // an audio course's chapter opens its player
            Intent open = shadowOf(collect).getNextStartedActivity();
            assertEquals(JMPlayAudioActivity.class.getName(), open.getComponent().getClassName());
            // On this tab the chapter id is passed under key3 as a String.
            assertEquals("1011", open.getStringExtra(ZDActivity.Companion.getKey3()));
        } finally {
            session.stop();
        }
    }

    @Test
    public void opensAndRemovesTheCollectedArticle() throws Exception {
        MySession session = new MySession(10001);
        try {
            JSONObject collected = new JSONObject();
            collected.put("uid", 10001);
            collected.put("faxian_id", 1);
            session.server.store().add("find_collections", collected);
            PersonCollectActivity collect = Robolectric.buildActivity(PersonCollectActivity.class).setup().visible().get();
            Screens.tap(((ViewGroup) collect.ui.vplayout.getChildAt(0)).getChildAt(1)); // 知识
            // Idling the main looper for a second lets the work posted by the tab switch run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            collect.ui.viewpage.computeScroll(); // as drawing does: the pager's scroll reaches the tab
            MySession.waitUntil(() -> articles(collect) != null && articles(collect).getAdapter() != null
                    && articles(collect).getAdapter().getItemCount() == 1);
            RecyclerView rows = articles(collect).getUi().getTableRecyclerview();
            MySession.waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).isShown());
            Screens.tap(rows.getChildAt(0)); // a tap opens the article
            Intent open = shadowOf(collect).getNextStartedActivity();
            assertEquals(FindSecondActivity.class.getName(), open.getComponent().getClassName());
            // The article tab passes the id under key3 as an int, and the default 0 would mean it
            // is missing.
            assertEquals(1, open.getIntExtra(ZDActivity.Companion.getKey3(), 0));

            Screens.tap(collect.ui.rightTv); // edit, select all, remove
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the edit bar is laid out
            // Select all marks every listed article, and delete then removes them on the server.
            Screens.tap(collect.ui.selectAllLayout);
            Screens.tap(collect.ui.deleteAllLauout);
            // The collection is gone once the store holds no article rows for the account.
            MySession.waitUntil(() -> session.server.store().where("find_collections", "uid", 10001).isEmpty());
            assertEquals(0, session.server.store().where("find_collections", "uid", 10001).size());
        } finally {
            session.stop();
        }
    }

    /**
     * Returns the first article-tab fragment in the fragment manager, or null before that tab has
     * been attached.
     */
    private static CollectFindFragment articles(PersonCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectFindFragment) return (CollectFindFragment) f;
        }
        return null;
    }

    /**
     * Returns the first course-tab fragment, or null before it exists.
     */
    private static CollectCourseFragment courses(PersonCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectCourseFragment) return (CollectCourseFragment) f;
        }
        return null;
    }
}
