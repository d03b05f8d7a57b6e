package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.Screens
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.zd.university.library.createDialogBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * Buying a course at the cashier with the account balance: the balance pays the order, the course
 * becomes the user's and the success dialog shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h891dp-xxhdpi")
class CashRigisterActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theBalancePaysForTheCourse() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10002)
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        val open = Intent(context, CashRigisterActivity::class.java).putExtra(ZDActivity.key1, "202")
        val activity = Robolectric.buildActivity(CashRigisterActivity::class.java, open).setup().visible().get()
        waitUntil { activity.orderId.isNotEmpty() }
        assertEquals(29.0, activity.price, 0.0)

        Screens.tap(activity.ui.aluoLayout)
        Screens.tap(activity.ui.gotoLayout)
        waitUntil { ShadowDialog.getLatestDialog() is TopUpSuccessDialog }
        assertEquals(6.5, user.getDoubleValue("remain_sum"), 0.001)
        assertNotNull(server.store().where("purchases", "uid", 10002).firstOrNull { it.getIntValue("course_id") == 202 })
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
