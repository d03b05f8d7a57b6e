/*
 * Keeps one app-wide DownloadCallback that logs each download event and forwards it to a single
 * replaceable DownloadListener. Callers register a listener, and the download code drives
 * callback. Completion and error both post a DownloadMutlitype to the RxUtil bus so
 * DownloadService can resume the next queued task. Both then drop the listener, so later events
 * reach no listener until another is registered.
 */
package com.obviren.university.app.app.download_service

import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager

/**
 * 持有下载回调，并把下载事件转发给当前的监听器
 **/
class DownloadHelper {

    private val tag = "DownloadHelper"

    /**
     * Returns true only when the DownloadManager instance exists and holds a task in DOWN state; a
     * null manager yields false.
     */
    fun hasDownloadingTask(): Boolean {
        return DownloadManager.getInstance()?.run {
            this.tasks.any { it.state == DownState.DOWN }
        } ?: false
    }

    var downloadInterface: DownloadListener? = null
        private set

    var callback: DownloadCallback<DownInfo> = object : DownloadCallback<DownInfo> {

        override fun onStart(t: DownInfo) {
            LogUtil.logChunked("$tag：开始下载${t?.chapterId}")
            downloadInterface?.onStart()
        }

        override fun onWait(t: DownInfo) {
            LogUtil.logChunked("$tag：等待${t?.chapterId}")
            downloadInterface?.onPause()
        }

        override fun onError(e: Throwable?) {
            LogUtil.logChunked("$tag：失败$e")
            // The literal 22 equals TYPE_ERROR, so DownloadService handles this post by resuming
            // the first remaining queued task.
            RxUtil.asyncPost(DownloadConfig.DownloadMutlitype(22))

            downloadInterface?.onError(e)
            clearDownloadInterface(null)
        }

        override fun onPause() {
            LogUtil.logChunked("$tag：暂停")

            downloadInterface?.onResume()
        }

        override fun updateProgress(lastPosition: Long, length: Long, downloadSpeed: Double, progress: Double) {
            downloadInterface?.onProgress(lastPosition, length, downloadSpeed, progress)
        }

        override fun onStop() {
            LogUtil.logChunked("$tag：停止")
            downloadInterface?.onStop()
        }

        override fun onComplete(t: DownInfo) {
            LogUtil.logChunked("$tag：下载结束")

            RxUtil.asyncPost(DownloadConfig.DownloadMutlitype(DownloadConfig.TYPE_COMPLETE))

            downloadInterface?.onComplete()
            // Passing null detaches the listener, so events of the task started next are not
            // delivered to it.
            clearDownloadInterface(null)

        }

        override fun onNext(t: DownInfo) {
            LogUtil.logChunked("$tag：下载完成/文件地址->${t.savePath}")

            downloadInterface?.onStatusChanged(t)
        }
    }
        private set

    fun registerDownloadInterface(downLoadInterface: DownloadListener) {
        downloadInterface = downLoadInterface
    }

    fun clearDownloadInterface(listener: DownloadListener?) {
        downloadInterface = listener
    }

    /**
     * The lazy block uses SYNCHRONIZED mode, so concurrent first calls to getInstance share one
     * helper and one callback.
     */
    companion object {
        @get:JvmName("instanceValue")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadHelper()
        }

        fun getInstance() = instance

    }

}
