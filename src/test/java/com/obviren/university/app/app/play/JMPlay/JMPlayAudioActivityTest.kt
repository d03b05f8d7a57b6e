package com.obviren.university.app.app.play.JMPlay

import com.obviren.university.app.Screens
import android.app.Notification
import android.app.PendingIntent
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.play.JMPlay.dialog.JMRecyDialogActivity
import com.obviren.university.app.app.play.JMPlay.dialog.JMSpeedDialogActivity
import com.obviren.university.app.app.play.bean.PlayParams
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.view.seekbar.MySeekBar
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.server.StandInServer
import java.time.Duration

/**
 * The audio player as the program joins it: JMPlayAudioActivity loads a chapter from the server,
 * fills the play list and has PlayAudioService play it; the notification's buttons, the speed
 * dialog, the play list dialog (which sorts and closes by its buttons) and a drag of the seek bar reach
 * the service; the share sheet gets the chapter's link. Course 201 of the stand-in catalogue is free, with
 * chapters 2011, 2012 and 2013.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h640dp")
class JMPlayAudioActivityTest {
    private val server = StandInServer()
    private lateinit var service: ServiceController<PlayAudioService>
    private lateinit var player: ActivityController<JMPlayAudioActivity>
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startPlaying() {
        server.start()
        server.pointAppAt()
        // The played files are known to the platform player by their addresses, as 300 s tracks.
        for (chapter in 2011..2013) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/chapters/$chapter.mp3"),
                ShadowMediaPlayer.MediaInfo(300_000, 0))
        // One player and one database per run of the program.
        PlayNotification.playParams = PlayParams()
        DownloadDbUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        service = Robolectric.buildService(PlayAudioService::class.java).create()
        val open = Intent(context, JMPlayAudioActivity::class.java).putExtra(ZDActivity.key3, "2011")
        player = Robolectric.buildActivity(JMPlayAudioActivity::class.java, open).setup()
        waitUntil { PlayNotification.playParams.isPlay == 2 }
    }

    @After
    fun stop() {
        if (::player.isInitialized) player.destroy()
        if (::service.isInitialized) service.destroy()
        server.stop()
    }

    @Test
    fun aChapterOpensWithItsCoursePlayListAndPlays() {
        val params = PlayNotification.playParams
        assertEquals(listOf(2011, 2012, 2013), params.playRecy.map { it.id })
        assertEquals("2011", params.chapterId)
        assertEquals("201", params.courseId)
        assertEquals(params.playRecy[0].title, player.get().ui.titleTv.text.toString())
        assertTrue(mediaPlayer().isPlaying)
    }

    @Test
    fun thePlayButtonOfTheNotificationPausesAndResumes() {
        press(PlayNotification.PLAY_ACTION)
        waitUntil { PlayNotification.playParams.isPlay == 1 }
        assertTrue(!mediaPlayer().isPlaying)

        press(PlayNotification.PLAY_ACTION)
        waitUntil { PlayNotification.playParams.isPlay == 2 }
        assertTrue(mediaPlayer().isPlaying)
    }

    @Test
    fun aPauseIsRecordedAtTheSecondsPlayedSoFar() {
        val ticks = PlayAudioService::class.java.getDeclaredField("tickCount").apply { isAccessible = true }
        waitUntil { ticks.getInt(service.get()) >= 3 } // the progress timer's ticks, once a second
        press(PlayNotification.PLAY_ACTION)
        waitUntil { PlayNotification.playParams.isPlay == 1 }
        assertTrue(service.get().pausedRecord.startedAt.toInt() >= 3)
        assertTrue(service.get().speedWeight >= 3f) // the weight reported for the chapter keeps its seconds too
    }

    @Test
    fun nextPlaysTheFollowingChapterOfTheList() {
        val second = PlayNotification.playParams.playRecy[1]
        press(PlayNotification.NEXT_ACTION)
        waitUntil { PlayNotification.playParams.chapterId == "2012" && PlayNotification.playParams.isPlay == 2 }

        assertEquals(second.title, PlayNotification.playParams.title)
        // The page follows the service to the new chapter.
        waitUntil { player.get().ui.titleTv.text.toString() == second.title }
        assertTrue(mediaPlayer().isPlaying)
        // a tap on the notification opens the chapter now playing
        val tap = PendingIntent.getActivity(context, 5, Intent(context, JMPlayAudioActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)
        assertEquals("2012", shadowOf(tap).savedIntent.getStringExtra(ZDActivity.key3))
    }

    @Test
    fun aSpeedPickedInTheDialogIsStoredAndTakenByThePlayer() {
        RxUtil.post("2131363924")
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(player.get()).nextStartedActivityForResult
        assertEquals(JMSpeedDialogActivity::class.java.name, asked.intent.component!!.className)

        val dialog = Robolectric.buildActivity(JMSpeedDialogActivity::class.java, asked.intent).setup().get()
        dialog.onShareType(2)
        val picked = shadowOf(dialog)
        assertEquals(1, picked.resultCode)
        shadowOf(player.get()).receiveResult(asked.intent, picked.resultCode, picked.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val stored = createDialogBuilder(context).getObject(StorageKeys.playAudioSpeed, SpeedResult::class.java)!!
        assertEquals(1.25f, stored.speed, 0f)
        assertTrue(stored.speedBean!![2].isSelect)
        assertEquals("1.25", PlayConfig.speed)
    }

    @Test
    fun theSeekBarOfThePlayerRowIsDraggedAndTheServiceSeeks() {
        val row = laidOut(player.get().ui.recyclerview).getChildAt(0)
        val bar = row.findViewById<MySeekBar>(R.id.item_activity_play_audio_play_seekbar)
        val label = row.findViewById<TextView>(R.id.item_activity_play_audio_play_audio_time)
        // the bar has moved with the played time, so it knows the length
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { bar.progress > 0 }
        Screens.assertShown(bar)
        assertTrue(!label.isShown)
        // a finger put down at the start of the bar, dragged to its middle and lifted there: while it drags,
        // the label under the bar reads the dragged time and the chapter's 300 s
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val x = at[0] + bar.width / 2f
        val y = at[1] + bar.height / 2f
        val now = SystemClock.uptimeMillis()
        player.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1f, y, 0))
        player.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Screens.assertShown(label)
        assertEquals("02:30/05:00", label.text.toString())
        player.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(!label.isShown)
        // The service reads the position once a second on its timer.
        waitUntil { PlayNotification.playParams.seekDuration >= 140_000 }
        assertTrue(mediaPlayer().currentPosition in 140_000..170_000)
    }

    @Test
    fun playingShowsTheNotificationAndClearingItPausesAndRemovesIt() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown: Notification? = shadowOf(manager).getNotification(PlayNotification.NOTIFICATION_ID)
        assertNotNull(shown)
        assertNotNull(shown!!.contentView)

        press(PlayNotification.CLEAR_ACTION)
        waitUntil { PlayNotification.playParams.isPlay == 1 }
        assertNull(shadowOf(manager).getNotification(PlayNotification.NOTIFICATION_ID))
        assertTrue(!mediaPlayer().isPlaying)
    }

    @Test
    fun aChapterPickedInThePlayListPlays() {
        // the play list button of the player row
        val row = laidOut(player.get().ui.recyclerview).getChildAt(0)
        Screens.tap(row.findViewById(R.id.item_activity_play_audio_play_list_clayout))
        waitUntil { shadowOf(player.get()).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(player.get()).nextStartedActivityForResult
        assertEquals(JMRecyDialogActivity::class.java.name, asked.intent.component!!.className)

        val dialog = Robolectric.buildActivity(JMRecyDialogActivity::class.java, asked.intent).setup().get()
        val rows = laidOut(dialog.ui.recyclerView)
        // the sort button turns the list over: the last chapter now shows above the first
        Screens.tapText(dialog.window.decorView, "排序")
        waitUntil { rows.findViewHolderForAdapterPosition(2) != null
                && rows.findViewHolderForAdapterPosition(2)!!.itemView.top < rows.findViewHolderForAdapterPosition(0)!!.itemView.top }
        Screens.tap(rows.findViewHolderForAdapterPosition(2)!!.itemView)
        val picked = shadowOf(dialog)
        shadowOf(player.get()).receiveResult(asked.intent, picked.resultCode, picked.resultIntent)
        waitUntil { PlayNotification.playParams.chapterId == "2013" && PlayNotification.playParams.isPlay == 2 }
        assertEquals(PlayNotification.playParams.playRecy[2].title, PlayNotification.playParams.title)

        // the list opened again is closed by its button
        val again = Robolectric.buildActivity(JMRecyDialogActivity::class.java, asked.intent).setup().get()
        Screens.tapText(again.window.decorView, "关闭")
        assertTrue(again.isFinishing)
    }

    @Test
    fun thePlayBarsOfTheMainScreenAndTheCoursePageReadTheChapterLengthAndControlThePlayer() {
        val reads = "05:00 " + PlayNotification.playParams.course_name
        // the main screen's bar: its time, its play/pause and a tap that opens the player
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val time = main.findViewById<TextView>(R.id.id_time)
        Screens.assertShown(time)
        assertEquals(reads, time.text.toString())
        Screens.tap(main.findViewById(R.id.id_play))
        waitUntil { PlayNotification.playParams.isPlay == 1 && !mediaPlayer().isPlaying }
        Screens.tapText(main.window.decorView, reads)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(JMPlayAudioActivity::class.java.name, open.component!!.className)
        assertEquals("2011", open.getStringExtra(ZDActivity.key3))

        // the course page's bar: its time, and its close mark that hides it and lets the chapter go
        val course = Intent(context, CourseDetailsActivity::class.java).putExtra(ZDActivity.key1, 201)
        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java, course).setup().get()
        // (the chapter list's page holds a status view of its own: the bar is the one that shows the text)
        waitUntil { Screens.withText(details.window.decorView, reads) != null }
        var bar = Screens.withText(details.window.decorView, reads)
        while (bar.id != R.id.status_play_layout) bar = bar.parent as View
        Screens.tap(bar.findViewById(R.id.status_play_close))
        assertTrue(!bar.isShown)
        assertEquals("", PlayNotification.playParams.title)
    }

    @Test
    fun theShareSheetCopiesTheChapterLinkThatTheServerGives() {
        Screens.tap(player.get().ui.shareImg)
        waitUntil { shadowOf(player.get()).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(player.get()).nextStartedActivityForResult
        assertEquals(ShareDialogActivity::class.java.name, asked.intent.component!!.className)

        val sheet = Robolectric.buildActivity(ShareDialogActivity::class.java, asked.intent).setup().get()
        // 复制链接 is the sixth item when no poster is offered
        Screens.tap(laidOut(sheet.findViewById(R.id.activityDialogShareRecyclerView)).getChildAt(5))
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(server.store().`object`("course_media").getString("share_url") + "201", clip.getItemAt(0).text.toString())
    }

    /** The list once its rows are laid out on screen. */
    private fun laidOut(list: RecyclerView): RecyclerView {
        waitUntil { list.childCount > 0 && list.getChildAt(0).isShown }
        return list
    }

    /** A button of the notification, as its PendingIntent broadcasts it. */
    private fun press(action: String) = context.sendBroadcast(Intent(action).setPackage(context.packageName))

    /** The platform player that the service's player plays through. */
    private fun mediaPlayer(): MediaPlayer {
        val plPlayer = PlayAudioService::class.java.getDeclaredField("mediaPlayer")
                .apply { isAccessible = true }.get(service.get())!!
        return plPlayer.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(plPlayer) as MediaPlayer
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
