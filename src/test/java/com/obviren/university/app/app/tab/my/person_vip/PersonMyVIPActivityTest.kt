/*
 * Runs the member centre against a StandInServer that the app is pointed at. Before the activity
 * is built, a token that the server's store issued for user 10001 is saved in the app's storage,
 * so the screen's requests are answered as that user. The test then polls until the name view
 * fills and checks both text lines. Last, it taps the bottom bar and reads the next started intent
 * from the activity's shadow.
 */
package com.obviren.university.app.app.tab.my.person_vip

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.Screens
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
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

/** The member centre shows who is signed in and their VIP line; its bottom bar opens the checkout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonMyVIPActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theMemberIsShownAndTheBarOpensTheCheckout() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))

        val activity = Robolectric.buildActivity(PersonMyVIPActivity::class.java).setup().visible().get()
        // Server replies arrive off the main thread. Idling the main looper on each pass runs
        // whatever they posted, and the 20-second deadline ends the wait so that a missing reply
        // fails on the assertions below instead of hanging.
        val end = System.currentTimeMillis() + 20_000
        while (activity.ui.nameTv.text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("豆豆妈妈", activity.ui.nameTv.text.toString())
        assertEquals("开通VIP，全部VIP课程免费学", activity.ui.timeTv.text.toString())
        Screens.assertShown(activity.ui.nameTv)
        Screens.tap(activity.ui.bottomLayout)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CheckoutVipActivity::class.java.name, next.component!!.className)
    }
}
