/*
 * Exercises two team screens for uid 10001, inside a MySession opened before each test and stopped
 * after it. The letter test puts one chat row into the store and opens the message screen with the
 * sender's uid and display name as extras. It waits for that row, types a reply, and waits until
 * the store holds a second chat. The card test waits for one listed card, applies a filter through
 * the activity's own methods, and waits until the list comes back empty.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.obviren.university.app.App
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.TeamMessageActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list.JM_TeamVIPCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The team's letters with one member, and the VIP cards the team used, filtered by card type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PartnerTeamScreensTest {
    /**
     * Declared lateinit because it is assigned in signIn, which JUnit runs before each test, so
     * each test gets its own session.
     */
    private lateinit var session: MySession

    @Before
    fun signIn() {
        session = MySession(10001)
    }

    @After
    fun stop() = session.stop()

    @Test
    fun aLetterIsShownAndAnswered() {
        // JSONObject(true) is fastjson's ordered form, which keeps the fields in insertion order.
        val letter = JSONObject(true)
        letter["from_uid"] = 20001
        letter["to_uid"] = 10001
        letter["content"] = "老师好，请问VIP卡怎么用？"
        letter["created_at"] = 1765000000
        // The letter goes straight into the store's chats table, from 20001 to 10001. The screen's
        // first load therefore has exactly one row to show.
        session.server.store().add("chats", letter)
        // key1 carries the other member's uid as a string, and key2 the name the screen shows as
        // its title (checked below).
        val open = Intent(RuntimeEnvironment.getApplication(), TeamMessageActivity::class.java)
                .putExtra(ZDActivity.key1, "20001").putExtra(ZDActivity.key2, "小雨妈妈")
        val chat = Robolectric.buildActivity(TeamMessageActivity::class.java, open).setup().visible().get()
        // The wait needs both the row count and the row being shown, so the title and input are
        // used only after the first load has rendered.
        MySession.waitUntil { chat.ui.recyclerView.childCount == 1 && chat.ui.recyclerView.getChildAt(0).isShown }
        assertEquals("小雨妈妈", chat.ui.titleTv.text.toString())
        chat.ui.messageEd.setText("扫码即可激活")
        Screens.tap(chat.ui.sendBt)
        // Two chats means the stored letter plus the reply. The next line then finds the reply by
        // its sender 10001.
        MySession.waitUntil { session.server.store().list("chats").size == 2 }
        assertEquals("扫码即可激活", session.server.store().where("chats", "from_uid", 10001)[0].getString("content"))
    }

    @Test
    fun usedCardsAreListedByType() {
        val cards = Robolectric.buildActivity(JM_TeamVIPCardActivity::class.java).setup().visible().get()
        // The safe calls keep the wait false, instead of throwing, while teamResult has no data or
        // no list yet.
        MySession.waitUntil { cards.teamResult.data?.lists?.size == 1 }
        val rows = cards.findViewById<RecyclerView>(R.id.activity_partner_team_list_recyclerview)
        // The list data and its rendered rows arrive separately, so the rows get their own wait.
        MySession.waitUntil { rows.childCount == 1 && rows.getChildAt(0).isShown }
        Screens.assertShown(rows.getChildAt(0))
        assertEquals("李老师", cards.teamResult.data!!.lists[0].name)
        // onDialogFilter and then dialogPay apply the filter without tapping the dialog's views.
        // The one card listed before must not pass that filter, so the list reloads empty.
        cards.onDialogFilter()
        cards.dialogPay()
        // Comparing isEmpty() with true keeps the wait false while the list is still null.
        MySession.waitUntil { cards.teamResult.data?.lists?.isEmpty() == true }
        assertEquals(0, cards.teamResult.data!!.lists.size)
    }
}
