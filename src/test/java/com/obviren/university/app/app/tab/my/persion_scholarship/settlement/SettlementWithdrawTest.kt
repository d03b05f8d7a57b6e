/*
 * Before each test a fresh MySession signs in account 10001, and it is stopped after; the
 * settlement screens are then built directly rather than reached by navigation. The first test
 * opens SettlementActivity with a withdrawable 36.5 and checks where its two actions lead once the
 * withdrawal status loads. The second picks orders on the bank screen, hands the picker's result
 * back by hand, draws the amount and reads the withdrawal back through the records and detail
 * screens. The third adds a newer income row to the server's store mid-pick and checks that the
 * pick survives a refresh.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement

import android.content.Intent
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import java.time.Duration
import com.obviren.university.app.App
import com.obviren.university.app.Screens
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.JM_SettlementRecordingActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail.JM_SettlementRecordDetailActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.WithdrawBankActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order.JM_WithdrawOrderActivity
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
 * The settlement centre (opened from the scholarship screen) sends an open withdrawal to the bank
 * screen; there the settled orders are picked and drawn, and the withdrawal then lists them. A
 * picked order stays picked when a refresh lists a newer one above it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettlementWithdrawTest {
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10001)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun anOpenWithdrawalGoesToTheBankScreen() {
        // key1 carries the 36.5 that the scholarship screen sends; key2 to key4 are set to 0, 0
        // and an empty string.
        val open = Intent(RuntimeEnvironment.getApplication(), SettlementActivity::class.java)
                .putExtra(ZDActivity.key1, 36.5).putExtra(ZDActivity.key2, 0).putExtra(ZDActivity.key3, 0).putExtra(ZDActivity.key4, "")
        val settlement = Robolectric.buildActivity(SettlementActivity::class.java, open).setup().get()
        // The test waits for withdrawStatus to read 1 from the server's answer before calling
        // onSubWithdraw, whose started screen is checked against that status.
        MySession.waitUntil { settlement.withdrawStatus == 1 }
        // The agreement URL is built on the server's base URL, so the check follows the running
        // server's address.
        assertEquals(session.server.baseUrl() + "h5/withdraw_agreement", settlement.withdrawUrl)
        settlement.onSubWithdraw()
        assertEquals(WithdrawBankActivity::class.java.name, shadowOf(settlement).nextStartedActivity.component!!.className)
        // The earlier read took the bank screen's intent off the queue, so this read sees only
        // what onWithdraw started.
        settlement.onWithdraw()
        assertEquals(JM_SettlementRecordingActivity::class.java.name, shadowOf(settlement).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickedOrdersAreDrawnAndListedUnderTheWithdrawal() {
        val bank = Robolectric.buildActivity(WithdrawBankActivity::class.java).setup().visible().get()
        // A drawCashWait above zero shows that the bank screen has loaded the account's
        // distributor figures.
        MySession.waitUntil { bank.drawCashWait > 0 }
        Screens.tap(bank.ui.withdrawOrderLayout)
        // The picker is started for a result. The test builds it from that same intent and later
        // returns its result to the bank screen itself with receiveResult.
        val pick = shadowOf(bank).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(JM_WithdrawOrderActivity::class.java, pick.intent).setup().visible().get()
        // One order is expected. Waiting for the row to be shown, not only created, means
        // select-all acts on a laid-out list.
        MySession.waitUntil { picker.ui.recyclerView.childCount == 1 && picker.ui.recyclerView.getChildAt(0).isShown }
        Screens.tap(picker.ui.selectAll)
        picker.onConfirm()
        // 7 is the code the picker sets on confirm, and the same code is handed back to the bank
        // screen.
        assertEquals(7, shadowOf(picker).resultCode)
        shadowOf(bank).receiveResult(pick.intent, 7, shadowOf(picker).resultIntent)
        // The picked orders come to 20.00, which the bank screen writes into the amount field from
        // the result.
        assertEquals("20.00", bank.ui.withdrawEd.text.toString())
        Screens.tap(bank.ui.withdrawLayout)
        // The server writes on its own threads, so the store is read under its lock. A single
        // withdrawal row shows the draw request was taken.
        MySession.waitUntil { synchronized(session.server.store()) { session.server.store().list("withdrawals").size == 1 } }
        // 16.5 is what remains after the 20 drawn from 36.5.
        assertEquals(16.5, session.server.store().first("distributors", "uid", 10001).getDoubleValue("draw_cash_wait"), 0.001)

        val records = Robolectric.buildActivity(JM_SettlementRecordingActivity::class.java).setup().get()
        // The records list loads from the server, and its one entry is the withdrawal just made.
        MySession.waitUntil { records.settlementResult.data?.lists?.size == 1 }
        val withdrawal = records.settlementResult.data!!.lists[0]
        assertEquals(20.0, withdrawal.price, 0.0)
        // The detail screen takes the record id as a string under key1.
        val detail = Robolectric.buildActivity(JM_SettlementRecordDetailActivity::class.java,
                Intent(records, JM_SettlementRecordDetailActivity::class.java).putExtra(ZDActivity.key1, withdrawal.recordId.toString())).setup().get()
        MySession.waitUntil { detail.settlementResult.data?.lists?.size == 1 }
        // Extension 13 is the order picked earlier, so the detail lists the drawn order under its
        // withdrawal.
        assertEquals(13, detail.settlementResult.data!!.lists[0].extensionId)
    }

    @Test
    fun aPickedOrderStaysPickedWhenARefreshListsANewerOneAboveIt() {
        val open = Intent(RuntimeEnvironment.getApplication(), JM_WithdrawOrderActivity::class.java)
        // Opened with no extras, the picker loads its list on its own.
        val picker = Robolectric.buildActivity(JM_WithdrawOrderActivity::class.java, open).setup().visible().get()
        MySession.waitUntil { picker.ui.recyclerView.childCount == 1 && picker.ui.recyclerView.getChildAt(0).isShown }
        // Tapping the only row picks it; the final check expects this pick to be extension 13.
        Screens.tap(picker.ui.recyclerView.getChildAt(0))
        val store = session.server.store()
        // The store is shared with the server's threads, so the copy and the insertion happen
        // under its lock.
        synchronized(store) {
            // The new row copies extension 13's map into a fresh HashMap, leaving the original
            // untouched, then gets its own id, extension id and a later creation time. Adding it
            // at index 0 puts it first in what the server returns.
            val newer = JSONObject(HashMap(store.first("distributor_income", "extension_id", 13)))
            newer.fluentPut("id", 4).fluentPut("extension_id", 14).fluentPut("created_at", "2026-11-20 10:00:00")
            store.list("distributor_income").add(0, newer)
        }
        // autoRefresh animates before it reloads, so the looper is advanced two seconds for the
        // refresh request to go out.
        picker.ui.smartRefreshLayout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two rows means the refreshed list now shows the newer order above the picked one.
        MySession.waitUntil { picker.ui.recyclerView.childCount == 2 }
        picker.onConfirm()
        // The result carries the picked extension id as a string. Getting 13 rather than 14 shows
        // the pick followed the order, not the row position.
        assertEquals("13", shadowOf(picker).resultIntent.getStringExtra("result"))
    }
}
