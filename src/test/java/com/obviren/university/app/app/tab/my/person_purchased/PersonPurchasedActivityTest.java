/*
 * Opens the purchased page as uid 10001 and waits until its loaded list holds a single course. It
 * checks the course id 202 in the data and again in the intent that tapping its row starts. The
 * session is stopped in finally.
 */
package com.obviren.university.app.app.tab.my.person_purchased;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity;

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
            PersonPurchasedActivity purchased = Robolectric.buildActivity(PersonPurchasedActivity.class).setup().visible().get();
            // The list loads asynchronously, so the test polls until exactly one course is
            // present.
            MySession.waitUntil(() -> purchased.getPurchasedData().getList().size() == 1);
            assertEquals(202, purchased.getPurchasedData().getList().get(0).getCourseId());
            // The rows are read from the activity's ui binding instead of through findViewById.
            RecyclerView rows = purchased.ui.recyclerView;
            // The rendered row appears after the data, so it needs its own wait before it can be
            // tapped.
            MySession.waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).isShown());
            Screens.tap(rows.getChildAt(0)); // the bought course opens its details
            Intent open = shadowOf(purchased).getNextStartedActivity();
            assertEquals(CourseDetailsActivity.class.getName(), open.getComponent().getClassName());
            // Unlike on the opinion screen, the id goes as an int extra under key1; 0 is only the
            // default returned when the extra is absent.
            assertEquals(202, open.getIntExtra(ZDActivity.Companion.getKey1(), 0));
        } finally {
            session.stop();
        }
    }
}
