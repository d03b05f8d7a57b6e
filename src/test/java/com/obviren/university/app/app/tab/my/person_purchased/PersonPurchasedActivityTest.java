package com.obviren.university.app.app.tab.my.person_purchased;

import static org.junit.Assert.assertEquals;

import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.my.MySession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The purchased page lists the account's bought courses from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonPurchasedActivityTest {
    @Test
    public void listsTheBoughtCourse() throws Exception {
        MySession session = new MySession(10001);
        try {
            PersonPurchasedActivity purchased = Robolectric.buildActivity(PersonPurchasedActivity.class).setup().get();
            MySession.waitUntil(() -> purchased.getPurchasedData().getList().size() == 1);
            assertEquals(202, purchased.getPurchasedData().getList().get(0).getCourseId());
            assertEquals(1, purchased.getAdapter().getItemCount());
        } finally {
            session.stop();
        }
    }
}
