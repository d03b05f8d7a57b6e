/*
 * Each test starts a server, points the app at it, adjusts an account in the server's store,
 * stores that account's token and opens the cashier with a course id under key1. Every test first
 * waits for the cashier's orderId before acting. The tests choose the balance as the payment and
 * then check the money, points, coupon and purchase records the server holds. The last test goes
 * through the top-up screen and returns its result to the cashier by hand. The private waitUntil
 * idles the main looper in 20 ms steps for up to 20 s and then asserts on one last check.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Switch
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.PersonAccountActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zd.university.library.createDialogBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/**
 * Buying a course at the cashier with the account balance: the balance pays the order, the course
 * becomes the user's and the success dialog shows; a coupon and points taken off the price make a
 * smaller balance enough, and are used up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h891dp-xxhdpi")
class CashRigisterActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server, stopped in stop.
     */
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theBalancePaysForTheCourse() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10002)
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        // Course 202 sells at 29.0, as the price check below confirms.
        val open = Intent(context, CashRigisterActivity::class.java).putExtra(ZDActivity.key1, "202")
        val activity = Robolectric.buildActivity(CashRigisterActivity::class.java, open).setup().visible().get()
        waitUntil { activity.orderId.isNotEmpty() }
        assertEquals(29.0, activity.price, 0.0)

        // aluoLayout picks the balance as the way to pay, and gotoLayout then pays.
        Screens.tap(activity.ui.aluoLayout)
        Screens.tap(activity.ui.gotoLayout)
        waitUntil { ShadowDialog.getLatestDialog() is TopUpSuccessDialog }
        // 6.5 is left: the account's 35.5 less the 29.0 price.
        assertEquals(6.5, user.getDoubleValue("remain_sum"), 0.001)
        // A purchase row for course 202 under the account is what makes the course the user's.
        assertNotNull(server.store().where("purchases", "uid", 10002).firstOrNull { it.getIntValue("course_id") == 202 })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen, where the pay rows show above the button
    fun aCouponAndPointsBringThePriceWithinTheBalance() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001) // 120 points
        // The balance is set to 50 so that 2.20 remains after paying 47.80.
        user["remain_sum"] = 50.0
        // A coupon for course 101 that takes 20 off at a price of 50 or more. created_at is now,
        // in seconds.
        val coupon = JSONObject(mapOf("uid" to 10001, "coupon_id" to 502, "course_id" to 101, "title" to "满50减20",
                "reduce_amount" to 20, "use_limit_amount" to 50, "created_at" to System.currentTimeMillis() / 1000))
        server.store().add("coupons", coupon)
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        val open = Intent(context, CashRigisterActivity::class.java).putExtra(ZDActivity.key1, "101")
        val activity = Robolectric.buildActivity(CashRigisterActivity::class.java, open).setup().get()
        waitUntil { activity.orderId.isNotEmpty() }
        assertEquals(49.0, activity.nowPriceDouble, 0.0) // 69 less the coupon's 20
        val points = activity.findViewById<Switch>(R.id.account_order_integral_switch)
        Screens.assertShown(points)
        points.performClick() // the switch toggles itself: 120 points take 1.20 off
        Screens.tap(activity.ui.aluoLayout) // 50 in the balance covers 47.80
        // With 50 covering 47.80, the bottom label offers to confirm payment, not the top-up
        // prompt of the last test.
        assertEquals("确认支付", activity.ui.bottomTv.text.toString())
        Screens.tap(activity.ui.gotoLayout)
        waitUntil { ShadowDialog.getLatestDialog() is TopUpSuccessDialog }
        // 50 − 47.80 = 2.20.
        assertEquals(2.2, user.getDoubleValue("remain_sum"), 0.001)
        // All 120 points were spent.
        assertEquals(0, user.getIntValue("integral"))
        // The coupon object added to the store is the very one the server marks used.
        assertTrue(coupon.getBooleanValue("used"))
        assertNotNull(server.store().where("purchases", "uid", 10001).firstOrNull { it.getIntValue("course_id") == 101 })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun takingTheCouponOffCountsThePointsOnTheFullPrice() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        // 5000 points is more than the price lets be used, so the price's cap decides how many are
        // taken.
        user["integral"] = 5000
        server.store().add("coupons", JSONObject(mapOf("uid" to 10001, "coupon_id" to 502, "course_id" to 101, "title" to "满50减20",
                "reduce_amount" to 20, "use_limit_amount" to 50, "created_at" to System.currentTimeMillis() / 1000)))
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        val open = Intent(context, CashRigisterActivity::class.java).putExtra(ZDActivity.key1, "101")
        val activity = Robolectric.buildActivity(CashRigisterActivity::class.java, open).setup().get()
        waitUntil { activity.orderId.isNotEmpty() }
        val points = activity.findViewById<Switch>(R.id.account_order_integral_switch)
        Screens.assertShown(points)
        points.performClick() // 2450 points, half of 49, take 24.50 off
        // 49 − 24.50 = 24.50, with the coupon still applied.
        assertEquals(24.5, activity.nowPriceDouble, 0.001)

        Screens.tap(activity.findViewById(R.id.account_order_coupon_layout))
        // The coupon picker is not run. Its request is answered with the applied coupon's id and
        // isCoupon false, which takes the coupon off.
        val noCoupon = Intent().putExtra("couponId", activity.cashData.couponValidList!![0].couponItemId).putExtra("isCoupon", false)
        // nextStartedActivity yields the picker's intent, so the result answers that same request.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, noCoupon)
        // Without the coupon the cap rises to half of 69, which is 34.50, so 3450 points show as
        // usable at 100 points to 1.
        assertEquals("可用积分：3450", activity.findViewById<TextView>(R.id.account_order_integral_num_tv).text.toString())
        assertEquals(34.5, activity.nowPriceDouble, 0.001) // 69 less the 3450 points shown
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aTopUpFromTheCashierLetsTheBalancePay() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10002)
        // 5 is set so the balance cannot cover the 29 course.
        user["remain_sum"] = 5.0
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        val open = Intent(context, CashRigisterActivity::class.java).putExtra(ZDActivity.key1, "202")
        val activity = Robolectric.buildActivity(CashRigisterActivity::class.java, open).setup().visible().get()
        waitUntil { activity.orderId.isNotEmpty() }
        Screens.tap(activity.ui.aluoLayout) // 5 does not cover 29
        assertEquals("余额不足，立即充值", activity.ui.bottomTv.text.toString())
        // With the balance short, gotoLayout starts the top-up screen instead of paying.
        Screens.tap(activity.ui.gotoLayout)

        val topUpIntent = shadowOf(activity).nextStartedActivity
        // The top-up screen is built from the cashier's intent, so its result can be handed back
        // under that intent.
        val topUp = Robolectric.buildActivity(PersonAccountActivity::class.java, topUpIntent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        Screens.tap(topUp.ui.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView) // 60, by WeChat
        Screens.tap(topUp.ui.gotoBt)
        // The channel "2" order is the WeChat one, and it appears once the top-up request reaches
        // the server.
        waitUntil { server.store().first("orders", "channel", "2") != null }
        server.store().first("orders", "channel", "2")["status"] = 1 // paid, and the WeChat client says so
        // errCode 0 is WeChat Pay's success code in the response handed to WXPayEntryActivity.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        // 5 + 60 = 65.00 shows the credit arrived before the test goes back.
        waitUntil { topUp.ui.remainSum.text.toString() == "65.00" }
        topUp.finish() // back to the cashier
        // The top-up's result code and intent are delivered to the cashier, as the system would on
        // return.
        shadowOf(activity).receiveResult(topUpIntent, shadowOf(topUp).resultCode, shadowOf(topUp).resultIntent)

        // The confirm label shows the cashier has taken up the new balance.
        assertEquals("确认支付", activity.ui.bottomTv.text.toString())
        Screens.tap(activity.ui.gotoLayout)
        waitUntil { server.store().where("purchases", "uid", 10002).any { it.getIntValue("course_id") == 202 } }
        // 65 − 29 = 36.
        assertEquals(36.0, user.getDoubleValue("remain_sum"), 0.001)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Reaching the deadline does not throw, so a condition that still fails is reported here.
        assertTrue(done())
    }
}
