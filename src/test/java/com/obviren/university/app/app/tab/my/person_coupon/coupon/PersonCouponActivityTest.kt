/*
 * Starts its own server, points the app at it, and stores a token issued for user 10001 under
 * StorageKeys.token. It then adds one coupon to the store and opens the coupon screen. The main
 * looper is idled in a polling loop until the screen's items fill. The expected items are the
 * coupon followed by a String footer.
 */
package com.obviren.university.app.app.tab.my.person_coupon.coupon

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_coupon.bean.CouponListsBean
import com.zd.university.library.createDialogBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The coupon screen lists the coupons the user received and still may use, then its footer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonCouponActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theReceivedValidCouponIsListed() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        // The token is saved through the app's storage so the screen's requests go out as user
        // 10001.
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))
        val held = JSONObject(true)
        held["uid"] = 10001
        held["coupon_id"] = 502
        held["title"] = "满50减20"
        held["reduce_amount"] = 20
        // A minimum spend of 50 comes back as the coupon's useLimitAmount.
        held["use_limit_amount"] = 50
        held["created_at"] = System.currentTimeMillis() / 1000
        server.store().add("coupons", held)

        val activity = Robolectric.buildActivity(PersonCouponActivity::class.java).setup().get()
        // The deadline is 20 000 ms from now. Each pass idles the main looper so posted results
        // are delivered, then sleeps 20 ms to give background work time. If time runs out, the
        // size check below fails.
        val end = System.currentTimeMillis() + 20_000
        while (activity.items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Two items: one coupon and the footer.
        assertEquals(2, activity.items.size)
        val coupon = activity.items[0] as CouponListsBean
        assertEquals("满50减20", coupon.title)
        assertEquals(50, coupon.useLimitAmount)
        assertTrue(activity.items[1] is String)
    }
}
