/*
 * Starts a StandInServer, signs in as uid 10001 by storing an issued token, and opens the member
 * list with 3 under key1. It waits for two members and their rows, then taps the first row's phone
 * view and checks that this starts the message screen with the member's name. Next it applies the
 * VIP filter through the activity's methods and waits for a single member and the matching title.
 * A private waitUntil polls the main looper until a condition holds or 20 seconds pass.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.TeamMessageActivity
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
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

/** The member list shows the partner's direct members; the filter menu keeps the VIP ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class JM_PartnerTeamListActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun membersAreListedAndFilteredToVip() {
        // start comes before pointAppAt and before every store call that follows.
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        val context = (RuntimeEnvironment.getApplication() as App)
        // The token must be stored before the activity is built, so the list request runs as uid
        // 10001.
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        // key1 is put as an Int, so the screen receives it as an int extra.
        val open = Intent(context, JM_PartnerTeamListActivity::class.java).putExtra(ZDActivity.key1, 3)
        val activity = Robolectric.buildActivity(JM_PartnerTeamListActivity::class.java, open).setup().visible().get()
        // Uses the local waitUntil below, which fails the test if two members never arrive.
        waitUntil { activity.teamResult.data?.lists?.size == 2 }
        val rows = activity.findViewById<RecyclerView>(R.id.activity_partner_team_list_recyclerview)
        waitUntil { rows.childCount == 2 && rows.getChildAt(0).isShown }
        Screens.tap(rows.getChildAt(0).findViewById(R.id.item_partner_team_list_phone)) // a letter to the member
        val letter = shadowOf(activity).nextStartedActivity
        assertEquals(TeamMessageActivity::class.java.name, letter.component!!.className)
        // key2 carries the first row's display name, the same name the filtered list keeps below.
        assertEquals("小雨妈妈", letter.getStringExtra(ZDActivity.key2))

        // onDialogFilter and then dialogVipMember apply the VIP choice without touching the menu's
        // views. The list reloads from two members to one, and the title changes with it.
        activity.onDialogFilter()
        activity.dialogVipMember()
        waitUntil { activity.teamResult.data?.lists?.size == 1 }
        assertEquals("小雨妈妈", activity.teamResult.data!!.lists[0].name)
        assertEquals("VIP会员", activity.ui.titleTv.text.toString())
    }

    /**
     * Polls done() against a deadline of 20 000 ms. Each pass idles the main looper so posted UI
     * work runs, then sleeps 20 ms for background requests. The final assertTrue calls done() once
     * more, so a condition that became true on the last pass still passes, and a timeout fails the
     * test.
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
