package com.obviren.university.app.app.tab.my.person_integral

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.Screens
import com.obviren.university.app.app.tab.my.MySession
import com.obviren.university.app.app.tab.my.person_daily.PersonDailyActivity
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_daily.DailyData
import com.zd.university.library.createDialogBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The points screen heads its list with the user's points from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonIntegralActivityTest {
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theUsersPointsHeadTheList() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10002)
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))

        val activity = Robolectric.buildActivity(PersonIntegralActivity::class.java).setup().visible().get()
        val end = System.currentTimeMillis() + 20_000
        while (activity.items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(860, (activity.items[0] as DailyData).integral)
        assertEquals(3, activity.items.size)

        MySession.waitUntil { activity.findViewById<View>(R.id.itemDailyIntegralHeaderBt)?.isShown == true }
        val signIn = activity.findViewById<TextView>(R.id.itemDailyIntegralHeaderBt) // the first earning row's
        assertEquals("去签到", signIn.text.toString())
        Screens.tap(signIn)
        assertEquals(PersonDailyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
