/*
 * Shows a bottom-anchored share sheet for the CourseShareResult passed in by the caller and acts
 * on the target the user taps. onCreate reads the intent extras into fields, builds an ordered
 * list of targets and fills a reward banner from the course price. The click handler switches on
 * grid position and does one of three things: it starts a social-platform share through onShareGo
 * and reportShareBehavior, hands the share data back to the caller for a poster, or copies the
 * link to the clipboard. onActivityResult passes platform results to the share SDK so the listener
 * set in onShareGo can run. All fields are set once in onCreate and only read afterwards.
 */
package com.obviren.university.app.util.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatCurrency
import com.zd.university.library.formatCurrencyInt
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.share.post.PostersShareDialog
import app.api.BehaviorRequest

class ShareDialogActivity : ZDActivity() {

    lateinit var dialogPoster: PostersShareDialog

    /**
     * Placeholder until onCreate replaces it with the extra under key1. The click handler and
     * onShareGo read its data for the link, title, image, description and integral.
     */
    var param: CourseShareResult = CourseShareResult()
    /**
     * Read in two places: reportShareBehavior uses it to pick the request, and the click handler
     * uses it to pick the behavior type ("2" for 0 or 1, "3" for any other value). It defaults to
     * 0 when the extra is absent.
     */
    var ly = 0
    /**
     * When true, a poster entry is inserted at position 5, which pushes copy-link to position 6.
     * The click handler relies on this same layout.
     */
    var isPosters: Boolean = false
    /**
     * 0 selects the fixed 50 reward banner. Any other value builds the banner from getPrice.
     */
    var courseFlag: Int = 0
    /**
     * Course price. The variable reward is 20% of it, so it only matters when courseFlag is not 0.
     */
    var getPrice = 0.0

    // Reports the share action as a behavior event; the request body depends on ly
    private fun reportShareBehavior(content: String, itemId: String, behaviorType: String) {
        // Every report carries weight "1" and this device's id. Only the content, item id and type
        // vary per platform.
        val params = topicParams().apply {
            this.device_id = com.zd.university.library.getDeviceId()
            this.item_id = itemId
            this.behavior_type = behaviorType
            this.behavior_weight = "1"
            behavior_content = content
        }
        // ly 0 sends reportBehaviorFull, while 1 and every other value send reportBehavior. Each
        // callback only dismisses the loading dialog and ignores the result's contents.
        when (ly) {
            0 -> {
                request.send(
                    HttpType.POST,
                    BehaviorRequest().reportBehaviorFull(params),
                    SMResult::class.java,
                    object : ResultCallback<Any> {
                        override fun onResult(result: HttpResult<Any>) {
                            LoadingDialogUtil.dismissLoading()
                        }
                    })
            }
            1 -> {
                request.send(
                    HttpType.POST,
                    BehaviorRequest().reportBehavior(params),
                    SMResult::class.java,
                    object : ResultCallback<Any> {
                        override fun onResult(result: HttpResult<Any>) {
                            LoadingDialogUtil.dismissLoading()
                        }
                    })
            }
            else -> {
                request.send(
                    HttpType.POST,
                    BehaviorRequest().reportBehavior(params),
                    SMResult::class.java,
                    object : ResultCallback<Any> {
                        override fun onResult(result: HttpResult<Any>) {
                            LoadingDialogUtil.dismissLoading()
                        }
                    })
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results returned from a platform's app to the share SDK. This lets the
        // UMShareListener in onShareGo receive its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_share)
        ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).init()
        // Full width and content height, pinned to the bottom with the next line, so the activity
        // shows as a sheet over the caller.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        // The caller must pass a CourseShareResult under key1. Without it, this line throws
        // and the activity never shows.
        param = intent.getParcelableExtra(key1)!!
        // Any missing extra here falls back to its default (0, false, 0, 0.0), unlike param, which
        // is required.
        ly = intent.getIntExtra(key2, 0)
        isPosters = intent.getBooleanExtra(key3, false)
        courseFlag = intent.getIntExtra(key4,0)
        getPrice = intent.getDoubleExtra(key5,0.0)

        // List order is load-bearing: the click handler maps grid positions 0 to 6 to actions by
        // index, so reordering or inserting entries here needs matching changes there.
        val shareDate = ArrayList<ShareDialogBean>()
        shareDate.add(
            0, ShareDialogBean(
                R.mipmap.icon_share_wechar,
                "微信好友"
            )
        )
        shareDate.add(
            1, ShareDialogBean(
                R.mipmap.icon_share_wx_friends,
                "朋友圈"
            )
        )
        shareDate.add(
            2, ShareDialogBean(
                R.mipmap.icon_share_qq,
                "QQ好友"
            )
        )
        shareDate.add(
            3, ShareDialogBean(
                R.mipmap.icon_share_quezn,
                "QQ空间"
            )
        )
        shareDate.add(
            4, ShareDialogBean(
                R.mipmap.icon_share_sina,
                "新浪微博"
            )
        )
        // With posters the list has 7 entries (poster at 5, copy-link at 6). Without posters it
        // has 6 entries and copy-link sits at 5.
        if (isPosters) {
            shareDate.add(
                5, ShareDialogBean(
                    R.mipmap.icon_share_posters,
                    "生成海报"
                )
            )
            shareDate.add(
                6, ShareDialogBean(
                    R.mipmap.icon_share_weburl,
                    "复制链接"
                )
            )
        } else {
            shareDate.add(
                5, ShareDialogBean(
                    R.mipmap.icon_share_weburl,
                    "复制链接"
                )
            )
        }
        // Both branches make the banner visible. Only the title and subtitle text differ.
        if (courseFlag == 0){
            this.findViewById<TextView>(R.id.scholarshipTitle).text = "分享最高得${50.formatCurrencyInt()}"
            this.findViewById<ConstraintLayout>(R.id.activityDialogShareScholarshipLayout).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.scholarshipSubTitle).text = "邀请1位好友开通VIP会员，你可获得¥50.00奖励～"
        }else{
            // Example: getPrice 199.0 gives scholarshipNum 39.8, so the title shows 50 + 39.8 =
            // 89.8 through formatCurrency. The subtitle quotes 39.8 as the per-purchase reward.
            val scholarshipNum = getPrice*0.2
            this.findViewById<TextView>(R.id.scholarshipTitle).text = "分享最高得${(50+scholarshipNum).formatCurrency()}"
            this.findViewById<ConstraintLayout>(R.id.activityDialogShareScholarshipLayout).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.scholarshipSubTitle).text = "每有1人通过你分享的链接成功购买课程，你可获得最高${scholarshipNum.formatCurrency()}的奖励；每邀请1位好友开通VIP会员，你可获得¥50.00 奖励～"
        }

        // The close icon leaves through onBack without setting a result.
        this.findViewById<ImageView>(R.id.activityDialogShareCloseImg).setOnClickListener {
            onBack()
        }

        // Four columns, so 7 entries fill two rows (4 + 3) and 6 entries fill two rows (4 + 2).
        val manager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.activityDialogShareRecyclerView).layoutManager = manager
        DiffRecyclerAdapter<ShareDialogBean>(
            this,
            ShareItemAdapter()
        ).bind(findViewById<RecyclerView>(R.id.activityDialogShareRecyclerView)).setData(shareDate).setOnItemClick { v, d, p ->
            when (p) {
                // Each platform entry first checks that its client is installed and shows a toast
                // if not. The behavior report is sent right after the share is started, before the
                // listener knows whether the share succeeded.
                0 -> {
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        onShareGo(SHARE_MEDIA.WEIXIN, param, this)
                        reportShareBehavior("wechat",param.point_id.toString(),if (ly == 0 || ly == 1) "2" else "3")
                    } else {
                        ToastHelper.showText("请先安装微信客户端")
                    }
                }
                1 -> {
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        onShareGo(SHARE_MEDIA.WEIXIN_CIRCLE, param, this)
                        reportShareBehavior("wechatTimeLine",param.point_id.toString(),if (ly == 0 || ly == 1) "2" else "3")
                    } else {
                        ToastHelper.showText("请先安装微信客户端")
                    }
                }
                2 -> {
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                        onShareGo(SHARE_MEDIA.QQ, param, this)
                        reportShareBehavior("QQ",param.point_id.toString(),if (ly == 0 || ly == 1) "2" else "3")
                    } else {
                        ToastHelper.showText("请先安装QQ客户端")
                    }
                }
                3 -> {
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE)) {
                        onShareGo(SHARE_MEDIA.QZONE, param, this)
                        reportShareBehavior("QQZone",param.point_id.toString(),if (ly == 0 || ly == 1) "2" else "3")
                    } else {
                        ToastHelper.showText("请先安装QQ客户端")
                    }
                }
                4 -> {
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                        onShareGo(SHARE_MEDIA.SINA, param, this)
                        reportShareBehavior("sina",param.point_id.toString(),if (ly == 0 || ly == 1) "2" else "3")
                    } else {
                        ToastHelper.showText("请先安装新浪微博客户端")
                    }
                }
                // Position 5 means different things depending on isPosters. With posters, the data
                // is handed back under "result" with result code 7 and the sheet closes, leaving
                // the poster step to the caller.
                5 -> {
                    if (isPosters) {
                        val intent = Intent().apply {
                            this.putExtra("result", param)
                        }
                        this.setResult(7, intent)
                        onBack()
                    } else {
                        // Copy-link keeps the sheet open after the toast, so the user can still
                        // pick another target.
                        val clipboard =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip: ClipData = ClipData.newPlainText("Label", param.data?.link.toString())
                        clipboard.setPrimaryClip(clip)
                        ToastHelper.showText("链接已复制到剪切板")
                    }
                }
                // Reachable only when isPosters is true, because otherwise the list has no seventh
                // entry.
                6 -> {
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("Label", param.data?.link.toString())
                    clipboard.setPrimaryClip(clip)
                    ToastHelper.showText("链接已复制到剪切板")
                }
            }
        }
    }

    /**
     * Only calls super. Nothing is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Wraps the course link as a web card using the title, thumbnail and description from
     * params.data, then launches the share for the given platform. The listener decides whether
     * the sheet stays open.
     */
    fun onShareGo(
        share_media: SHARE_MEDIA,
        params: CourseShareResult,
        activity: Activity
    ) {
        val web = UMWeb(params.data?.link.toString())
        web.title = params.data?.title
        web.setThumb(UMImage(activity, params.data?.imgUrl))
        web.description = params.data?.desc
        ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(object :
            UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
                // Every callback dismisses the loading dialog, so it is cleared whichever way the
                // share ends.
                LoadingDialogUtil.dismissLoading()
            }

            override fun onResult(platform: SHARE_MEDIA) {
                LoadingDialogUtil.dismissLoading()
                // A positive integral shows an image toast with that amount, and zero or missing
                // data shows plain text. Either way the sheet closes after success.
                if (params.data != null && params.data!!.integral > 0) {
                    ToastHelper.showImageToast(activity, "分享成功", params.data?.integral.toString(), R.mipmap.icon_toast_yes)
                } else {
                    ToastHelper.showText("分享成功")
                }
                onBack()
            }

            // On error the sheet stays open so another target can be tried. The toast text
            // includes the throwable's string.
            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享失败" + t.toString())
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享取消")
                // Cancelling closes the sheet just like a success does, but shows no reward toast.
                onBack()
            }
        }).share()
    }
}
