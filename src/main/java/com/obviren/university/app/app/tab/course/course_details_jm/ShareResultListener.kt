/*
 * Reports the outcome of a share to the user. Each of the four callbacks writes a log line and
 * dismisses the loading dialog. Cancel, error and result also show a toast.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R

class ShareResultListener(private val data: CourseShareData?, private val activity: CourseDetailsActivity) : UMShareListener{
    override fun onCancel(platform: SHARE_MEDIA) {
        LogUtil.logChunked("张三分享baseActivity分享onCancel")
        LoadingDialogUtil.dismissLoading()
        ToastHelper.showText("分享取消")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        LogUtil.logChunked("张三分享baseActivity分享onError")
        LoadingDialogUtil.dismissLoading()
        ToastHelper.showText("分享失败$t")
    }

    override fun onResult(platform: SHARE_MEDIA) {
        LogUtil.logChunked("张三分享baseActivity分享onResult")
        LoadingDialogUtil.dismissLoading()
        // The image toast with the integral amount is shown only when data is present and integral
        // is above zero. For example, integral 5 shows the image toast with "5", while null data
        // or an integral of 0 shows a plain text toast instead.
        if (data != null) {
            if (data.integral > 0){
                ToastHelper.showImageToast(activity,"分享成功",data.integral.toString(),R.mipmap.icon_toast_yes)
            }else{
                ToastHelper.showText("分享成功")
            }
        }else{
            ToastHelper.showText("分享成功")
        }

        ToastHelper.showText("分享成功")
    }

    override fun onStart(platform: SHARE_MEDIA) {
        LogUtil.logChunked("张三分享baseActivity分享onStart")
        // The loading dialog is dismissed as soon as sharing starts, not only when it finishes.
        LoadingDialogUtil.dismissLoading()
    }
}
