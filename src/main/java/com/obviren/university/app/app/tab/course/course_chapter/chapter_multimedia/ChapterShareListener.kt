/*
 * Handles UMeng share outcomes for the chapter screen. Every callback logs the event and dismisses
 * the loading dialog, and cancel, error and success each also show a toast.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper

class ChapterShareListener : UMShareListener {
    override fun onCancel(platform: SHARE_MEDIA) {
        LogUtil.logChunked("阿凯分享baseActivity"+"分享onCancel")
        LoadingDialogUtil.dismissLoading()
        ToastHelper.showText("分享取消")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        LogUtil.logChunked("阿凯分享baseActivity"+"分享onError")
        LoadingDialogUtil.dismissLoading()
        // The failure toast adds the Throwable's string form to the end of the message.
        ToastHelper.showText("分享失败" + t)
    }

    override fun onResult(platform: SHARE_MEDIA) {
        LogUtil.logChunked("阿凯分享baseActivity"+"分享onResult")
        LoadingDialogUtil.dismissLoading()
        ToastHelper.showText("分享成功")
    }

    /**
     * onStart also dismisses the loading dialog, so the dialog closes as soon as sharing starts,
     * before any outcome is known.
     */
    override fun onStart(platform: SHARE_MEDIA) {
        LogUtil.logChunked("阿凯分享baseActivity"+"分享onStart")
        LoadingDialogUtil.dismissLoading()
    }

}
