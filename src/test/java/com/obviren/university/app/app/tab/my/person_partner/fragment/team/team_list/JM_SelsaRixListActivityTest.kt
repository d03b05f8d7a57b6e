package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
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
class JM_SelsaRixListActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun membersAreListedAndFilteredToVip() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10001)
        val context = (RuntimeEnvironment.getApplication() as App)
        createDialogBuilder(context).putString(StorageKeys.token, server.store().issueToken(user))

        val open = Intent(context, JM_SelsaRixListActivity::class.java).putExtra(ZDActivity.key1, 3)
        val activity = Robolectric.buildActivity(JM_SelsaRixListActivity::class.java, open).setup().get()
        waitUntil { activity.teamResult.data?.lists?.size == 2 }

        activity.onDialogFilter()
        activity.dialogVipMember()
        waitUntil { activity.teamResult.data?.lists?.size == 1 }
        assertEquals("小雨妈妈", activity.teamResult.data!!.lists[0].name)
        assertEquals("VIP会员", activity.ui.titleTv.text.toString())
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
