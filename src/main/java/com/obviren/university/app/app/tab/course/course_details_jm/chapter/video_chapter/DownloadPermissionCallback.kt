/*
 * Acts on the storage permission result for a course download. When permission is granted and the
 * saved download setting equals 1, it starts, pauses or resumes the download according to
 * ui.downloadState. When the setting is anything else, it calls ui.onDownloadNotAllowed. All state
 * is read through the DownloadClickListener it was built with.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.zd.university.library.LogUtil
import com.zd.university.library.PreferenceStore
import com.zd.university.library.ToastUtil
import com.obviren.university.app.AppSettings
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.util.permission.StoragePermissionRequester

class DownloadPermissionCallback internal constructor(
        private val listener: DownloadClickListener
) : StoragePermissionRequester.PermissionCallback {
    override fun onPermissionResult(granted: Int) {
        // Any result other than 1 ends the call with no action and no message.
        if (granted == 1) {
            if (PreferenceStore.of(listener.activity).getInt(AppSettings.LoginState.downloadSettingKey) == 1) {
                // 0：未下载，1：下载中，2：已暂停
                if (listener.ui.downloadState == 0) {

                    // ui.downInfo is refreshed from the stored record before it is checked.
                    // courseId must parse as a Long, or toLong throws.
                    listener.ui.updateDownInfo(listener.ui.downloadDb.findByCourseId(listener.courseId.toLong()))
                    val result = DownInfoResult()
                    // Course fields are filled only when no stored record exists, so otherwise an
                    // empty result goes to startDownload. courseTeacherInfo must be non-null here.
                    if(listener.ui.downInfo == null) {
                        result.courseId = listener.courseId.toLong()
                        result.courseCover = listener.data.courseCover
                        result.courseTitle = listener.data.courseTitle
                        result.courseSubhead = listener.data.courseSubhead
                        result.teacherName = listener.data.courseTeacherInfo!!.name
                        result.teacherTitle = listener.data.courseTeacherInfo!!.title
                    }

                    if(listener.ui.listData != null) {
                        val coursesChapter = listener.ui.listData
                        val list = coursesChapter!!.audioUrl
                        // An empty audioUrl list stops the start with a toast. A null listData
                        // skips this check.
                        if(list.isEmpty()){
                            ToastUtil.show("章节数据音频文件异常")
                            return
                        }
                    }
                    LogUtil.log("提示adapter等待：onDownLoadIng%%%%%%%%%%%%%%%%%%%%%%%%%")
                    listener.ui.startDownload(result)
                    ToastUtil.show("已添加到离线中心")
                } else if (listener.ui.downloadState == 1) {
                    LogUtil.log("提示adapter等待：pause%%%%%%%%%%%%%%%%%%%%%%%%%")
                    // A null downloadManager skips the pause, but the toast still shows.
                    val power = listener.ui.downloadManager
                    power?.pauseDownload(listener.ui.listData)
                    ToastUtil.show("已暂停")
                } else if (listener.ui.downloadState == 2) {
                    val power = listener.ui.downloadManager
                    power?.resumeDownload(listener.ui.listData)
                    ToastUtil.show("继续下载")
                }
            } else {
                listener.ui.onDownloadNotAllowed(listener.activity)
            }
        }
    }
}
