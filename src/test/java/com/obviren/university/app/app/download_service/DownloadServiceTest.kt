/*
 * Exercises DownloadService and DownloadManager against the StandInServer, with each test starting
 * from a fresh run made by newRun. The first test builds the service and posts two chapters of one
 * course on the RxUtil bus. It polls until the service stops itself, then checks the states and
 * course title kept by DownloadDbUtil and compares the finished file byte for byte with what the
 * server serves. The second resumes one chapter twice through DownloadManager and counts its start
 * and complete callbacks.
 */
package com.obviren.university.app.app.download_service

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.zd.university.library.rx.RxUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.io.File
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * Chapters handed to DownloadService as the course screens hand them (with DownloadHelper's callback)
 * are fetched through the rxdownload manager one after another: a chapter whose file the server
 * lacks ends in ERROR with no file, the chapter waiting behind it is then fetched and recorded as
 * finished, and the service stops once nothing is left. A chapter resumed again while it downloads
 * (as a course page binds its row again) is fetched once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DownloadServiceTest {

    @Test
    fun aChapterTheServerLacksEndsInErrorAndTheWaitingChapterIsDownloaded() {
        val server = StandInServer()
        server.start()
        try {
            val context: Context = RuntimeEnvironment.getApplication()
            newRun()
            DownloadHelper.getInstance().clearDownloadInterface(null) // no screen of an earlier run listens
            // The service is created but never started with an intent; its work arrives through
            // the posts below.
            val service = Robolectric.buildService(DownloadService::class.java).create()
            fun chapter(id: Long, url: String) = DownInfo(url).apply {
                // Both chapters belong to course 201, and each saves to its own cache file named
                // after its id, so the missing one and the finished one can be checked apart.
                this.id = id; infoId = 201; savePath = File(context.cacheDir, "zd$id.mp3").absolutePath
                listener = DownloadHelper.getInstance().callback
            }
            val missing = chapter(2019, server.baseUrl() + "files/chapters/2019.mp3")
            val waiting = chapter(2011, server.baseUrl() + "files/chapters/2011.mp3")
            val course = DownInfoResult().apply { id = 201; title = "course 201" }

            // The first chapter goes in as TYPE_INIT and the second as TYPE_WAIT, queued behind
            // it; both carry the course so its title can be recorded.
            RxUtil.post(DownloadConfig.DownloadMutlitype(DownloadConfig.TYPE_INIT, missing, 201L, course))
            RxUtil.post(DownloadConfig.DownloadMutlitype(DownloadConfig.TYPE_WAIT, waiting, 201L, course))
            val end = System.currentTimeMillis() + 20_000
            // Polls for at most 20 s, running the main looper every 20 ms so callbacks posted
            // there reach the service, and ends early once the service stops itself.
            while (!shadowOf(service.get()).isStoppedBySelf && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            // States are read from the database, not from the DownInfo objects, so they show what
            // was recorded.
            assertEquals(DownState.ERROR, DownloadDbUtil.getInstance().queryDownInfo(2019L)!!.state)
            assertFalse(File(missing.savePath).exists())
            assertEquals(DownState.FINISH, DownloadDbUtil.getInstance().queryDownInfo(2011L)!!.state)
            assertEquals("course 201", DownloadDbUtil.getInstance().queryDownInfoResult(201L)!!.title)
            // The saved file is compared with a fresh fetch of the same URL, so a partial or
            // altered file fails.
            assertTrue(URL(waiting.url).readBytes().contentEquals(File(waiting.savePath).readBytes()))
            service.destroy()
        } finally {
            // Stopped in finally so a failed assertion still shuts the server down before the next
            // test starts its own.
            server.stop()
        }
    }

    @Test
    fun aChapterResumedAgainWhileItDownloadsIsFetchedOnce() {
        val server = StandInServer()
        server.start()
        try {
            newRun()
            // Atomic counters, because the callbacks may run on download threads.
            val starts = AtomicInteger()
            val done = AtomicInteger()
            val chapter = DownInfo(server.baseUrl() + "files/chapters/2011.mp3", object : DownloadCallback<DownInfo> {
                override fun onStart(task: DownInfo) { starts.incrementAndGet() }
                override fun onComplete(task: DownInfo) { done.incrementAndGet() }
            }).apply { id = 2011; infoId = 201; savePath = File(RuntimeEnvironment.getApplication().cacheDir, "again.mp3").absolutePath }
            // The two resumes on the same DownInfo come back to back with no looper run between
            // them, so the second is made before the first can have finished.
            DownloadManager.getInstance().resume(chapter)
            DownloadManager.getInstance().resume(chapter)
            val end = System.currentTimeMillis() + 20_000
            while (done.get() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The two resumes may count only one start and one completion.
            assertEquals(1, done.get())
            assertEquals(1, starts.get())
        } finally {
            server.stop()
        }
    }

    /** One database and one download queue per run of the program. */
    private fun newRun() {
        // Clears each singleton's private static instance by reflection, so the next getInstance
        // cannot hand back the database helper or queue that an earlier test left behind.
        DownloadDbUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
