package com.obviren.university.app.app.tab.home.type_region.child.region_age;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The age area lists the server's courses of the chosen age under that age's title; another age tab lists its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RegionAgeActivityTest {

    @Test
    public void eachAgeTabListsItsOwnCourses() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // Key1 value 2 opens the age titled "3~6岁课程", as the first assertion checks.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionAgeActivity.class).putExtra(ZDActivity.Companion.getKey1(), 2);
            RegionAgeActivity age = Robolectric.buildActivity(RegionAgeActivity.class, intent).setup().get();
            waitUntil(() -> age.getItems().size() > 1);
            assertEquals("3~6岁课程", age.ui.titleTv.getText().toString());
            assertEquals(Arrays.asList(102, 104, 203), courses(age));

            // The tag id changes at once on the tap, but the title and list change only after the
            // new request returns, so the test waits on the title before reading the course ids.
            Screens.tap(age.ui.img6);
            assertEquals(3, age.getTag_id());
            waitUntil(() -> "6岁以上课程".equals(age.ui.titleTv.getText().toString()));
            assertEquals(Arrays.asList(101, 103, 106), courses(age));
        } finally {
            server.stop();
        }
    }

    /**
     * Keeps only HomeV2ListBean entries, in list order, so title rows or other entries don't
     * count.
     */
    private static List<Integer> courses(RegionAgeActivity age) {
        return age.getItems().stream().filter(i -> i instanceof HomeV2ListBean)
                .map(i -> ((HomeV2ListBean) i).getCourseId()).collect(Collectors.toList());
    }
}
