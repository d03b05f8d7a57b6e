/*
 * Runs as a started, unbound Android service that turns DownloadMutlitype bus messages into
 * DownloadManager and DownloadDbUtil calls. onCreate fetches both singletons and subscribes before
 * any message is handled. onStartCommand resumes the first queued task when nothing is in DOWN
 * state. TYPE_COMPLETE and TYPE_ERROR, posted by DownloadHelper's callback, chain the queue: each
 * resumes the first remaining task and posts a DownloadResume with its chapter id. onDestroy
 * disposes the subscription and closes the database helper, so messages posted after that are not
 * handled here.
 */
package com.obviren.university.app.app.download_service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import io.reactivex.disposables.CompositeDisposable

/**
 * 下载服务：监听下载事件；下载完成或者下载错误时，继续下载队列中的下一个任务
 * **/
class DownloadService : Service() {

    private var downloader: DownloadManager? = null
    private var downloadDao: DownloadDbUtil? = null
    private val tag: String = "DownloadService"

    private fun initRx() {
        // The subscription is registered with disposables, which onDestroy disposes; the handler
        // runs for every DownloadMutlitype posted, whatever its sender.
        RxUtil.subscribe(DownloadConfig.DownloadMutlitype::class.java, disposables) {

            LogUtil.logChunked("downlaodService---DownloadMutlitype->:$it")
            when (it.type) {
                DownloadConfig.TYPE_START -> {
                    updateAndStartDownload(it.info)
                }
                DownloadConfig.TYPE_INIT -> {
                    // A missing courseId becomes 0, so the result record lookup then uses id 0.
                    onDownloadInitStart(it.courseId ?: 0, it.info, it.infoResult)
                }
                DownloadConfig.TYPE_RESUME -> {
                    updateAndResumeDownload(it.info)
                }
                DownloadConfig.TYPE_WAIT -> {
                    waitDownload(it.courseId ?: 0, it.info, it.infoResult)
                }
                DownloadConfig.TYPE_COMPLETE -> {
                    val list = downloader?.tasks
                    when {
                        // With no queued tasks left, downloads are marked disabled and the service
                        // stops itself; the error branch below keeps the service running instead.
                        list.isNullOrEmpty() -> {
                            DownloadConfig.enabled = false
                            LogUtil.logChunked("${tag}下载完成：移除已下载数据：无下载内容")
                            stopSelf()
                        }
                        else -> {
                            DownloadConfig.enabled = true
                            // The non-empty branch makes list!! non-null here; the copy gives
                            // indexed access, and index 0 is the task that is resumed and
                            // announced.
                            val downInfo = ArrayList(list!!)
                            startDownload(downInfo[0])
                            RxUtil.asyncPost(DownloadConfig.DownloadResume(downInfo[0].chapterId.toString()))
                        }
                    }
                }
                DownloadConfig.TYPE_ERROR -> {
                    val list = downloader?.tasks
                    when {
                        list.isNullOrEmpty() -> {
                            DownloadConfig.enabled = false
                            LogUtil.logChunked("${tag}下载失败：移除已下载数据：无下载内容")
                        }
                        else -> {
                            DownloadConfig.enabled = true
                            val downInfo = ArrayList(list!!)
                            startDownload(downInfo[0])
                            RxUtil.asyncPost(DownloadConfig.DownloadResume(downInfo[0].chapterId.toString()))
                        }
                    }
                }

                DownloadConfig.TYPE_RESUME_TASK -> {
                    startDownload(it.info)
                }
                DownloadConfig.TYPE_PAUSE_TASK -> {
                    pauseDownload(it.info)
                }
            }
        }
    }

    /**开始下载前，做一些初始化操作，插入数据*/
    private fun onDownloadInitStart(id: Long, downInfo: DownInfo?, downInfoResult: DownInfoResult?) {
        LogUtil.logChunked("downlaodService---111->:onDownloadInitStart")
        //查询是否存过库，如果没存过，则此处存库。
        if (downloadDao?.queryDownInfoResult(id) == null) {
            downloadDao?.saveDownInfoResult(downInfoResult)
        }

        downloadDao?.saveDownInfo(downInfo)

        LogUtil.logChunked("downlaodService---22222->:$downInfo")
        // Finished items are stored but never resumed. A null downInfo is only passed to saveDownInfo.
        if (downInfo != null && downInfo.state != DownState.FINISH) {
            LogUtil.logChunked("downlaodService--3333-->:$downInfo")
            downloader?.resume(downInfo)
        }
    }

    /**
     * Used for TYPE_START: saves the task and resumes it at once, writes no result record, and
     * skips finished items.
     */
    private fun updateAndStartDownload(downInfo: DownInfo?) {
        downloadDao?.saveDownInfo(downInfo)
        if (downInfo != null) {
            if (downInfo.state != DownState.FINISH) {
                downloader?.resume(downInfo)
            }
        }
    }

    /**等待下载*/
    private fun waitDownload(id: Long, downInfo: DownInfo?, downInfoResult: DownInfoResult?) {
        LogUtil.logChunked("$tag：等待下载")
        //查询是否存过库，如果没存过，则此处存库。
        if (downloadDao?.queryDownInfoResult(id) == null) {
            downloadDao?.saveDownInfoResult(downInfoResult)
        }

        downloadDao?.saveDownInfo(downInfo)

        if (downInfo != null) {
            downloader?.start(downInfo)
        }
    }


    /**
     * Like waitDownload without the result record. TYPE_RESUME and TYPE_WAIT both queue the task as
     * waiting (start), not resume; a completion or error starts the first queued task.
     */
    private fun updateAndResumeDownload(downInfo: DownInfo?) {
        downloadDao?.saveDownInfo(downInfo)
        if (downInfo != null) {
            downloader?.start(downInfo)
        }
    }

    /**
     * A null DownInfo is passed through to DownloadManager.pause unchanged.
     */
    private fun pauseDownload(downInfo: DownInfo?) {
        downloader?.pause(downInfo)
    }

    private fun startDownload(downInfo: DownInfo?) {
        downloader?.resume(downInfo)
    }

    /**
     * Makes the same check as DownloadHelper.hasDownloadingTask, but on the instance cached in
     * onCreate, so it returns false once onDestroy clears downloader.
     */
    private fun hasDownloadingTask(): Boolean {
        return downloader?.run {
            this.tasks.any { it.state == DownState.DOWN }
        } ?: false
    }

    override fun onCreate() {
        super.onCreate()
        downloader = DownloadManager.getInstance()
        downloadDao = DownloadDbUtil.getInstance()
        LogUtil.logChunked(tag + ":下载服务开启")
        initRx()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing first stops bus messages from reaching handlers that would use the fields
        // released below.
        disposables.dispose()
        if (downloader != null) {
            downloader = null
        }
        downloadDao?.close()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Skipped when a task is already in DOWN state; otherwise the first queued task is
        // resumed, the same step as after a completion.
        if (!hasDownloadingTask()) {
            val list = downloader?.tasks
            LogUtil.logChunked("$tag：未有正在下载任务$list")
            when {
                list.isNullOrEmpty() -> {
                    LogUtil.logChunked("$tag：没有数据")
                }
                else -> {
                    LogUtil.logChunked("$tag：执行继续下载")

                    val downInfo = ArrayList(list!!)
                    startDownload(downInfo[0])

                    RxUtil.asyncPost(DownloadConfig.DownloadResume(downInfo[0].chapterId.toString()))
                }
            }
        }

        // START_REDELIVER_INTENT asks Android to recreate the service after it is killed and to
        // redeliver the last intent; the intent itself is not read here.
        return Service.START_REDELIVER_INTENT
    }

    /**
     * Although declared after initRx, this field is initialized at construction, before onCreate
     * calls initRx.
     */
    private var disposables = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder? = null

}
