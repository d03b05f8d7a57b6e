/*
 * Opens the lecturer list against a StandInServer, waits for it to load, taps the row at adapter
 * position 3 and builds the HomeTypeActivity that the tap started. The course screen must then
 * show that lecturer's name as its title and list two course rows. Waits use
 * HomeFragmentTest.waitUntil, which advances the main looper in 50 ms steps for up to 20 seconds.
 */
package com.obviren.university.app.app.tab.home.type_region;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean;
import com.obviren.university.app.app.tab.home.home_fragment.TeachersBean;
import com.obviren.university.app.app.tab.home.type_region.region.HomeTypeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The lecturer list shows the server's lecturers; a tap opens that lecturer's courses under the lecturer's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeLecturerActivityTest {

    @Test
    public void aLecturerOfTheListOpensTheirCourses() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            HomeLecturerActivity lecturers = Robolectric.buildActivity(HomeLecturerActivity.class).setup().get();
            // The list holds two items besides one per lecturer in the store's teachers list.
            waitUntil(() -> lecturers.getItems().size() == 2 + server.store().list("teachers").size());
            assertEquals("王晓明", ((TeachersBean) lecturers.getItems().get(3)).getName());

            // The view holder is null if position 3 is not laid out, so the tap needs that row on
            // screen.
            Screens.tap(lecturers.ui.recyclerView.findViewHolderForAdapterPosition(3).itemView);
            Intent opened = shadowOf(lecturers).getNextStartedActivity();
            assertEquals(HomeTypeActivity.class.getName(), opened.getComponent().getClassName());
            HomeTypeActivity courses = Robolectric.buildActivity(HomeTypeActivity.class, opened).setup().get();
            waitUntil(() -> courses.getItems().size() > 2);
            assertEquals("王晓明", courses.ui.titleTv.getText().toString());
            // Only HomeV2ListBean items count as course rows; the other items are left out.
            assertEquals(2, courses.getItems().stream().filter(i -> i instanceof HomeV2ListBean).count());
        } finally {
            server.stop();
        }
    }
}
