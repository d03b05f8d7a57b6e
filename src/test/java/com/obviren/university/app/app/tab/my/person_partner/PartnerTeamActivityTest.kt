/*
 * Drives the partner centre against a StandInServer started inside the test. The distributor row
 * of uid 10001 is set to level 3, a token issued for that user is written to app storage, and only
 * then is the activity built. A hand-written loop idles the main looper until the activity holds a
 * distributor id. After that the pager and the menu's VIP entry are checked. The server is a field
 * stopped in the After method, so it is released whether or not the test passes.
 */
package com.obviren.university.app.app.tab.my.person_partner

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.Screens
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.JMInviteVIPActivity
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
import java.time.Duration
import standin.server.StandInServer

/**
 * The partner centre loads the distributor from the server into its account/team pager, and the
 * menu's VIP card entry opens the invite screen with the cards still unused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PartnerTeamActivityTest {
    /**
     * Created once per test instance; it is started inside the test and stopped by stop().
     */
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theDistributorIsLoadedAndTheVipEntryPassesTheUnusedCards() {
        // The server is started before the app is pointed at it and before the store is read or
        // edited.
        server.start()
        server.pointAppAt()
        // Written into the store before the activity exists, so the distributor the screen loads
        // already carries this level. The same 3 is expected back under key5 at the end.
        server.store().first("distributors", "uid", 10001)["distributor_level_id"] = 3 // a level whose menu offers the VIP cards
        val user = server.store().first("users", "uid", 10001)
        // The token issued for uid 10001 is stored under StorageKeys.token before the activity is
        // built, so the screen starts with that account's credentials.
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))

        val activity = Robolectric.buildActivity(PartnerTeamActivity::class.java).setup().visible().get()
        // The deadline is 20 000 ms from now. Each pass idles the main looper so posted callbacks
        // run, then sleeps 20 ms so background work can progress. The loop ends early as soon as
        // distributor_id is non-empty.
        val end = System.currentTimeMillis() + 20_000
        while (activity.distributor_id.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the loop timed out, this fails with the still-empty id rather than hanging.
        assertEquals("1", activity.distributor_id)
        // The adapter is read with !!, so a pager left without an adapter fails here with a null
        // pointer instead of a wrong count.
        assertEquals(2, activity.ui.viewpage.adapter!!.count)

        Screens.assertShown(activity.ui.viewpage)
        Screens.tap(activity.ui.showDialogImg)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the menu is laid out
        // The entry is reached through PartnerDialogLayout rather than the activity, and it only
        // points at a laid-out view after the 100 ms idle above.
        Screens.tap(PartnerDialogLayout.vipLayout)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(JMInviteVIPActivity::class.java.name, next.component!!.className)
        // The int extra under key5 must equal the 3 written into distributor_level_id at the
        // start; a missing extra would read as the default 0 and fail.
        assertEquals(3, next.getIntExtra(ZDActivity.key5, 0))
    }
}
