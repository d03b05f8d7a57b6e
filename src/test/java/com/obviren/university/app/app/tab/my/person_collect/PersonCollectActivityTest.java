package com.obviren.university.app.app.tab.my.person_collect;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_collect.fragmentCourse.CollectCourseFragment;
import com.obviren.university.app.app.tab.my.person_collect.fragmentFind.CollectFindFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collections page's course tab lists the chapter the account collected; its find tab removes the selected articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonCollectActivityTest {
    @Test
    public void listsTheCollectedChapter() throws Exception {
        MySession session = new MySession(10001);
        try {
            JSONObject collected = new JSONObject();
            collected.put("uid", 10001);
            collected.put("chapter_id", 1011);
            session.server.store().add("chapter_collections", collected);
            PersonCollectActivity collect = Robolectric.buildActivity(PersonCollectActivity.class).setup().visible().get();
            MySession.waitUntil(() -> courses(collect) != null && courses(collect).getAdapter() != null
                    && courses(collect).getAdapter().getItemCount() == 1);
            CollectCourseFragment page = courses(collect);
            assertEquals(1, page.getAdapter().getItemCount());
            assertEquals(1011, page.getPersonCollectData().getLists().get(0).getChapterId());
        } finally {
            session.stop();
        }
    }

    @Test
    public void removesTheCollectedArticle() throws Exception {
        MySession session = new MySession(10001);
        try {
            JSONObject collected = new JSONObject();
            collected.put("uid", 10001);
            collected.put("faxian_id", 1);
            session.server.store().add("find_collections", collected);
            PersonCollectActivity collect = Robolectric.buildActivity(PersonCollectActivity.class).setup().visible().get();
            collect.ui.viewpage.setCurrentItem(1);
            MySession.waitUntil(() -> articles(collect) != null && articles(collect).getAdapter() != null
                    && articles(collect).getAdapter().getItemCount() == 1);
            assertEquals(1, articles(collect).getAdapter().getItemCount());

            collect.ui.rightTv.performClick(); // edit, select all, remove
            collect.ui.selectAllLayout.performClick();
            collect.ui.deleteAllLauout.performClick();
            MySession.waitUntil(() -> session.server.store().where("find_collections", "uid", 10001).isEmpty());
            assertEquals(0, session.server.store().where("find_collections", "uid", 10001).size());
        } finally {
            session.stop();
        }
    }

    private static CollectFindFragment articles(PersonCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectFindFragment) return (CollectFindFragment) f;
        }
        return null;
    }

    private static CollectCourseFragment courses(PersonCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectCourseFragment) return (CollectCourseFragment) f;
        }
        return null;
    }
}
