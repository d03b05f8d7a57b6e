/*
 * Checks the points screen's list against server data without MySession. The test starts a server
 * itself, points the app at it and saves a token for user 10002 before the activity is built. It
 * then pumps the main looper until the activity's items fill. It reads the first item as DailyData
 * and checks its points and course ids, taps the sign-in button, and scrolls to the end so the
 * last rows bind.
 */
package com.obviren.university.app.app.tab.my.person_integral

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/** The points screen heads its list with the user's points from the server, then the courses and recommendations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonIntegralActivityTest {
    /**
     * One server per test instance; the After method stops it even when an assertion fails.
     */
    private val server = StandInServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theUsersPointsHeadTheList() {
        server.start()
        server.pointAppAt()
        val user = server.store().first("users", "uid", 10002)
        // The token comes from the server's own store for the user row found above, and it is
        // saved before the activity is built so that the first load already finds it.
        createDialogBuilder((RuntimeEnvironment.getApplication() as App))
                .putString(StorageKeys.token, server.store().issueToken(user))

        val activity = Robolectric.buildActivity(PersonIntegralActivity::class.java).setup().visible().get()
        // A hand-written wait: idle the main looper to run posted results, sleep 20 ms so
        // background work can go on, and give up after 20 seconds. On a timeout, items stays empty
        // and items[0] below throws.
        val end = System.currentTimeMillis() + 20_000
        while (activity.items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val data = activity.items[0] as DailyData
        assertEquals(860, data.integral)
        // the courses card and the recommendations come from the server's courses
        assertEquals(listOf(102, 106, 201, 202, 203, 204), data.courseList.map { it.courseId })
        assertEquals(listOf(101, 103, 104, 105), data.recommendCourses.map { it.courseId })
        // The total the list must reach, counting the DailyData head at index 0.
        assertEquals(3 + 4, activity.items.size)

        MySession.waitUntil { activity.findViewById<View>(R.id.itemDailyIntegralHeaderBt)?.isShown == true }
        val signIn = activity.findViewById<TextView>(R.id.itemDailyIntegralHeaderBt) // the first earning row's
        assertEquals("去签到", signIn.text.toString())
        // The tap starts the daily screen, which the shadow records instead of launching it.
        Screens.tap(signIn)
        assertEquals(PersonDailyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Scrolling to the last position makes the recycler bind the rows that are off screen at
        // first, so that their title view exists to be found.
        activity.findViewById<RecyclerView>(R.id.IntegralRecyclerView).scrollToPosition(activity.items.size - 1)
        MySession.waitUntil { activity.findViewById<View>(R.id.item_daily_rc_item_adapter_title)?.isShown == true }
        Screens.assertShown(activity.findViewById(R.id.item_daily_rc_item_adapter_title))
    }
}
