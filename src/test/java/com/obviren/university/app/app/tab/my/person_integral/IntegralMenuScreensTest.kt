package com.obviren.university.app.app.tab.my.person_integral

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.obviren.university.app.App
import com.obviren.university.app.R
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

/** The points screen's menu opens the rules, the points ledger and the exchange records. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class IntegralMenuScreensTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10002)
    }

    @After
    fun stop() = session.stop()

    /** Opens the points screen, taps its menu entry and starts the screen the entry asks for. */
    private fun <T : Activity> openFromMenu(entry: Int, type: Class<T>): T {
        val home = Robolectric.buildActivity(PersonIntegralActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.PersonIntegralMore).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<android.view.View>(entry).performClick()
        val next: Intent = shadowOf(home).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    @Test
    fun theRulesAreShown() {
        val rules = openFromMenu(R.id.dialogPersonIntegralRule, ActivityRuleActivity::class.java)
        assertEquals("活动规则", rules.findViewById<TextView>(R.id.activity_base_title).text.toString())
        assertEquals(true, rules.findViewById<TextView>(R.id.dailyActivityRuleTv).text.startsWith("1. "))
    }

    @Test
    fun theLedgerListsEveryChangeNewestFirst() {
        val details = openFromMenu(R.id.dialogPersonIntegralDetail, IntegralPointsDetailsActivity::class.java)
        MySession.waitUntil { details.integralPointsDetailsData.list.isNotEmpty() }
        assertEquals(listOf(-100, 10, 5), details.integralPointsDetailsData.list.map { it.integral })
    }

    @Test
    fun theExchangeRecordsNameTheCourse() {
        val records = openFromMenu(R.id.dialogPersonIntegralExchangeRecord, IntegralExchRecordActivity::class.java)
        MySession.waitUntil { records.integralExchRecordData.list.isNotEmpty() }
        assertEquals(1, records.integralExchRecordData.list.size)
        assertEquals("夫妻关系是最好的家教", records.integralExchRecordData.list[0].courseTitle)
        assertEquals(100, records.integralExchRecordData.list[0].intergal)
    }
}
