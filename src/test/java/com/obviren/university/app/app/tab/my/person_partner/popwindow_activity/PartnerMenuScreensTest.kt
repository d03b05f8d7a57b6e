/*
 * Each test opens the partner centre for uid 10001, taps the menu button and one menu entry, and
 * builds the activity that entry started; openFromMenu does all of this. Before each test the
 * session sets the distributor level to 4, and one test lowers it to 3 before opening the top-up
 * form. The tests check the inviter's name on the two invite posters and the card number on the
 * VIP poster. The last checks that submitting the top-up form finishes the form and stores a
 * replenishment row with the expected quantity, price and status.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.obviren.university.app.Screens
import com.obviren.university.app.app.tab.my.person_partner.PartnerDialogLayout
import com.obviren.university.app.App
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite.JMInvitePartnerActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend.JMInviteFirendActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.JMInviteVIPActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car.ReplenishmentCarActivity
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
import java.time.Duration

/** The partner centre's menu opens the invite posters, the VIP card poster and the card top-up form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PartnerMenuScreensTest {
    /**
     * Declared lateinit because signIn assigns it before each test; stop releases it after each
     * test.
     */
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10001)
        // Set before any activity is built, so the centre's first load already sees this level.
        session.server.store().first("distributors", "uid", 10001)["distributor_level_id"] = 4 // a level whose menu offers every entry
    }

    @After
    fun stop() = session.stop()

    /** Opens the partner centre, picks a menu entry and starts the screen it asks for. */
    private fun <T : Activity> openFromMenu(type: Class<T>, entry: () -> View): T {
        val centre = Robolectric.buildActivity(PartnerTeamActivity::class.java).setup().visible().get()
        // The menu is opened only after the centre has loaded its distributor id.
        MySession.waitUntil { centre.distributor_id.isNotEmpty() }
        Screens.tap(centre.ui.showDialogImg)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the menu is laid out
        // entry is a lambda so the view is looked up after the menu has been laid out, not when
        // the call is written.
        Screens.tap(entry())
        val next: Intent = shadowOf(centre).nextStartedActivity
        // Asserting the class before building it gives a clear failure if the entry starts a
        // different screen.
        assertEquals(type.name, next.component!!.className)
        // Building from the captured intent passes on the extras the entry put in it.
        return Robolectric.buildActivity(type, next).setup().visible().get()
    }

    @Test
    fun theInvitePostersShowTheInviter() {
        val partner = openFromMenu(JMInvitePartnerActivity::class.java) { PartnerDialogLayout.deanLayout }
        // The inviter's name is filled asynchronously, so the test waits for non-empty text before
        // comparing.
        MySession.waitUntil { partner.ui.nameTv.text.isNotEmpty() }
        assertEquals("豆豆妈妈", partner.ui.nameTv.text.toString())
        Screens.assertShown(partner.ui.shareTv)
        // A second centre is built for this poster; each openFromMenu call opens its own.
        val friend = openFromMenu(JMInviteFirendActivity::class.java) { PartnerDialogLayout.firendLayout }
        MySession.waitUntil { friend.ui.nameTv.text.isNotEmpty() }
        // The friend poster shows the same name with a prefix, so its expected text differs from
        // the partner poster's.
        assertEquals("我是豆豆妈妈", friend.ui.nameTv.text.toString())
    }

    @Test
    fun theVipPosterShowsTheNextUnusedCard() {
        val vip = openFromMenu(JMInviteVIPActivity::class.java) { PartnerDialogLayout.vipLayout }
        MySession.waitUntil { vip.ui.cardID.text.isNotEmpty() }
        // The poster shows the card number with a No. prefix; the wait above keeps this read from
        // running before the number is filled.
        assertEquals("No.1002", vip.ui.cardID.text.toString())
    }

    @Test
    fun aCardTopUpIsSentForReview() {
        // This overrides the 4 written in signIn, and it must happen before openFromMenu builds
        // the centre.
        session.server.store().first("distributors", "uid", 10001)["distributor_level_id"] = 3 // its form prefills 30 cards
        val form = openFromMenu(ReplenishmentCarActivity::class.java) { PartnerDialogLayout.replenishmentLayout }
        assertEquals("星光学堂教育科技有限公司", form.ui.receiverAccountTv.text.toString())
        // The form prefills the count from the level, so nothing is typed into this field.
        assertEquals("30", form.ui.cardCountEd.text.toString())
        form.ui.pay_account_nameEd.setText("豆豆妈妈")
        form.ui.pay_accountEd.setText("6222020000009999")
        // pay_Time is set as a field rather than through a picker, so the submit has every input
        // it reads.
        form.pay_Time = "2026-12-01"
        // onSubmitCar is called directly. The next line waits for the form to finish, and only
        // then is the stored request read.
        form.onSubmitCar()
        MySession.waitUntil { form.isFinishing }
        val request = session.server.store().first("replenishments", "uid", 10001)
        assertEquals("30", request.getString("quantity"))
        // 600 for the 30 prefilled cards, that is 20 per card; both values are stored as strings.
        assertEquals("600", request.getString("payer_price"))
        // A freshly submitted request is stored with status 0.
        assertTrue(request.getIntValue("status") == 0)
    }
}
