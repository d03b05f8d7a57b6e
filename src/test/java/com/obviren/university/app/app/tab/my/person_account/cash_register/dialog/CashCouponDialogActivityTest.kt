/*
 * Checks how the cashier and its coupon picker pass an applied coupon back and forth. The
 * session's server store holds one coupon for course 101 worth 10 off with no minimum spend, so
 * the cashier opens at 69 − 10 = 59. Tapping the coupon row starts the picker for a result. The
 * picker is built from that same intent, and tapping the applied coupon in it finishes the picker
 * with result code 1. That result is delivered back to the cashier, which clears its coupon id and
 * returns to 69.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The cashier applies the course's coupon by default; its coupon picker lists it, and tapping the
 * applied coupon there takes it off the order again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CashCouponDialogActivityTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10002)
        // Passing true makes fastjson keep the keys in insertion order.
        val held = JSONObject(true)
        held["uid"] = 10002
        held["coupon_id"] = 501
        held["course_id"] = 101
        held["title"] = "亲子沟通课立减券"
        // A reduction of 10 with a use limit of 0 means any order qualifies, so the cashier's
        // price drops from 69 to 59.
        held["reduce_amount"] = 10
        held["use_limit_amount"] = 0
        // The time is in epoch seconds and set to now, so the coupon counts as fresh.
        held["created_at"] = System.currentTimeMillis() / 1000
        session.server.store().add("coupons", held)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun theAppliedCouponIsTakenOffInThePicker() {
        // The course id goes under key1 as a String, not an Int.
        val open = Intent(RuntimeEnvironment.getApplication(), CashRigisterActivity::class.java).putExtra(ZDActivity.key1, "101")
        val cashier = Robolectric.buildActivity(CashRigisterActivity::class.java, open).setup().visible().get()
        // The price is read only after an order id exists, because the coupon is applied once the
        // order has loaded.
        MySession.waitUntil { cashier.orderId.isNotEmpty() }
        assertEquals(59.0, cashier.nowPriceDouble, 0.0)
        Screens.tap(cashier.findViewById<View>(R.id.account_order_coupon_layout))
        // The for-result record is kept because its intent starts the picker and is later needed
        // to route the result back to the cashier.
        val pick = shadowOf(cashier).nextStartedActivityForResult

        val picker = Robolectric.buildActivity(CashCouponDialogActivity::class.java, pick.intent).setup().visible().get()
        // The picker's items mix String section headers with coupons, and filterIsInstance keeps
        // only the headers: one usable coupon and none unusable.
        assertEquals(listOf("可用优惠券(1)", "不可用优惠券(0)"), picker.items.filterIsInstance<String>())
        val list = picker.findViewById<RecyclerView>(R.id.dialog_coupon_recyclerview)
        // Three children are expected: the usable header, the coupon and the unusable header.
        MySession.waitUntil { list.childCount == 3 }
        val coupon = list.getChildAt(1) // under its section header, on screen
        assertEquals("亲子沟通课立减券", coupon.findViewById<TextView>(R.id.coupon_title).text.toString())
        Screens.tap(coupon.findViewById(R.id.coupon_right_select_layout))
        MySession.waitUntil { picker.isFinishing }
        assertEquals(1, shadowOf(picker).resultCode)
        // The same intent is passed in so its request code matches the one the cashier started the
        // picker with.
        shadowOf(cashier).receiveResult(pick.intent, 1, shadowOf(picker).resultIntent)
        assertEquals("", cashier.couponItemId)
        assertEquals(69.0, cashier.nowPriceDouble, 0.0)
    }
}
