/*
 * Adds two coupons with coupon_id 502 for account 10001, one created now and one 400 days ago. The
 * coupon list shows only the fresh one and its footer. Tapping the footer opens the expired-coupon
 * screen, which is built from the started intent and lists the old coupon followed by the String
 * "1".
 */
package com.obviren.university.app.app.tab.my.person_coupon.failure

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_coupon.bean.CouponListsBean
import com.obviren.university.app.app.tab.my.person_coupon.coupon.PersonCouponActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The coupon list's footer opens the expired coupons, which lists the one whose days ran out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FailureCouponActivityTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10001)
        // Ages are in seconds: 0 for the fresh coupon, and 400 × 86400 = 34 560 000 for the old
        // one, which is 400 days.
        for ((title, age) in listOf("满50减20" to 0L, "满30减10" to 400L * 86400)) {
            val held = JSONObject(true)
            held["uid"] = 10001
            held["coupon_id"] = 502
            held["title"] = title
            held["reduce_amount"] = 10
            held["use_limit_amount"] = 30
            // The creation time is now in epoch seconds minus the age, so the second coupon is
            // dated 400 days back.
            held["created_at"] = System.currentTimeMillis() / 1000 - age
            session.server.store().add("coupons", held)
        }
    }

    @After
    fun stop() = session.stop()

    @Test
    fun theFooterOpensTheExpiredCoupons() {
        val coupons = Robolectric.buildActivity(PersonCouponActivity::class.java).setup().visible().get()
        // A shown footer means the list has loaded and been laid out.
        MySession.waitUntil { coupons.findViewById<View>(R.id.coupon_foot_layout)?.isShown == true }
        // Two rows: the fresh coupon and the footer, since the 400-day-old coupon is not listed
        // here.
        assertEquals(2, coupons.findViewById<RecyclerView>(R.id.coupon_recyclerview).childCount)
        Screens.tap(coupons.findViewById(R.id.coupon_foot_layout))
        val next = shadowOf(coupons).nextStartedActivity
        assertEquals(FailureCouponActivity::class.java.name, next.component!!.className)

        val expired = Robolectric.buildActivity(FailureCouponActivity::class.java, next).setup().get()
        // Waits for the expired list to load before reading its items.
        MySession.waitUntil { expired.items.isNotEmpty() }
        assertEquals(2, expired.items.size)
        // Only the old coupon appears among the expired ones.
        assertEquals("满30减10", (expired.items[0] as CouponListsBean).title)
        assertEquals("1", expired.items[1])
    }
}
