/*
 * Defines the message types and payloads passed over the RxUtil bus between DownloadHelper and
 * DownloadService, whose handler chooses a queue action by the type field.
 */
package com.obviren.university.app.app.download_service

import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult

object DownloadConfig {
    var enabled = true
    const val TYPE_START = 1 // 开始下载
    const val TYPE_INIT = 2 // 初始化开始下载
    const val TYPE_RESUME = 3 // 更新数据库下载状态并等待下载
    const val TYPE_WAIT = 4 // 等待并更新数据库下载状态
    const val TYPE_RESUME_TASK = 5 // 恢复下载
    const val TYPE_PAUSE_TASK = 6 // 暂停下载

    const val TYPE_COMPLETE = 11 //下载完成,启动下一个下载任务
    const val TYPE_ERROR = 22 //下载错误,启动下一个下载任务

    data class DownloadMutlitype(
            var type: Int = 0,
            var info: DownInfo? = null,
            var courseId: Long? = null,
            var infoResult: DownInfoResult? = null
    ) : BaseModel

    /**
     * Posted by DownloadService with the chapter id of the queued task it has just resumed.
     */
    data class DownloadResume(var chapter_id: String): BaseModel
}
