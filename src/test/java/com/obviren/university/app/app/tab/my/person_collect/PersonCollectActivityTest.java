package com.obviren.university.app.app.tab.my.person_collect;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_collect.fragmentCourse.CollectCourseFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collections page's course tab lists the chapter the account collected. */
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

    private static CollectCourseFragment courses(PersonCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectCourseFragment) return (CollectCourseFragment) f;
        }
        return null;
    }
}
