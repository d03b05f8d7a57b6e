/*
 * Before each test, account 10002 is signed in and one paid course order is added to the server's
 * orders list. The test then opens the orders screen and switches to the second tab. It finds that
 * tab's AccountFragment by tabIndex and reads its list once the first row is shown. Tapping the
 * row starts SecondOrderActivity; the test builds it from that intent, waits for the order number
 * and checks that the copy action puts the number on the clipboard.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.Screens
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The orders screen's course tab lists the paid course order as a row; tapping it opens its detail, which names the course and shows the order number to copy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AccountOrderActivityTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10002)
        // JSONObject(true) keeps its keys in insertion order. The row belongs to 10002, is for
        // course 103 at 49.0 and has status 1, and the tab and detail below must show exactly this
        // order.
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
        // It is added after MySession starts the server but before any screen loads, so the first
        // request already sees it.
        session.server.store().list("orders").add(order)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun thePaidCourseOrderIsListedAndDetailed() {
        val open = Intent(RuntimeEnvironment.getApplication(), AccountOrderActivity::class.java).putExtra(ZDActivity.key1, false)
        val orders = Robolectric.buildActivity(AccountOrderActivity::class.java, open).setup().visible().get()
        // The indicator's first child holds the tab views, so child 1 is the second tab.
        val tabs = orders.findViewById<ViewGroup>(R.id.orderAccountIndicator).getChildAt(0) as ViewGroup
        Screens.tap(tabs.getChildAt(1)) // 购课
        // Advancing the looper a second lets the tab switch and page change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        orders.findViewById<ViewPager>(R.id.orderAccountVP).computeScroll() // as drawing does: the pager's scroll reaches the tab
        // Several tab fragments can be attached at once, so the one with tabIndex 1 is picked
        // rather than the first AccountFragment.
        val tab = orders.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().first { it.tabIndex == 1 }
        MySession.waitUntil { tab.ui.recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.isShown == true }
        // Exactly one row: the order added in signIn is the only one this tab lists for the
        // account.
        assertEquals(1, tab.ui.recyclerView.childCount)
        val row = tab.ui.recyclerView.getChildAt(0)
        assertEquals("夫妻关系是最好的家教", row.findViewById<TextView>(R.id.item_account_order_adapter_title).text.toString())

        Screens.tap(row)
        val next = shadowOf(orders).nextStartedActivity
        assertEquals(SecondOrderActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(SecondOrderActivity::class.java, next).setup().visible().get()
        // The order number is filled after the detail request answers, and the view may be missing
        // until then, hence the safe call.
        MySession.waitUntil { detail.findViewById<TextView>(R.id.activity_second_order_aluo_orderno_tv)?.isShown == true }
        // items[0] holds the course entry. The stored order row has no title, so its title comes
        // from course 103.
        assertEquals("夫妻关系是最好的家教", (detail.items[0] as SecondBuyData).courseTitle)
        // The stored string "49.0" arrives as the double 49.0.
        assertEquals(49.0, detail.orderData.price, 0.0)
        val number = detail.findViewById<TextView>(R.id.activity_second_order_aluo_orderno_tv)
        Screens.assertShown(number)
        assertEquals("C1765000000", number.text.toString())
        Screens.tap(detail.findViewById(R.id.activity_second_order_aluo_orderno_copy))
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy tap must place the order number as the clip's first item.
        assertEquals("C1765000000", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
