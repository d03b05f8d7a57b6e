/*
 * Groups the listeners a video chapter screen uses: two player listeners that only log, a VIP
 * dialog callback, and a download button listener. The VIP dialog callback sends the user to
 * purchase or to login, depending on a stored token. A click on the download button requests
 * write-storage permission. Its permission callback then checks the stored VIP flag. It then
 * queues a download record, pauses or resumes the current task, according to the cache state read
 * from the VideoChapterUI instance, or it shows the VIP dialog. The download path reads and writes
 * that instance's downInfoResult.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import android.Manifest
import android.app.Activity
import android.view.View
import com.pili.pldroid.player.PLOnPreparedListener
import com.pili.pldroid.player.PLOnSeekCompleteListener
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.VipDialog
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.view.ZDActivity
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity

class VideoChapterUI {

    /**
     * Writes a log line on seek completion and keeps no state, so this one shared object can serve
     * any player it is attached to.
     */
    object SeekCompleteLogger : PLOnSeekCompleteListener {
        override fun onSeekComplete() {
            AppLogger.log("演示应用：setOnSeekCompleteListener：")
        }

    }

    object PreparedLogger : PLOnPreparedListener {
        /**
         * Only logs the code the player passes in.
         */
        override fun onPrepared(code: Int) {
            AppLogger.log("演示应用：视频播放器监听setOnPreparedListener：$code")
        }
    }


    /**
     * dialogRef is an ObjectRef, so the callback can be built before the VipDialog is stored in
     * it. Both actions cast its element to VipDialog, so it must hold one by the time either
     * action runs, or a ClassCastException follows.
     */
    class VipDialogCallback(private val dialogRef: Ref.ObjectRef<*>, private val activity: Activity) : ConfirmDialogListener {

        override fun dismissDialog() {
            (dialogRef.element as VipDialog).dismiss()
        }

        override fun onVipClick() {
            // A non-empty stored token counts as logged in. In both branches the dialog is
            // dismissed only after the next screen has been started.
            if (HttpClient.getInstance(activity).getString(AppConfig.UserPrefs.tokenKey()).isNotEmpty()) {
                //已经登录，进入购买页面
                activity.startActivity<CheckoutVipActivity>(ZDActivity.extraKey() to "0")
            } else {
                //未登录，进入登录页面
                activity.startActivity<LoginSelectActivity>()
            }
            (dialogRef.element as VipDialog).dismiss()
        }
    }


    /**
     * chapterId must parse as a Long, since the permission callback calls toLong on it and a
     * non-numeric string throws NumberFormatException.
     */
    class DownloadClickListener(private val videoChapterUI: VideoChapterUI, private val activity: Activity, private val chapterId: String, private val chapter: VideoChapterData) : View.OnClickListener {
        override fun onClick(v: View) {
            val per = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The !! throws if the VideoChapterUI returns no permission subscription at click
            // time.
            val requester = PermissionRequester(activity, videoChapterUI.getPermissionSubscription()!!)
            requester.setCallback(DownloadPermissionCallback(this))
            requester.request(*per)
        }

        class DownloadPermissionCallback(private val listener: DownloadClickListener) : PermissionRequester.PermissionCallback {
            /**
             * Any accept value other than 1 falls through with no toast and no dialog.
             */
            override fun onPermissionChecked(accept: Int) {
                // 1 表示已获得权限
                if (accept == 1) {
                    // A stored VIP flag of 1 leads to a branch chosen by getCacheState: 0 queues
                    // the chapter, 1 pauses the current task and 2 resumes it. Any other state
                    // does nothing.
                    if (HttpClient.getInstance(listener.activity).getInt(AppConfig.UserPrefs.vipStateKey()) == 1) {
                        //VIP已购买
                        if (listener.videoChapterUI.getCacheState() == 0) {
                            //开始下载

                            //查询出本地是否存在下载信息
                            listener.videoChapterUI.downInfoResult = listener.videoChapterUI.getDbUtil().queryDownInfo(listener.chapterId.toLong())

                            // The record is filled from the chapter only when queryDownInfo found
                            // nothing for this id. That query result is saved on the
                            // VideoChapterUI first.
                            val downloadInfo = DownInfoResult()
                            if (listener.videoChapterUI.downInfoResult == null) {
                                downloadInfo.setId(listener.chapterId.toLong())
                                downloadInfo.setImgUrl(listener.chapter.courseCover)
                                downloadInfo.setTitle(listener.chapter.courseTitle)
                                downloadInfo.setSubTitle(listener.chapter.courseSubhead)
                                // courseTeacherInfo!! throws a NullPointerException when the
                                // chapter has no teacher info.
                                downloadInfo.setTName(listener.chapter.courseTeacherInfo!!.name)
                                downloadInfo.setTPosition(listener.chapter.courseTeacherInfo!!.title)

                            }


                            //已有下载任务时，音频地址为空则不添加
                            if (listener.videoChapterUI.getDownloadTask() != null) {
                                val downInfo = listener.videoChapterUI.getDownloadTask()
                                // An existing task with an empty audioUrl stops here with a toast,
                                // before updateDownloadInfo, so nothing is queued. When there is
                                // no task, this check is skipped.
                                if (downInfo!!.audioUrl.length <= 0) {
                                    ToastUtil.show("章节数据音频文件异常")
                                    return
                                }
                            }

                            AppLogger.log("提示adapter等待：onDownLoadIng%%%%%%%%%%%%%%%%%%%%%%%%%")

                            // Reached only in state 0, and only after the audio check passes.
                            listener.videoChapterUI.updateDownloadInfo(downloadInfo)
                            ToastUtil.show("已添加到离线中心")

                        } else if (listener.videoChapterUI.getCacheState() == 1) {
                            //点击暂停

                            AppLogger.log("提示adapter等待：pause%%%%%%%%%%%%%%%%%%%%%%%%%")
                            //暂停该下载任务
                            listener.videoChapterUI.getDownloadManager()?.pause(listener.videoChapterUI.getDownloadTask())
                            ToastUtil.show("已暂停")
                        } else if (listener.videoChapterUI.getCacheState() == 2) {
                            //点击继续下载
                            listener.videoChapterUI.getDownloadManager()?.resume(listener.videoChapterUI.getDownloadTask())
                            ToastUtil.show("继续下载")
                        }

                    } else {
                        // A user without VIP gets the dialog instead of any download action,
                        // whatever the cache state.
                        listener.videoChapterUI.showVipDialog(listener.activity)
                    }
                }
            }
        }
    }
}
