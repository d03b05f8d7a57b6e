/*
 * Checks that each entry of the points screen's popup menu starts the right screen, and that this
 * screen shows its data. Each test signs in user 10002 through MySession before it runs and stops
 * the session afterwards. openFromMenu builds the points screen, waits for its more button and
 * taps it, lets the popup lay out, taps the chosen entry, checks the class of the started intent
 * and builds that activity from the same intent. rowsShown then waits until the new screen's list
 * has exactly the expected number of visible rows.
 */
package com.obviren.university.app.app.tab.my.person_integral

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_integral.activity_rule.ActivityRuleActivity
import com.obviren.university.app.app.tab.my.person_integral.exch_record.IntegralExchRecordActivity
import com.obviren.university.app.app.tab.my.person_integral.points_details.IntegralPointsDetailsActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The points screen's menu opens the rules, the points ledger and the exchange records. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class IntegralMenuScreensTest {
    /**
     * Set again before every test and stopped after it, even when the test fails.
     */
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10002)
    }

    @After
    fun stop() = session.stop()

    /** Opens the points screen, taps its menu entry and starts the screen the entry asks for. */
    private fun <T : Activity> openFromMenu(entry: Int, type: Class<T>): T {
        val home = Robolectric.buildActivity(PersonIntegralActivity::class.java).setup().visible().get()
        // isShown also requires every parent to be visible, which is why the screen is built with
        // visible().
        MySession.waitUntil { home.findViewById<android.view.View>(R.id.PersonIntegralMore).isShown } // once the points have loaded
        Screens.tap(home.findViewById(R.id.PersonIntegralMore))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the menu is laid out
        // Robolectric keeps the most recently shown popup window, so the entry is looked up by id
        // inside the popup that the tap above opened.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(entry))
        // nextStartedActivity takes the intent off the shadow's queue, so the intent is read once
        // and then reused to build the next screen.
        val next: Intent = shadowOf(home).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        // Building from the recorded intent keeps whatever extras the menu entry put into it.
        return Robolectric.buildActivity(type, next).setup().visible().get()
    }

    /** The rows of the screen's list that show on screen, once there are that many. */
    private fun rowsShown(screen: Activity, count: Int): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.baseRecyclerView)
        // Both the child count and each child's isShown are polled, because rows can be added
        // before they are laid out. Requiring exactly count also keeps the wait going when there
        // are extra rows.
        MySession.waitUntil { list.childCount == count && (0 until count).all { list.getChildAt(it).isShown } }
        (0 until count).forEach { Screens.assertShown(list.getChildAt(it)) }
        return list
    }

    @Test
    fun theRulesAreShown() {
        val rules = openFromMenu(R.id.dialogPersonIntegralRule, ActivityRuleActivity::class.java)
        assertEquals("活动规则", rules.findViewById<TextView>(R.id.activity_base_title).text.toString())
        assertEquals(true, rules.findViewById<TextView>(R.id.dailyActivityRuleTv).text.startsWith("1. "))
    }

    @Test
    fun theLedgerListsThePointsEarnedNewestFirst() {
        val details = openFromMenu(R.id.dialogPersonIntegralDetail, IntegralPointsDetailsActivity::class.java)
        val rows = rowsShown(details, 2) // the points spent are the exchange records'
        // The integral values come in list order, 10 before 5, which is the newest-first order
        // named in the test.
        assertEquals(listOf(10, 5), details.integralPointsDetailsData.list.map { it.integral })
        // The first row shows its 10 with a plus sign, using the same price view id as the
        // exchange record rows.
        assertEquals("+10", rows.getChildAt(0).findViewById<TextView>(R.id.exchRecordVhPrice).text.toString())
    }

    @Test
    fun theExchangeRecordsNameTheCourse() {
        val records = openFromMenu(R.id.dialogPersonIntegralExchangeRecord, IntegralExchRecordActivity::class.java)
        val rows = rowsShown(records, 1)
        // The record's spent amount shows as a minus; the type's field below is spelled intergal
        // and holds the plain 100.
        assertEquals("-100", rows.getChildAt(0).findViewById<TextView>(R.id.exchRecordVhPrice).text.toString())
        assertEquals("夫妻关系是最好的家教", records.integralExchRecordData.list[0].courseTitle)
        assertEquals(100, records.integralExchRecordData.list[0].intergal)
    }
}
