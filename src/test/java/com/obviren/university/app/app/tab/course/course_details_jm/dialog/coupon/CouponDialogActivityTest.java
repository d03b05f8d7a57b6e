/*
 * Checks the coupon sheet that the course details screen opens from its coupon row, for a
 * signed-in user. The test loads course 101 and taps the coupon row. It then builds the sheet from
 * the intent the details screen started, claims the first coupon and checks the count both on
 * screen and in the server's coupons rows. Closing the sheet must return the updated coupons in
 * its result intent under "couponBean".
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.CouponBean;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The coupon sheet opened from the course's coupon row claims a coupon from the server and hands the new count back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CouponDialogActivityTest {

    @Test
    public void aClaimedCouponIsKeptAndCounted() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 101);
            CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
            // The coupon row only shows once the course details have loaded, so tapping earlier
            // would hit a hidden view.
            waitUntil(() -> details.findViewById(R.id.course_coupon_constraintlayout).isShown());
            Screens.tap(details.findViewById(R.id.course_coupon_constraintlayout));
            // Robolectric records started activities instead of running them, so the sheet is
            // built here from that recorded intent.
            CouponDialogActivity sheet = Robolectric.buildActivity(CouponDialogActivity.class,
                    shadowOf(details).getNextStartedActivity()).setup().get();
            RecyclerView list = sheet.findViewById(R.id.dialog_coupon_recyclerview);
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown());
            Screens.tap(list.getChildAt(0).findViewById(R.id.coupon_goto_tv));
            // The first coupon's receive count goes from 0 to 1 only after the server has answered
            // the claim.
            waitUntil(() -> sheet.getResultBean().get(0).getReceiveNum() == 1);
            // Exactly one coupon row exists for this user, so one tap claimed one coupon.
            assertEquals(1, server.store().where("coupons", "uid", user.get("uid")).size());

            Screens.tap(sheet.findViewById(R.id.dialog_coupon_close));
            // The returned list is read from the result intent that closing the sheet set, under
            // the "couponBean" key.
            CouponBean back = shadowOf(sheet).getResultIntent().<CouponBean>getParcelableArrayListExtra("couponBean").get(0);
            assertEquals(1, back.getReceiveNum());
        } finally {
            server.stop();
        }
    }
}
