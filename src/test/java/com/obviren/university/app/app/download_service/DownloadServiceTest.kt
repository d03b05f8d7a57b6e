package com.obviren.university.app.app.download_service

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obviren.university.app.App
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.zd.university.library.rx.RxUtil
import org.junit.Assert.assertEquals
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

/**
 * A chapter handed to DownloadService is fetched through the rxdownload manager into its save
 * path, and the chapter and its course are recorded as finished in the download store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DownloadServiceTest {

    @Test
    fun aChapterPostedToTheServiceIsDownloadedAndRecorded() {
        val server = StandInServer()
        server.start()
        try {
            val context: Context = RuntimeEnvironment.getApplication()
            // One database per run of the program.
            DownloadDbUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            val service = Robolectric.buildService(DownloadService::class.java).create()
            val url = server.baseUrl() + "files/cover_green.png"
            val saved = File(context.cacheDir, "zd2011.mp3")
            val chapter = DownInfo(url).apply { id = 2011; infoId = 201; savePath = saved.absolutePath }
            val course = DownInfoResult().apply { id = 201; title = "course 201" }

            RxUtil.post(DownloadConfig.DownloadMutlitype(DownloadConfig.TYPE_INIT, chapter, 201L, course))
            val end = System.currentTimeMillis() + 20_000
            while (DownloadDbUtil.getInstance().queryDownInfo(2011L)?.state != DownState.FINISH
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals(DownState.FINISH, DownloadDbUtil.getInstance().queryDownInfo(2011L)!!.state)
            assertEquals("course 201", DownloadDbUtil.getInstance().queryDownInfoResult(201L)!!.title)
            assertTrue(URL(url).readBytes().contentEquals(saved.readBytes()))
            service.destroy()
        } finally {
            server.stop()
        }
    }
}
