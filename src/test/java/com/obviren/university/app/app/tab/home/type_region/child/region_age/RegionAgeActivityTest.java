package com.obviren.university.app.app.tab.home.type_region.child.region_age;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The age area lists the server's courses of the chosen age under the server's title; another age tab reloads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RegionAgeActivityTest {

    @Test
    public void theAgeCoursesAreListedAndATabReloadsThem() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionAgeActivity.class).putExtra(ZDActivity.Companion.getKey1(), 2);
            RegionAgeActivity age = Robolectric.buildActivity(RegionAgeActivity.class, intent).setup().get();
            waitUntil(() -> age.getItems().size() > 1);
            assertEquals("分龄课程", age.ui.titleTv.getText().toString());
            assertEquals(server.store().list("courses").size(), age.getItems().stream().filter(i -> i instanceof HomeV2ListBean).count());

            age.getItems().clear();
            Screens.tap(age.ui.img6);
            assertEquals(3, age.getTag_id());
            waitUntil(() -> age.getItems().size() > 1);
        } finally {
            server.stop();
        }
    }
}
