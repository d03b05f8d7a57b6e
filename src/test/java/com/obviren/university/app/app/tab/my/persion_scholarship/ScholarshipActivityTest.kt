/*
 * Before each test a server is started, the app is pointed at it and account 10001's token is
 * stored through what createDialogBuilder returns for the App. The test then opens
 * ScholarshipActivity and waits for the total earnings text. It checks the total and the
 * withdrawable line, and taps the withdrawal row to check that SettlementActivity starts with 36.5
 * as a double under key1. The private waitUntil drives the main looper while the requests finish
 * on other threads.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.SettlementActivity
import com.zd.university.library.createDialogBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * The scholarship screen shows the signed-in partner's earnings from the server, and its
 * withdrawal row opens the settlement screen with the amount that can be drawn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ScholarshipActivityTest {
    private val server = StandInServer()

    @Before
    fun signIn() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        // Only the token is stored here, not the uid or mobile that MySession also writes.
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun earningsAreShownAndTheWithdrawalRowOpensSettlement() {
        val activity = Robolectric.buildActivity(ScholarshipActivity::class.java).setup().visible().get()
        val total = activity.findViewById<TextView>(R.id.scholarshipAllMoneyTv)
        // The total stays empty until the earnings answer arrives, so waiting on its text ties the
        // assertions to that response rather than to a fixed delay.
        waitUntil { total.text.isNotEmpty() }
        assertEquals("128.00", total.text.toString())
        // The withdrawable 36.50 shown here is the figure the settlement screen receives as 36.5
        // below.
        assertEquals("可提现36.50元", activity.findViewById<TextView>(R.id.scholarshipLastMoneyTv).text.toString())

        Screens.tap(activity.findViewById(R.id.scholarshipGotoLayout))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SettlementActivity::class.java.name, next.component!!.className)
        // A delta of 0.0 demands the exact double, and the default 0.0 makes a missing extra fail.
        assertEquals(36.5, next.getDoubleExtra(ZDActivity.key1, 0.0), 0.0)
    }

    /**
     * Unlike MySession.waitUntil, this loop stops at the deadline without throwing and leaves the
     * failure to assertTrue on one last check. Each pass idles the main looper so posted callbacks
     * run, then sleeps 20 ms for the server threads.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
