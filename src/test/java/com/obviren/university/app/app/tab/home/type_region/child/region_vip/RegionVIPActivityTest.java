package com.obviren.university.app.app.tab.home.type_region.child.region_vip;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;

import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The VIP area lists the server's VIP courses under its header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RegionVIPActivityTest {

    @Test
    public void theVipCoursesOfTheServerAreListed() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            long vipCourses = server.store().list("courses").stream()
                    .filter(c -> ((com.alibaba.fastjson.JSONObject) c).getIntValue("vip_price") == 0).count();
            RegionVIPActivity vip = Robolectric.buildActivity(RegionVIPActivity.class).setup().get();
            waitUntil(() -> vip.getItems().size() > 2);
            assertEquals("VIP课程", vip.getItems().get(1));
            assertEquals(vipCourses, vip.getItems().stream().filter(i -> i instanceof HomeV2ListBean).count());
        } finally {
            server.stop();
        }
    }
}
