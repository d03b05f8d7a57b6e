package com.obviren.university.app.app.tab.my.person_account.account_detaill

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment.AccountFragment
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.SecondOrderActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondBuyData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The orders screen's course tab lists the paid course order; its detail names the course. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AccountOrderActivityTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10002)
        val order = JSONObject(true)
        order["order_id"] = "C1765000000"
        order["uid"] = 10002
        order["type"] = "1"
        order["course_id"] = 103
        order["price"] = "49.0"
        order["channel"] = "7"
        order["status"] = 1
        order["created_at"] = 1765000000
        order["pay_at"] = 1765000060
        session.server.store().list("orders").add(order)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun thePaidCourseOrderIsListedAndDetailed() {
        val open = Intent(RuntimeEnvironment.getApplication(), AccountOrderActivity::class.java).putExtra(ZDActivity.key1, false)
        val orders = Robolectric.buildActivity(AccountOrderActivity::class.java, open).setup().get()
        orders.findViewById<ViewPager>(R.id.orderAccountVP).currentItem = 1
        val tab = orders.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().first { it.tabIndex == 1 }
        MySession.waitUntil { runCatching { tab.resultRecharge.data!!.list.size == 1 }.getOrDefault(false) }
        val item = tab.resultRecharge.data!!.list[0]
        assertEquals("C1765000000", item.orderNo)

        val detail = Robolectric.buildActivity(SecondOrderActivity::class.java, Intent(orders, SecondOrderActivity::class.java)
                .putExtra(ZDActivity.key1, item.orderNo).putExtra(ZDActivity.key2, tab.tabIndex)).setup().get()
        MySession.waitUntil { detail.items.isNotEmpty() }
        assertEquals("夫妻关系是最好的家教", (detail.items[0] as SecondBuyData).courseTitle)
        assertEquals(49.0, detail.orderData.price, 0.0)
    }
}
