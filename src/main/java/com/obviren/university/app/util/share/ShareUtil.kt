/*
 * Shows a share picker for a course result and sends the chosen content through the Umeng share
 * SDK, either as a web link or as an image drawn from a poster view, and reports tracked shares to
 * the server. showShareDialog builds the picker and, on a tap, checks that the target client is
 * installed, then calls shareWeb and postBehavior, or opens a PosterDialog whose buttons route
 * through shareView. shareView draws the view on the UI thread and hands a bitmap to shareBitmap
 * or savePicture. The open dialogs, the sharing and posterShowing flags and posterBitmap are
 * instance state shared by these calls, and the share callbacks clear them through
 * dismissShareDialog and dismissPoster. Every branch that records a share force-unwraps the
 * HttpManager, so callers must pass one whenever a share can be tracked.
 */
package com.obviren.university.app.util.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.DeviceConfig
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.FragmentUi
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.http.HttpCallback
import com.zd.university.library.http.HttpManager
import com.zd.university.library.http.HttpResponse
import com.zd.university.library.http.HttpType
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareDialog
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareTypeListener
import com.obviren.university.app.app.tab.course.poster.PosterDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.request.json.PlayerManager
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.util.storage.StorageUtil
import org.jetbrains.anko.runOnUiThread
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * One instance holds at most one picker and one poster dialog reference at a time; calling
 * showShareDialog again replaces shareDialog with the new dialog.
 */
class ShareUtil {
    /**
     * Set by showShareDialog and reset to null only in dismissShareDialog, which the shareWeb
     * callbacks call when a link share ends.
     */
    var shareDialog: ShareDialog? = null
    /**
     * Created in the poster branch of showShareDialog; its views field supplies the poster view
     * and the buttons wired there. Cleared by dismissPoster and by a successful shareWeb.
     */
    var posterDialog: PosterDialog? = null
    /**
     * Guard against repeated taps: while true, onShareType ignores every type. It turns true just
     * before shareWeb starts and false again only in dismissShareDialog, so a share that never
     * reports back keeps the picker unresponsive until dismissShareDialog runs.
     */
    var sharing = false
    /**
     * Turned true when a poster image is sent to a platform from the poster buttons; turned false
     * by dismissPoster, by the success path of shareWeb and just before a poster opens.
     */
    var posterShowing = false
    /**
     * Filled inside shareView's runnable from the drawing cache or from a fallback drawing, then
     * recycled once the poster is handed on; the image actually shared or saved is a separate
     * bitmap from captureView.
     */
    var posterBitmap: Bitmap? = null

    /**
     * Closes the poster and drops the reference so the next poster branch builds a new dialog;
     * every shareBitmap outcome except onStart calls this.
     */
    fun dismissPoster(){
        posterDialog?.dismiss()
        posterDialog = null
        posterShowing = false
    }

    /**
     * Resetting sharing here is what lets onShareType accept taps again, so every path that ends a
     * link share must pass through this method.
     */
    fun dismissShareDialog(){
        shareDialog?.dismiss()
        shareDialog = null
        sharing = false
    }

    /**
     * Builds the picker entries, shows ShareDialog and attaches a listener that maps each tapped
     * type to a platform. isPoster adds a poster entry; isFind picks the behavior type and
     * encoding that postBehavior sends. Example: isFind = 7 with a tap on type 1 posts content
     * "wechatTimeLine", behavior type "3" and isFind 2, which postBehavior sends as plain JSON.
     */
    fun showShareDialog(
        rxPermissions: RxPermissions,
        result: CourseShareResult,
        context: Context,
        activity: Activity,
        isPoster: Boolean = false,
        request: HttpManager? = null,
        isFind: Int = 0
    ) {
        //分享需要的dialog
        val shareList = mutableListOf<ShareBean>()
        // The branches in onShareType treat type 4 as the poster when isPoster is true and as QQ
        // otherwise, and type 5 as QQ, so this list order and those branches must change together.
        if (isPoster) {
            shareList.add(0, ShareBean(R.mipmap.icon_share_wechar, "微信好友"))
            shareList.add(1, ShareBean(R.mipmap.icon_share_wx_friends, "微信朋友圈"))
            shareList.add(2, ShareBean(R.mipmap.icon_share_quezn, "QQ空间"))
            shareList.add(3, ShareBean(R.mipmap.icon_share_sina, "新浪微博"))
            shareList.add(4, ShareBean(R.mipmap.icon_course_poster_alipay, "生成海报"))
            shareList.add(5, ShareBean(R.mipmap.icon_share_qq, "QQ好友"))
        } else {
            // Only the non-poster path logs the incoming result, and only at debug level.
            AppLogger.debug("小明发现分享：" + result.toString())
            shareList.add(0, ShareBean(R.mipmap.icon_share_wechar, "微信好友"))
            shareList.add(1, ShareBean(R.mipmap.icon_share_wx_friends, "微信朋友圈"))
            shareList.add(2, ShareBean(R.mipmap.icon_share_quezn, "QQ空间"))
            shareList.add(3, ShareBean(R.mipmap.icon_share_sina, "新浪微博"))
            shareList.add(4, ShareBean(R.mipmap.icon_share_qq, "QQ好友"))
        }

        // The new dialog replaces whatever shareDialog held, and the listener attached below is
        // the only route from a tap to a share.
        shareDialog = ShareDialog(context, shareList)
        shareDialog?.show()
        shareDialog?.setOnShareTypeListener(object :
            ShareTypeListener {
            override fun onShareType(type: Int) {
                // While a link share is in flight every tap is dropped; the poster branch never
                // sets sharing, so opening a poster does not block the guard.
                if(!sharing) {
                    when (type) {
                        0 -> {
                            // The install check runs first, so a missing client only shows a toast
                            // asking to install it and neither starts a share nor posts a behavior
                            // record.
                            if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                sharing = true
                                // shareWeb starts the SDK share, and postBehavior follows right
                                // after it, so the record is sent whether the user later
                                // completes, cancels or fails the share.
                                shareWeb(SHARE_MEDIA.WEIXIN, result, activity)
                                // isFind 0 and 1 keep behavior type "2" and pass their own value
                                // on; any other value becomes type "3" with isFind 2. The same
                                // mapping repeats in every platform branch below, so a change here
                                // must be made in each of them.
                                when (isFind) {
                                    0 -> {
                                        postBehavior(
                                            request!!,
                                            "wechat",
                                            result.point_id.toString(),
                                            "2",
                                            0
                                        )
                                    }
                                    1 -> {
                                        postBehavior(
                                            request!!,
                                            "wechat",
                                            result.point_id.toString(),
                                            "2",
                                            1
                                        )
                                    }
                                    else -> {
                                        postBehavior(
                                            request!!,
                                            "wechat",
                                            result.point_id.toString(),
                                            "3",
                                            2
                                        )
                                    }
                                }
                            } else {
                                ToastUtil.show("请先安装微信客户端")
                            }
                        }
                        // Same flow as type 0 for SHARE_MEDIA.WEIXIN_CIRCLE, with the install
                        // check done against that platform and the record using content
                        // "wechatTimeLine".
                        1 -> {
                            if (UMShareAPI.get(context).isInstall(
                                    activity,
                                    SHARE_MEDIA.WEIXIN_CIRCLE
                                )
                            ) {
                                sharing = true
                                shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, result, activity)
                                when (isFind) {
                                    0 -> {
                                        postBehavior(
                                            request!!,
                                            "wechatTimeLine",
                                            result.point_id.toString(),
                                            "2",
                                            0
                                        )
                                    }
                                    1 -> {
                                        postBehavior(
                                            request!!,
                                            "wechatTimeLine",
                                            result.point_id.toString(),
                                            "2",
                                            1
                                        )
                                    }
                                    else -> {
                                        postBehavior(
                                            request!!,
                                            "wechatTimeLine",
                                            result.point_id.toString(),
                                            "3",
                                            2
                                        )
                                    }
                                }
                            } else {
                                ToastUtil.show("请先安装微信客户端")
                            }
                        }
                        // Link share to SHARE_MEDIA.QZONE recorded as "QQZone"; a missing client
                        // shows the same toast text as the QQ branches.
                        2 -> {
                            if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QZONE)) {
                                sharing = true
                                shareWeb(SHARE_MEDIA.QZONE, result, activity)
                                when (isFind) {
                                    0 -> {
                                        postBehavior(
                                            request!!,
                                            "QQZone",
                                            result.point_id.toString(),
                                            "2",
                                            0
                                        )
                                    }
                                    1 -> {
                                        postBehavior(
                                            request!!,
                                            "QQZone",
                                            result.point_id.toString(),
                                            "2",
                                            1
                                        )
                                    }
                                    else -> {
                                        postBehavior(
                                            request!!,
                                            "QQZone",
                                            result.point_id.toString(),
                                            "3",
                                            2
                                        )
                                    }
                                }
                            } else {
                                ToastUtil.show("请先安装QQ客户端")
                            }
                        }
                        // Link share to SHARE_MEDIA.SINA recorded with content "sina".
                        3 -> {
                            if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.SINA)) {
                                sharing = true
                                shareWeb(SHARE_MEDIA.SINA, result, activity)
                                when (isFind) {
                                    0 -> {
                                        postBehavior(
                                            request!!,
                                            "sina",
                                            result.point_id.toString(),
                                            "2",
                                            0
                                        )
                                    }
                                    1 -> {
                                        postBehavior(
                                            request!!,
                                            "sina",
                                            result.point_id.toString(),
                                            "2",
                                            1
                                        )
                                    }
                                    else -> {
                                        postBehavior(
                                            request!!,
                                            "sina",
                                            result.point_id.toString(),
                                            "3",
                                            2
                                        )
                                    }
                                }
                            } else {
                                ToastUtil.show("请先安装新浪微博客户端")
                            }
                        }
                        // Type 4 means two different actions: a QQ link share when isPoster is
                        // false, and opening the poster when it is true.
                        4 -> {
                            if (!isPoster) {
                                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                                    sharing = true
                                    shareWeb(SHARE_MEDIA.QQ, result, activity)
                                    when (isFind) {
                                        0 -> {
                                            postBehavior(
                                                request!!,
                                                "QQ",
                                                result.point_id.toString(),
                                                "2",
                                                0
                                            )
                                        }
                                        1 -> {
                                            postBehavior(
                                                request!!,
                                                "QQ",
                                                result.point_id.toString(),
                                                "2",
                                                1
                                            )
                                        }
                                        else -> {
                                            postBehavior(
                                                request!!,
                                                "QQ",
                                                result.point_id.toString(),
                                                "3",
                                                2
                                            )
                                        }
                                    }
                                } else {
                                    ToastUtil.show("请先安装QQ客户端")
                                }
                            } else {//生成海报
                                // Closing the picker through dismissShareDialog also resets
                                // sharing, so the poster flow starts with both flags false.
                                posterShowing = false
                                dismissShareDialog()
                                if (!posterShowing) {
                                    // PosterDialog receives the same result object; its views
                                    // field exposes the poster view and the save, close and
                                    // platform buttons wired below.
                                    posterDialog = PosterDialog(context, result)
                                    posterDialog?.show()
                                    posterDialog!!.views.saveButton.setOnClickListener(object :
                                        View.OnClickListener {
                                        override fun onClick(view: View) {
                                            // Saving asks for WRITE_EXTERNAL_STORAGE on each tap;
                                            // only result code 1 from PermissionRequester leads to
                                            // the save, and any other code does nothing.
                                            val Permissons = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            val requester = PermissionRequester(context, rxPermissions)
                                            requester.setCallback(object : PermissionRequester.PermissionCallback {
                                                override fun onResult(code: Int) {
                                                    when (code) {
                                                        1 -> {
                                                            // isSaved = true makes shareView write the image to
                                                            // disk instead of sharing it, so the WEIXIN platform
                                                            // passed here is not used on this path.
                                                            shareView(
                                                                context,
                                                                activity,
                                                                posterDialog!!.views.posterView,
                                                                SHARE_MEDIA.WEIXIN,
                                                                true
                                                            )
                                                        }
                                                    }
                                                }
                                            })
                                            requester.requestPermissions(Permissons)
                                        }
                                    })
                                    // Close calls dismiss() directly, so posterDialog and
                                    // posterShowing keep their values until dismissPoster or a
                                    // later share resets them.
                                    posterDialog!!.views.closeButton.setOnClickListener { posterDialog!!.dismiss() }
                                    // Each poster button checks installation like the picker, then
                                    // shares the drawn poster image and posts the same behavior
                                    // record that a link share to that platform would.
                                    posterDialog!!.views.wechatButton.setOnClickListener {
                                        if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                            posterShowing = true
                                            // The call comes from a click listener, so shareView's
                                            // runnable runs on the UI thread, where the poster
                                            // view can be measured and drawn.
                                            shareView(
                                                context,
                                                activity,
                                                posterDialog!!.views.posterView,
                                                SHARE_MEDIA.WEIXIN
                                            )
                                            when (isFind) {
                                                0 -> {
                                                    postBehavior(
                                                        request!!,
                                                        "wechat",
                                                        result.point_id.toString(),
                                                        "2",
                                                        0
                                                    )
                                                }
                                                1 -> {
                                                    postBehavior(
                                                        request!!,
                                                        "wechat",
                                                        result.point_id.toString(),
                                                        "2",
                                                        1
                                                    )
                                                }
                                                else -> {
                                                    postBehavior(
                                                        request!!,
                                                        "wechat",
                                                        result.point_id.toString(),
                                                        "3",
                                                        2
                                                    )
                                                }
                                            }
                                        } else {
                                            ToastUtil.show("请先安装微信客户端")
                                        }
                                    }
                                    // Same as the previous button, but for
                                    // SHARE_MEDIA.WEIXIN_CIRCLE with content "wechatTimeLine".
                                    posterDialog!!.views.wechatCircleButton.setOnClickListener {
                                        if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                            posterShowing = true
                                            shareView(
                                                context,
                                                activity,
                                                posterDialog!!.views.posterView,
                                                SHARE_MEDIA.WEIXIN_CIRCLE
                                            )
                                            when (isFind) {
                                                0 -> {
                                                    postBehavior(
                                                        request!!,
                                                        "wechatTimeLine",
                                                        result.point_id.toString(),
                                                        "2",
                                                        0
                                                    )
                                                }
                                                1 -> {
                                                    postBehavior(
                                                        request!!,
                                                        "wechatTimeLine",
                                                        result.point_id.toString(),
                                                        "2",
                                                        1
                                                    )
                                                }
                                                else -> {
                                                    postBehavior(
                                                        request!!,
                                                        "wechatTimeLine",
                                                        result.point_id.toString(),
                                                        "3",
                                                        2
                                                    )
                                                }
                                            }
                                        } else {
                                            ToastUtil.show("请先安装微信客户端")
                                        }
                                    }

                                }
                            }
                        }
                        // Type 5 is only listed in poster mode, where QQ sits after the poster
                        // entry; it shares the link exactly as type 4 does without a poster.
                        5 -> {
                            if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                                sharing = true
                                shareWeb(SHARE_MEDIA.QQ, result, activity)
                                when (isFind) {
                                    0 -> {
                                        postBehavior(
                                            request!!,
                                            "QQ",
                                            result.point_id.toString(),
                                            "2",
                                            0
                                        )
                                    }
                                    1 -> {
                                        postBehavior(
                                            request!!,
                                            "QQ",
                                            result.point_id.toString(),
                                            "2",
                                            1
                                        )
                                    }
                                    else -> {
                                        postBehavior(
                                            request!!,
                                            "QQ",
                                            result.point_id.toString(),
                                            "3",
                                            2
                                        )
                                    }
                                }
                            } else {
                                ToastUtil.show("请先安装QQ客户端")
                            }
                        }
                    }
                }
            }
        })
    }

    // 记录分享行为
    fun postBehavior(
        request: HttpManager,
        content: String,
        itemId: String,
        type: String,
        isFind: Int
    ) {
        // Builds one behavior record per call, with the device id from HttpClient, the item id,
        // the platform name as content, the given behavior type and a fixed weight of "1". The
        // shown onResponse handlers only dismiss the loading dialog and read nothing from the
        // response.
        val bean = topicParams()
        bean.device_id = HttpClient.getDeviceId()
        bean.item_id = itemId
        bean.behavior_type = type
        bean.behavior_weight = "1"
        bean.behavior_content = content
        // Only 0 signs the body through toSignedJson; 1 and every other value send toJson, so the
        // last two branches send identical requests. Example: showShareDialog with isFind 0
        // arrives here as 0 and sends a signed body, while isFind 9 arrives as 2 and takes the
        // else branch.
        when (isFind) {
            0 -> {
                request.sendRequest(
                    HttpType.POST,
                    PlayerManager().toSignedJson(bean),
                    SMResult::class.java,
                    object : HttpCallback {
                        override fun onResponse(entity: HttpResponse) {
                            DialogHelper.dismissLoading()
                        }
                    }
                )
            }
            1 -> {
                request.sendRequest(
                    HttpType.POST,
                    PlayerManager().toJson(bean),
                    SMResult::class.java,
                    object : HttpCallback {
                        override fun onResponse(entity: HttpResponse) {
                            DialogHelper.dismissLoading()
                        }
                    }
                )
            }
            else -> {
                request.sendRequest(
                    HttpType.POST,
                    PlayerManager().toJson(bean),
                    SMResult::class.java,
                    object : HttpCallback {
                        override fun onResponse(entity: HttpResponse) {
                            DialogHelper.dismissLoading()
                        }
                    }
                )
            }
        }
    }

    // 分享bitmap的方法
    fun shareBitmap(
        context: Context,
        activity: Activity,
        bitmap: Bitmap,
        type: SHARE_MEDIA
    ) {
        // Wraps the bitmap in a UMImage and uses a second UMImage of the same bitmap as its
        // thumbnail. Result, error and cancel all close the poster through dismissPoster and show
        // a toast; onStart only dismisses loading, so the poster stays open while the target app
        // is in front. The picker and the sharing flag are not touched here.
        val image = UMImage(context, bitmap)
        image.setThumb(UMImage(context, bitmap))
        ShareAction(activity).withMedia(image)
            .setPlatform(type)
            .setCallback(object : UMShareListener {
                override fun onResult(share_media: SHARE_MEDIA?) {
                    DialogHelper.dismissLoading()
                    dismissPoster()
                    AppLogger.debug("Morgan:>>>海报分享成功")
                    ToastUtil.show("分享成功")
                }

                override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                    DialogHelper.dismissLoading()
                    dismissPoster()
                    // The throwable is placed in the toast text by string template, so a null
                    // error appears as the word null.
                    ToastUtil.show("分享失败$throwable")
                }

                override fun onCancel(share_media: SHARE_MEDIA?) {
                    DialogHelper.dismissLoading()
                    dismissPoster()
                    ToastUtil.show("分享取消")
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                    DialogHelper.dismissLoading()
                }
            })
            .share()
    }

    //分享网页的方法
    fun shareWeb(
        type: SHARE_MEDIA,
        result: CourseShareResult,
        activity: Activity
    ) {
        // result.data must be non-null, since every field is read through a force-unwrap. The
        // thumbnail is a UMImage built from imgUrl with DeviceConfig.context rather than the
        // activity.
        val web = UMWeb(result.data!!.link.toString())
        web.title = result.data!!.title
        web.setThumb(UMImage(DeviceConfig.context, result.data!!.imgUrl))
        web.description = result.data!!.desc
        ShareAction(activity).withMedia(web)
            .setPlatform(type)
            .setCallback(object : UMShareListener {
                // Success closes both the picker and any open poster and resets posterShowing, so
                // a link share also ends a poster flow.
                override fun onResult(p0: SHARE_MEDIA?) {
                    DialogHelper.dismissLoading()
                    dismissShareDialog()
                    posterDialog?.dismiss()
                    posterDialog = null
                    posterShowing = false
                    ToastUtil.show("分享成功")
                }

                // Cancel and error close only the picker; going through dismissShareDialog resets
                // sharing so the next tap is accepted.
                override fun onCancel(p0: SHARE_MEDIA?) {
                    DialogHelper.dismissLoading()
                    dismissShareDialog()
                    ToastUtil.show("分享取消")
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    DialogHelper.dismissLoading()
                    dismissShareDialog()
                    ToastUtil.show("分享失败$p1")
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                    DialogHelper.dismissLoading()
                }

            })
            .share()
    }

    //分享海报的方法
    fun shareView(
        context: Context,
        activity: Activity,
        view: View,
        type: SHARE_MEDIA,
        isSaved: Boolean = false
    ) {
        // The drawing cache is enabled and built before the runnable is posted, so the runnable
        // can pick up a cached bitmap; when the cache is still null, the fallback below draws the
        // view itself.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        // Bitmap work is posted to the UI thread on every call, after the drawing cache is
        // enabled and built on the calling thread. Nothing waits for it, so
        // shareView may return before the poster is shared or saved.
        val t = (object : Runnable {
            override fun run() {
                // view.drawingCache may be null; the branch below then draws the view into a new
                // ARGB_8888 bitmap of the same size over a white fill.
                posterBitmap = view.drawingCache
                if (posterBitmap == null) {
                    posterBitmap = Bitmap.createBitmap(
                        view.width,
                        view.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(posterBitmap!!)
                    // From HONEYCOMB on, the view is measured at exactly its current size and laid
                    // out at its current x and y. Example: a 720 by 1280 view at x = 30, y = 100
                    // is laid out at (30, 100, 750, 1380). Older versions measure without limits
                    // and lay out from the origin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                view.width,
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                view.height,
                                View.MeasureSpec.EXACTLY
                            )
                        )
                        view.layout(
                            view.x.toInt(), view.y.toInt(), view.x.toInt() + view.measuredWidth,
                            view.y.toInt() + view.measuredHeight
                        )
                    } else {
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                            )
                        )
                        view.layout(
                            0, 0,
                            view.measuredWidth, view.measuredHeight
                        )
                    }
                    canvas.drawColor(Color.WHITE)
                    view.draw(canvas)
                }
                // Both paths hand on a new bitmap from captureView instead of posterBitmap;
                // captureView always returns a bitmap, so the force-unwrap holds. Saved files are
                // named by a random UUID plus ".jpg", so each save gets a new name.
                if (isSaved) {
                    savePicture(
                        captureView(view)!!,
                        "${UUID.randomUUID().toString()}.jpg",
                        context,
                        view
                    )
                } else {
                    shareBitmap(context, activity, captureView(view)!!, type)
                }
                // The cache and posterBitmap are released after the hand-off; shareBitmap and
                // savePicture work on the separate captureView bitmap.
                view.destroyDrawingCache()
                posterBitmap?.recycle()
            }
        })
        activity.runOnUiThread(t)
    }

    /**
     * Writes bm as a JPEG into the directory from StorageUtil.getSavePath, creating the directory
     * and file when missing, then asks the media scanner to index it. A null bm returns before any
     * file is touched. Only IOException is caught; it is printed and the toast and scan broadcast
     * are skipped.
     */
    fun savePicture(
        bm: Bitmap?,
        fileName: String,
        context: Context,
        view: View
    ) {
        if (bm == null) return
        val photoFile = File(StorageUtil.getSavePath())
        // mkdirs also creates missing parent directories; its result is not checked, and a
        // directory that still does not exist shows up as an IOException from createNewFile.
        if (!photoFile.exists())
            photoFile.mkdirs()
        val f = File(photoFile, fileName)
        try {
            if (!f.exists())
                f.createNewFile()
            val out = BufferedOutputStream(FileOutputStream(f))
            // Quality 100 is the top of the 0 to 100 range that compress accepts for JPEG.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // The toast is shown through runOnUiThread, so it always runs on the UI
            // thread.
            context.runOnUiThread {
                FragmentUi.showToast(context, "已保存至相册")
            }
            // The same cache and posterBitmap are released again by shareView once this method
            // returns.
            view.destroyDrawingCache()
            posterBitmap?.recycle()
            // Uri.fromFile gives a file URI for the saved path, and ACTION_MEDIA_SCANNER_SCAN_FILE
            // lets gallery apps list the new picture.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(f)
            intent.data = uri
            context.sendBroadcast(intent)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size over a white fill. At 4 bytes
     * per pixel, a 1080 by 1920 view needs 8,294,400 bytes. The view must already have a non-zero
     * width and height, since createBitmap rejects zero sizes. Laying it out at (0, 0, width,
     * height) moves it to the origin first, so the drawing starts at the bitmap's top-left corner.
     */
    fun captureView(view: View): Bitmap? {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val drawableCanvas = Canvas(bitmap)
        drawableCanvas.drawColor(Color.WHITE)
        view.layout(0, 0, view.width, view.height)
        view.draw(drawableCanvas)
        return bitmap
    }
}
