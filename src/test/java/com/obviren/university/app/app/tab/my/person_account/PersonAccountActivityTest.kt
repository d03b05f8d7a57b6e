package com.obviren.university.app.app.tab.my.person_account

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.Screens
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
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
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/**
 * A top-up makes an order for the amount tapped in the grid and hands it to WeChat Pay; the pay stand-in never
 * answers paid, so the order stays unpaid and the balance on screen stays as it was, until the order
 * is paid and the client says so: then the amount is credited.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonAccountActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aTopUpMakesAnUnpaidOrderAndLeavesTheBalance() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10002)
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        val open = Intent(context, PersonAccountActivity::class.java).putExtra(ZDActivity.key1, 35.5)
        val activity = Robolectric.buildActivity(PersonAccountActivity::class.java, open).setup().visible().get()
        assertEquals("35.50", activity.ui.remainSum.text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        Screens.tap(activity.ui.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView) // 60
        Screens.tap(activity.ui.zfbLayout)
        Screens.tap(activity.ui.wxLayout)
        Screens.tap(activity.ui.gotoBt)

        val end = System.currentTimeMillis() + 20_000
        while (server.store().first("orders", "channel", "2") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val order = server.store().first("orders", "channel", "2")
        assertEquals("60.0", order.getString("price"))
        assertEquals(0, order.getIntValue("status"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("35.50", activity.ui.remainSum.text.toString())
        assertTrue(activity.orderId.isNotEmpty())

        // the payment service has the order paid, and the WeChat client answers so: the top-up is credited
        order["status"] = 1
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        while (ShadowDialog.getLatestDialog() !is TopUpSuccessDialog && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(95.5, user.getDoubleValue("remain_sum"), 0.001)
        assertEquals("95.50", activity.ui.remainSum.text.toString())
    }
}
