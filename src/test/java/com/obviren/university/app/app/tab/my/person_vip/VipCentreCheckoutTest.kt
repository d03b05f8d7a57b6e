/*
 * Each test gets a MySession for user 10001, created before the test and stopped after it. The
 * tests reach the server through session.server and read or change the signed-in user's record
 * through session.user. MySession.waitUntil blocks until a screen holds what the next step needs,
 * such as the filled name, the loaded checkout order or the adapter. Each screen is built from the
 * intent the previous one started, so the key1 value carries from the centre to the checkout.
 */
package com.obviren.university.app.app.tab.my.person_vip

import com.obviren.university.app.App
import com.obviren.university.app.Screens
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.content.Intent
import com.obviren.university.app.app.tab.my.person_vip.adapter.MyVipAdapter
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import org.junit.Assert.assertTrue
import com.alibaba.fastjson.JSONObject
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The VIP centre of the My menu opens the year plan's checkout; confirming an order that was never
 * paid is refused and grants nothing; paying the rest of the price beside the balance asks for it to the cent; its
 * activation code screen takes a code and makes the member a VIP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VipCentreCheckoutTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10001)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun theCheckoutOfAnUnpaidOrderGrantsNothing() {
        val centre = Robolectric.buildActivity(PersonFirstMyVIPActivity::class.java).setup().visible().get()
        MySession.waitUntil { centre.ui.nameTv.text.isNotEmpty() }
        assertEquals("豆豆妈妈", centre.ui.nameTv.text.toString())
        Screens.tap(centre.ui.bottomLayout)
        val next = shadowOf(centre).nextStartedActivity
        assertEquals("0", next.getStringExtra(ZDActivity.key1))

        val checkout = Robolectric.buildActivity(CheckoutVipActivity::class.java, next).setup().visible().get()
        MySession.waitUntil { checkout.checkoutOrder.isNotEmpty() }
        assertEquals("年度VIP会员", checkout.ui.checkoutNameTv.text.toString())
        Screens.tap(checkout.ui.relayoutZfb)
        assertEquals(2, checkout.ui.selectedIndex)
        Screens.assertShown(checkout.ui.vipBuyTv)
        // onClickTY is called directly rather than through a view. Because the server still
        // reports the order as unpaid, the screen's answer is the toast, and the user's
        // vip_expire_time stays 0.
        checkout.onClickTY()
        MySession.waitUntil { ShadowToast.getTextOfLatestToast() == "订单未支付" }
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, session.user.getLongValue("vip_expire_time"))
    }

    @Test
    fun theBalanceIsTakenOffThePriceToTheCent() {
        // With 197.99 of balance against a 198.00 price, 198.00 − 197.99 leaves 0.01 for the
        // second method. The check below needs exactly the string "0.01", so any rounding tail in
        // the sent price fails it.
        session.user.put("remain_sum", 197.99) // the year plan costs 198.00
        val sent = CopyOnWriteArrayList<String>()
        // Replaces the order endpoint so that each price the checkout sends is recorded. The
        // copy-on-write list lets the handler add from the server's thread while the test thread
        // reads it.
        session.server.post("pay/platform/make/order") { call ->
            sent.add(call.param("price"))
            JSONObject(mapOf<String, Any>("code" to 0, "message" to "未支付"))
        }
        val open = Intent(RuntimeEnvironment.getApplication(), CheckoutVipActivity::class.java).putExtra(ZDActivity.key1, "0")
        val checkout = Robolectric.buildActivity(CheckoutVipActivity::class.java, open).setup().visible().get()
        MySession.waitUntil { checkout.checkoutOrder.isNotEmpty() }
        // The balance is ticked first and the second method after it, so the price sent is what
        // remains once the balance is taken off.
        Screens.tap(checkout.ui.yePayLayout)
        Screens.tap(checkout.ui.relayoutZfb)
        Screens.tap(checkout.ui.vipBuyTv)
        MySession.waitUntil { "0.01" in sent }
        assertTrue(sent.toString(), "0.01" in sent)
    }

    @Test
    fun anActivationCodeGrantsTheMembership() {
        val centre = Robolectric.buildActivity(PersonFirstMyVIPActivity::class.java).setup().get()
        MySession.waitUntil { centre.ui.recyclerView.adapter != null }
        val loaded = (centre.ui.recyclerView.adapter as MyVipAdapter).result
        val open = Intent(centre, PersonMyVipActivationCodeActivity::class.java)
                .putExtra(ZDActivity.key1, 0).putExtra(ZDActivity.key2, loaded)
        val codes = Robolectric.buildActivity(PersonMyVipActivationCodeActivity::class.java, open).setup().get()
        assertEquals("兑换码兑换", codes.uiFirstVipPerson.titleTv.text.toString())
        codes.onRequestActivation("ABCD-1234-EFGH-5678")
        MySession.waitUntil { ShadowDialog.getLatestDialog() is PointsGainDialog }
        // The grant is read from the server's user record. Its expiry is in seconds, which is why
        // the current milliseconds are divided by 1000 before the comparison.
        assertTrue(session.user.getLongValue("vip_expire_time") > System.currentTimeMillis() / 1000)
    }
}
