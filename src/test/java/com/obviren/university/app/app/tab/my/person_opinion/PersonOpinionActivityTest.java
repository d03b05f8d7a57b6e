package com.obviren.university.app.app.tab.my.person_opinion;

import static org.junit.Assert.assertEquals;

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
        MySession session = new MySession(10002);
        try {
            PersonOpinionActivity opinions = Robolectric.buildActivity(PersonOpinionActivity.class).setup().get();
            MySession.waitUntil(() -> opinions.getOpinionData().getList().size() == 1);
            assertEquals(1, opinions.getOpinionData().getList().size());
            assertEquals(1011, opinions.getOpinionData().getList().get(0).getCourseInfo().getChapterId());
            assertEquals(1, opinions.getAdapter().getItemCount());
        } finally {
            session.stop();
        }
    }
}
