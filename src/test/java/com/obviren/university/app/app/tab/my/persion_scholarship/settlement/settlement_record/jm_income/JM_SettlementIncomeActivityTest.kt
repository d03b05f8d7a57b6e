/*
 * Starts a server, points the app at it and stores account 10001's token, then opens the income
 * records screen. It waits for two records to load and for both rows to show. It then calls
 * onFilter and onSettlement directly and waits for the list to narrow to one record, whose title
 * it checks. The server is stopped after the test. The private waitUntil idles the main looper and
 * sleeps 20 ms per pass for up to 20 s, then asserts on one final check.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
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

/** The income records list the partner's earnings; the filter menu narrows them by status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class JM_SettlementIncomeActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun incomeIsListedAndFilteredByStatus() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))

        val activity = Robolectric.buildActivity(JM_SettlementIncomeActivity::class.java).setup().visible().get()
        // The loaded data is checked first because the rows are laid out only after the adapter
        // receives it.
        waitUntil { activity.settlementResult.data?.lists?.size == 2 }
        val rows = activity.findViewById<RecyclerView>(R.id.activity_settlement_record_recyclerview)
        // Requiring the second row to be shown proves both records were laid out, not just loaded.
        waitUntil { rows.childCount == 2 && rows.getChildAt(1).isShown }
        Screens.assertShown(rows.getChildAt(1))

        // The filter is applied by calling the two handlers in this order, as the menu would;
        // afterwards one record remains.
        activity.onFilter()
        activity.onSettlement()
        waitUntil { activity.settlementResult.data?.lists?.size == 1 }
        assertEquals("VIP会员卡推广", activity.settlementResult.data!!.lists[0].title)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
