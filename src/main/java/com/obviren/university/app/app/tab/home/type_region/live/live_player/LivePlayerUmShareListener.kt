/*
 * Reports outcomes from the Umeng share SDK. Each callback writes a chunked log line and dismisses
 * the shared loading dialog. Cancel, error and result also show a toast for cancelled, failed with
 * the throwable's text, or success. onStart dismisses the loading dialog too, so it is gone as
 * soon as the share begins.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper

class LivePlayerUmShareListener: UMShareListener {
    override fun onCancel(platform: SHARE_MEDIA) {
        LogUtil.logChunked("星禾分享baseActivity分享onCancel")
        LoadingDialogUtil.dismissLoading()
        ToastHelper.showText("分享取消")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        LogUtil.logChunked("星禾分享baseActivity分享onError")
        LoadingDialogUtil.dismissLoading()
        // The throwable is turned into text by string interpolation, so its toString appears after
        // the failure message.
        ToastHelper.showText("分享失败$t")
    }

    override fun onResult(platform: SHARE_MEDIA) {
        LogUtil.logChunked("星禾分享baseActivity分享onResult")
        LoadingDialogUtil.dismissLoading()
        ToastHelper.showText("分享成功")
    }

    override fun onStart(platform: SHARE_MEDIA) {
        LogUtil.logChunked("星禾分享baseActivity分享onStart")
        LoadingDialogUtil.dismissLoading()
    }
}
