/*
 * Opens the chapter history for course 101, with key1 set to 101, key2 to a label and key5 to an
 * empty string. It waits until one entry has loaded and checks that it is chapter 1011. It then
 * deletes that chapter by its String id and waits until the store holds no learning rows for
 * course 101.
 */
package com.obviren.university.app.app.tab.my.person_general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.ChapterGeneralHistroyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course's chapter history lists the played chapter; deleting it removes the record on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChapterGeneralHistroyActivityTest {
    @Test
    public void listsAndDeletesThePlayedChapter() throws Exception {
        MySession session = new MySession(10001);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterGeneralHistroyActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 101).putExtra(ZDActivity.Companion.getKey2(), "老师").putExtra(ZDActivity.Companion.getKey5(), "");
            ChapterGeneralHistroyActivity chapters = Robolectric.buildActivity(ChapterGeneralHistroyActivity.class, intent).setup().get();
            // A delete list of size 1 means the history has loaded.
            MySession.waitUntil(() -> chapters.getDeleteResult().size() == 1);
            // The played chapter appears in the before group with id 1011.
            assertEquals(1011, chapters.getGenerResult().getBefore().get(0).getChapterId());

            // The delete request takes the chapter id as a String.
            chapters.onRequestChapterHistroyDelete("1011");
            // The server record is gone once the learning table has no rows for course 101.
            MySession.waitUntil(() -> session.server.store().where("learning", "course_id", 101).isEmpty());
            assertTrue(session.server.store().where("learning", "course_id", 101).isEmpty());
        } finally {
            session.stop();
        }
    }
}
