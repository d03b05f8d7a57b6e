/*
 * Drives the collected-chapter list screen under Robolectric for user 10001 and checks that it
 * loads from, and deletes on, the server. The test adds one collection row to the server store of
 * the session. It starts the activity with 101 under key1, a string under key2 and an empty string
 * under key5, then polls until the loaded list holds that chapter. It then asks the activity to
 * delete chapter 1012 and polls the store until the user has no rows left. The session is stopped
 * in finally, so a failing assertion still releases it.
 */
package com.obviren.university.app.app.tab.my.person_general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_general.chapter_general.ChapterGeneralListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course's collected chapters are listed; deleting one drops the collection on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChapterGeneralListActivityTest {
    @Test
    public void listsAndDropsTheCollectedChapter() throws Exception {
        MySession session = new MySession(10001);
        try {
            JSONObject collected = new JSONObject();
            collected.put("uid", 10001);
            collected.put("chapter_id", 1012);
            session.server.store().add("chapter_collections", collected);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterGeneralListActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 101).putExtra(ZDActivity.Companion.getKey2(), "老师").putExtra(ZDActivity.Companion.getKey5(), "");
            ChapterGeneralListActivity chapters = Robolectric.buildActivity(ChapterGeneralListActivity.class, intent).setup().get();
            // The list fills in after the request returns, not during setup(), so the size is
            // polled instead of read right away.
            MySession.waitUntil(() -> chapters.getGenerResult().size() == 1);
            assertEquals(1012, chapters.getGenerResult().get(0).getChapterId());

            // The chapter id goes in as a string, and the removal happens on the server, so the
            // checks below read the store rather than the activity's list.
            chapters.onRequestChapterDelete("1012");
            // The assertion repeats the polled condition, so the test fails even if waiting ends
            // without the condition having held.
            MySession.waitUntil(() -> session.server.store().where("chapter_collections", "uid", 10001).isEmpty());
            assertTrue(session.server.store().where("chapter_collections", "uid", 10001).isEmpty());
        } finally {
            session.stop();
        }
    }
}
