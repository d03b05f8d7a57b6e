/*
 * Renders chapter rows for a download list: sort and title, the audio or video duration and size
 * chosen by course type, and a selection icon that turns gray when the chapter has a download
 * record. On each bind the holder loads the stored DownInfo by chapter id, or builds a new one for
 * the target file, and attaches DownloadHelper's shared callback to it. Only a row flagged
 * isDownListener registers its own listener in DownloadHelper's single slot. That listener logs
 * events, grays the icon on completion and deletes the record on error.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.every_download

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.download_service.DownloadHelper
import com.obviren.university.app.app.download_service.DownloadListener
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.formatFileSize
import com.obviren.university.app.util.video.StoragePaths
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * Every item gets the same holder type, whose bind takes a CourseDetailsCatalogBean.
 */
class EveryDownloadDelegate(var disposables: CompositeDisposable) : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> = EveryDownloadViewHolder(inflater, group)

    private inner class EveryDownloadViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<CourseDetailsCatalogBean>(inflater, group, R.layout.item_every_download_vh) {
        // Download record for the row's chapter, reset on every bind: loaded from the database,
        // newly built, or null after a finished record is saved or when the course type is neither
        // 1 nor 3. The listener reads its chapterId.
        var downloadTask: DownInfo? = null
        override fun bind(item: CourseDetailsCatalogBean, isWrap: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.findViewById<TextView>(R.id.itemEveryDownloadTitle).text = item.sort.toString() + " | " + item.title
            // course_type 1 shows the audio duration and size; any other value shows the video
            // ones, so a course_type 3 chapter shows videoTime and videoSize.
            itemView.findViewById<TextView>(R.id.itemEveryDownloadTime).text = formatTime(if (item.details.course_type == 1) item.audioTime else item.videoTime, true)
            itemView.findViewById<TextView>(R.id.itemEveryDownloadSize).text = formatFileSize(if (item.details.course_type == 1) item.audioSize else item.videoSize)
            if (item.isSelect) {
                itemView.findViewById<ImageView>(R.id.itemEveryDownloadImg).setImageResource(R.mipmap.icon_select_green)
            } else {
                itemView.findViewById<ImageView>(R.id.itemEveryDownloadImg).setImageResource(R.mipmap.icon_noselect_green)
            }
            // Runs after the selection icon is set, so an existing download record can replace
            // that icon with the gray one.
            bindDownloadState(item)
            if (item.isDownListener) {
                //我是当前正在下载的适配器，只有一个
                LogUtil.logChunked("下载列表：我是当前正在下载的适配器，只有我一个" + item.id)
                // The helper holds one listener; binding the flagged row replaces whichever row
                // was registered before, and a registered row rebound to another chapter gives it up.
                DownloadHelper.getInstance().registerDownloadInterface(downloadListener)
            } else if (DownloadHelper.getInstance().downloadInterface == downloadListener) {
                DownloadHelper.getInstance().clearDownloadInterface(null)
            }
        }

        //缓存本地的下载管理工具
        var callback: DownloadDbUtil? = null

        //更新下载的状态
        fun bindDownloadState(bean: CourseDetailsCatalogBean) {
            callback = DownloadDbUtil.getInstance()
            downloadTask = callback?.queryDownInfo(bean.id)
            // A record already exists for this chapter id, so the row is shown gray and the record
            // reports to the helper's shared callback.
            if (downloadTask != null) {
                downloadTask?.listener = DownloadHelper.getInstance().callback
                itemView.findViewById<ImageView>(R.id.itemEveryDownloadImg).setImageResource(R.mipmap.icon_select_gray)
                // A finished record is written back, the helper is closed and the task is dropped,
                // so the row keeps no task.
                if (downloadTask?.state==DownState.FINISH){
                    downloadTask?.let { callback?.update(it) }
                    callback?.close()
                    downloadTask=null
                }
            } else {
                // The path comes from the chapter id: chapter 42 of a course_type 1 course becomes
                // audioDir/ilove42.mp3, and any other type becomes videoDir/ilove42.mp4.
                val file = if (bean.details.course_type == 1) {
                    File(StoragePaths.audioDir, "ilove" + bean.id + ".mp3")
                } else {
                    File(StoragePaths.videoDir, "ilove" + bean.id + ".mp4")
                }
                // Only types 1 and 3 get a task, and type 3 puts the video URL, time and size into
                // the audio-named fields. Any other type leaves the task null, so every ?.
                // assignment below is skipped.
                downloadTask = when (bean.details.course_type) {
                    1 -> {
                        DownInfo(bean.audioUrl).apply {
                            audioUrl = bean.audioUrl
                            audioTime = bean.audioTime
                            audioSize = bean.audioSize
                        }
                    }
                    3 -> {
                        DownInfo(bean.videoUrl).apply {
                            audioUrl = bean.videoUrl
                            audioTime = bean.videoTime
                            audioSize = bean.videoSize
                        }
                    }
                    else -> {
                        null
                    }
                }
                // id equals the chapter id, the key queryDownInfo uses on the next bind.
                downloadTask?.id = bean.id.toLong()
                downloadTask?.setUpdateProgress(true)
                downloadTask?.savePath = file.absolutePath
                downloadTask?.infoId = bean.details.course_id.toLong()
                downloadTask?.chapterId = bean.id
                downloadTask?.sort = bean.sort
                downloadTask?.`try` = bean.isTry
                downloadTask?.title = bean.title
                downloadTask?.studyTotal = bean.studyTotal
                downloadTask?.releaseTime = bean.releaseTime
                downloadTask?.collection = bean.is_Collection
                // Like stored records, new tasks report to the helper's shared callback rather
                // than to this row's listener.
                downloadTask?.listener = DownloadHelper.getInstance().callback
            }
        }

        // One listener per holder; it gets events only while bind has registered it in
        // DownloadHelper.
        var downloadListener: DownloadListener = object : DownloadListener {
            override fun onProgress(total: Long, read: Long, percent: Double, speed: Double) {
            }

            override fun onStatusChanged(t: DownInfo) {
                LogUtil.logChunked("下载列表：下载完成/文件地址->" + t.savePath)
            }

            override fun onPause() {
                LogUtil.logChunked("下载列表：等待" + downloadTask?.chapterId)
            }

            override fun onResume() {
                LogUtil.logChunked("下载列表：暂停")
            }

            override fun onComplete() {
                LogUtil.logChunked("下载列表：下载结束" + downloadTask?.chapterId)
                // Completion grays the icon, the same marker bind uses for chapters that have a
                // download record.
                itemView.findViewById<ImageView>(R.id.itemEveryDownloadImg).setImageResource(R.mipmap.icon_select_gray)
            }

            override fun onError(e: Throwable?) {
                LogUtil.logChunked("下载列表：失败" + e)
                // Removes the failed task's record through the database helper saved at the last
                // bind.
                callback?.delete(downloadTask)
            }

            override fun onStart() {
                LogUtil.logChunked("下载列表：开始下载")
            }

            override fun onStop() {
                LogUtil.logChunked("下载列表：：停止")
            }
        }
    }
}
