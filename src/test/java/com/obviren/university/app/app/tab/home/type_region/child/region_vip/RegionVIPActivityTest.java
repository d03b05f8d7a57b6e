package com.obviren.university.app.app.tab.home.type_region.child.region_vip;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean;
import com.obviren.university.app.app.tab.my.MySession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VIP area lists the server's VIP courses under its header, which greets a member by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RegionVIPActivityTest {

    @Test
    public void theVipCoursesOfTheServerAreListedUnderAMembersHeader() throws Exception {
        MySession session = new MySession(10002); // a member until 2030
        try {
            // A course counts as VIP here when its vip_price is 0; the list must show exactly that
            // many course items.
            long vipCourses = session.server.store().list("courses").stream()
                    .filter(c -> ((com.alibaba.fastjson.JSONObject) c).getIntValue("vip_price") == 0).count();
            RegionVIPActivity vip = Robolectric.buildActivity(RegionVIPActivity.class).setup().get();
            // More than two items are needed: position 1 holds the section title, and the courses
            // follow it.
            waitUntil(() -> vip.getItems().size() > 2);
            assertEquals("VIP课程", vip.getItems().get(1));
            assertEquals(vipCourses, vip.getItems().stream().filter(i -> i instanceof HomeV2ListBean).count());

            RecyclerView list = vip.findViewById(R.id.activity_home_type_region_vip_recyclerview);
            // The header is adapter position 0, and its view holder exists only once the list has
            // been laid out.
            MySession.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
            View header = list.findViewHolderForAdapterPosition(0).itemView;
            TextView name = header.findViewById(R.id.activity_home_type_region_vip_name);
            Screens.assertShown(name);
            // The header shows the name of the signed-in member 10002.
            assertEquals("李老师", name.getText().toString());
            assertEquals(View.GONE, header.findViewById(R.id.activity_home_type_region_vip_free).getVisibility()); // no "开通VIP会员"
        } finally {
            session.stop();
        }
    }
}
