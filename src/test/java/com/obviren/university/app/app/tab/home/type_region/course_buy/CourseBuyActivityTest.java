package com.obviren.university.app.app.tab.home.type_region.course_buy;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** A coupon's "use" opens the paid courses (the coupon list passes no extras), with the bought ones marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseBuyActivityTest {

    @Test
    public void thePaidCoursesAreListedWithWhatWasBought() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            // The token goes under StorageKeys.token in the object createDialogBuilder returns, so
            // the page loads as this user.
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class).setup().get();
            waitUntil(() -> !buy.getBoutiqueData().getCourseList().isEmpty());
            // Paid means a sale_price above 0; the count is taken after loading, from the same
            // store that served the page.
            long paid = server.store().list("courses").stream().filter(c -> ((JSONObject) c).getIntValue("sale_price") > 0).count();
            assertEquals(paid, buy.getBoutiqueData().getCourseList().size());
            // Course 202 must come back marked as bought for this user.
            assertTrue(buy.getBoutiqueData().getCourseList().stream().anyMatch(c -> c.getCourseId() == 202 && c.isBuy()));
            assertEquals(paid, buy.ui.recyclerView.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }
}
