/*
 * Runs a daily sign-in screen that lists sign-in data and recommended courses, fades its toolbar
 * in on scroll, and shares a snapshot of the page. onCreate builds the two-column list, shows a
 * loading dialog and asks the presenter for the sign-in home data; onResponseSiginHome then
 * refills `items` and may pop a points dialog that leads into onShareDialog. The share dialog
 * offers saving its content to the gallery, after a storage permission check, and sharing to four
 * platforms through onSharePIC. `infoBean` and `dailyShareDialog` are the state passed between the
 * response, the share dialog and the share callbacks.
 */
package com.obviren.university.app.app.tab.my.person_daily

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyHeaderAdapter
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyIntegralAdapter
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyTitleDelegate
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyRecommendDelegate
import com.obviren.university.app.app.tab.my.person_daily.dialog.DailyShareDialog
import com.obviren.university.app.app.tab.my.person_daily.dialog.PersonDailyRuleDialog
import com.obviren.university.app.app.tab.my.person_daily.dialog.PersonDailySigninDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.captureView
import com.obviren.university.app.util.saveImage
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import kotlinx.android.synthetic.main.activity_person_daily.*
import me.drakeet.multitype.MultiTypeAdapter

/*
每日签到页面
 */
class PersonDailyActivity : BaseJMActivity<DailySignContract.DailySignView,DailySignContract.DailySignPresenter>(),DailySignContract.DailySignView{

    /**
     * Created when the activity is constructed, from `request`; the results of its calls are
     * handled by the DailySignView overrides below.
     */
    override var mPresenter: DailySignContract.DailySignPresenter = DailySignPresenterImpl(request)

    /**
     * Assigned only in onShareDialog; onSharePIC's success callback reads it, and that path starts
     * from listeners set in onShareDialog, so it is initialised by then.
     */
    lateinit var dailyShareDialog: DailyShareDialog

    var adapter: MultiTypeAdapter? = null
    /**
     * The single backing list: the adapter shows it, the span lookup reads it by position, and
     * onResponseSiginHome clears and refills this same instance.
     */
    var items: MutableList<Any> = mutableListOf()

    /**
     * Starts as an empty bean and stays so until a successful response, so a share opened before
     * then gets the empty bean.
     */
    var infoBean: DailysigninInfoBean = DailysigninInfoBean()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also forwarded to the UMeng share API, which needs it to
        // complete share flows that return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_daily)

        // Transparent status bar with light icons, matching the white toolbar icons shown over the
        // header while the page is unscrolled.
        ImmersionBar.with(this).statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.setTitleBar(this, PersonDailyToolbar)
        }

        // The adapter and list must exist before the request, because the response writes into
        // `items` and notifies `adapter`.
        onInitData()

        // The loading dialog is dismissed in onResponseSiginHome on both the failure and the
        // success branch.
        LoadingDialogUtil.showLoading(this)
        mPresenter.requestSignHome()
    }

    fun onInitData() {//初始化数据

        // Registers one view binder per row class that onResponseSiginHome puts into `items`; a
        // class added without registration here would have no binder.
        adapter = MultiTypeAdapter(items)
        adapter?.register(DailyData::class.java, DailyHeaderAdapter())
        adapter?.register(DailyIntegralDataResult::class.java, DailyIntegralAdapter())
        adapter?.register(DailyRecommendCourse::class.java, DailyRecommendDelegate())
        adapter?.register(DailyTitleResult::class.java, DailyTitleDelegate())

        val gridLayoutManager = MyGridLayoutMananger(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // Recommended courses take one of two spans, so they pair up; other rows take the full
            // width, as does any position the list does not have. Example: [header, integral,
            // title, c0, c1, c2] lays out as header, integral, title, c0|c1, c2.
            override fun getSpanSize(position: Int): Int {
                return try {
                    val data = items[position]
                    if (data is DailyRecommendCourse) {
                        1
                    } else {
                        2
                    }
                } catch (e: Exception) {
                    2
                }
            }
        }

        dailyRecyclerView.layoutManager = gridLayoutManager
        dailyRecyclerView.adapter = adapter

        //刷新控件的基本属性
        dailySmart.setEnableAutoLoadMore(false)
        dailySmart.setEnableOverScrollDrag(true)
        dailySmart.setEnablePureScrollMode(true)
        dailySmart.setEnableOverScrollBounce(true)
        dailySmart.setEnableNestedScroll(true)
        dailySmart.setEnableScrollContentWhenLoaded(true)

        dailySmart.setEnableLoadMore(false)
        dailySmart.setEnableRefresh(false)
        dailyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of vertical deltas since the listener was added, used as the scroll
            // offset from the top.
            private var totalDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                when {
                    totalDy <= 180 -> {
                        // Maps 0..180 px to 0..1; blending from colour 0 (fully transparent)
                        // toward white gives, for totalDy 90, a half-transparent white toolbar.
                        val alpha = totalDy.toFloat() / 180
                        PersonDailyToolbar.setBackgroundColor(ColorUtils.blendARGB(
                            0,
                            ContextCompat.getColor(this@PersonDailyActivity, R.color.white),
                            alpha
                        ))

                        // Light icons and status font are restored only when the offset is exactly
                        // 0; between 1 and 180 the icons stay as last set.
                        if (alpha == 0f) {
                            ImmersionBar.with(this@PersonDailyActivity).statusBarColor(R.color.transparent)
                                .navigationBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()

                            PersonDailyBack.setImageResource(R.mipmap.icon_back_whilt)
                            PersonDailyWG.setImageResource(R.mipmap.icon_daily_chapter_whilt)
                            PersonDailyShare.setImageResource(R.mipmap.icon_daily_share_whilt)
                        }
                    }
                    else -> {

                        // Past 180 px the toolbar is opaque white, so the status font and the
                        // three toolbar icons switch to dark; this re-runs on each scroll event in
                        // that range.
                        ImmersionBar.with(this@PersonDailyActivity).statusBarColor(R.color.transparent)
                            .navigationBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()

                        PersonDailyBack.setImageResource(R.mipmap.icon_back)
                        PersonDailyWG.setImageResource(R.mipmap.icon_daily_chapter_black)
                        PersonDailyShare.setImageResource(R.mipmap.icon_daily_share_black)
                        PersonDailyToolbar.setBackgroundColor(ColorUtils.blendARGB(
                            0,
                            ContextCompat.getColor(
                                this@PersonDailyActivity,
                                R.color.white
                            ), 1.0f))
                    }
                }
            }

        })

        /*
        * 签到提醒开关变化时通知服务端
        * */
        RxUtil.observeEvent(DailyHeaderSigninNotice::class.java, disposables) {
            // The switch state is sent as 1 for on and 0 for off; the subscription is tied to
            // `disposables`.
            if (it.signinNotice) {
                mPresenter.onRequestSiginNotice(1)
            } else {
                mPresenter.onRequestSiginNotice(0)
            }
        }

        PersonDailyShare.setOnClickListener {
            onShareDialog()
        }

        PersonDailyWG.setOnClickListener {
            PersonDailyRuleDialog(this, "").show()
        }

        PersonDailyBack.setOnClickListener {
            onBack()
        }
    }

    /**
     * On a non-1 code or null data, only the loading dialog is closed; `items`, the list and
     * `infoBean` keep their previous contents.
     */
    override fun onResponseSiginHome(result: DailyResult) {//接收数据
        if (result.code != 1 || result.data == null) {
            LoadingDialogUtil.dismissLoading()
            return
        } else {

            // `signinCount` arrives beside `signinInfo` rather than inside it, so it is copied
            // onto the bean the share dialog will use; without `signinInfo` the bean is reset to
            // an empty one.
            if (result.data!!.signinInfo != null) {
                infoBean = result.data!!.signinInfo!!
                infoBean.signinCount = result.data!!.signinCount
            } else {
                infoBean = DailysigninInfoBean()
            }

            LoadingDialogUtil.dismissLoading()

            // Rows are rebuilt in a fixed order: the data object as header, the integral row from
            // `courseList`, a title, then the recommended courses.
            items.clear()
            items.add(result.data!!)
            items.add(DailyIntegralDataResult(result.data!!.courseList))
            // The title reads "recommended for you" when the stored personaliseRecommend flag is
            // true, otherwise "popular courses".
            if (createDialogBuilder(this).getBoolean( StorageKeys.personaliseRecommend)){
                items.add(DailyTitleResult(1,"为你推荐"))
            }else{
                items.add(DailyTitleResult(1,"热门课程"))
            }


            result.data!!.recommendCourses.forEachIndexed { position, dailyRecommendCourse ->

                dailyRecommendCourse.pos = position

                items.add(dailyRecommendCourse)
            }
            // Re-assigns the same list the adapter already holds, then redraws all rows.
            adapter?.items = items
            adapter?.notifyDataSetChanged()

            // The points dialog appears only when points were granted in this response; zero or
            // less skips it.
            if (result.data!!.signinIntegral > 0) {

                val sign = PersonDailySigninDialog(this,"${result.data!!.signinIntegral}")
                sign.show()

                // Both the button and the close icon dismiss the points dialog and then open the
                // share dialog.
                sign.findViewById<TextView>(R.id.dialogDailySigninbt).setOnClickListener {
                    sign.dismiss()
                    onShareDialog()
                }

                sign.findViewById<ImageView>(R.id.dialogDailySigninClose).setOnClickListener {
                    sign.dismiss()
                    onShareDialog()
                }

            }
        }
    }

    override fun onResponseSiginNotice(result: SMResult) {

        // Shows the server message whatever the result code is.
        ToastHelper.showText(result.message)
    }

    /**
     * 弹出分享的Dialog
     * */
    fun onShareDialog() {
        // The page is captured at the moment of the call; each call builds a new dialog from that
        // bitmap and `infoBean` and replaces the previous reference.
        val bitmap = captureView(dailyLayout)
        dailyShareDialog = DailyShareDialog(this, infoBean, bitmap)
        dailyShareDialog.show()

        dailyShareDialog.findViewById<LinearLayout>(R.id.dialogDailyShareSave)?.setOnClickListener {//保存图片到相册

            val rxPermission = RxPermissions(this)
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionRequester = RxPermissionRequester(this, rxPermission)

            // Without the storage permission, an explanation dialog is shown first, and the system
            // request is made only after the user confirms; closing it does nothing further.
            if (permissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                val rxDialog =
                    RxPermissionDialog(this, ZDDialogResult("示例应用权限申请", "当前功能需要外部存储的读写权限，将保存照片至相册", "授权", "取消"))

                rxDialog.show()

                rxDialog.callback = object : ZDDialogCallback {
                    override fun onConfirm() {
                        rxDialog.dismiss()
                        permissionRequester.rxPermissionsCallBack =
                            object : RxPermissionRequester.PermissionCallback {
                                override fun onPermissionResult(result: Int) {
                                    // Only a result of 1 saves the image; any other result ends
                                    // the flow silently.
                                    if (result == 1) {//授权成功，存储图片
                                        // Captures the dialog's content area rather than the page,
                                        // so the saved image is what the share dialog shows.
                                        val bitmap = captureView(dailyShareDialog.findViewById<ConstraintLayout>(R.id.dialogDailyShareConstraintLayout))
                                        saveImage(
                                            bitmap,
                                            this@PersonDailyActivity
                                        )
                                    }
                                }
                            }

                        permissionRequester.requestPermissions(permissions)
                    }

                    override fun onClose() {
                        rxDialog.dismiss()
                    }
                }
            } else {
                // With the permission already granted, the dialog content is captured and saved
                // directly.
                val bitmap = captureView(dailyShareDialog.findViewById<ConstraintLayout>(R.id.dialogDailyShareConstraintLayout))
                saveImage(
                    bitmap,
                    this@PersonDailyActivity
                )
            }
        }

        dailyShareDialog.findViewById<LinearLayout>(R.id.dialogDailyShareWx).setOnClickListener {//分享微信

            // Each share target first checks that its client app is installed, then captures the
            // dialog content fresh at tap time; otherwise it shows an install prompt.
            if (UMShareAPI.get(this@PersonDailyActivity).isInstall(this@PersonDailyActivity, SHARE_MEDIA.WEIXIN)) {
                val bitmap = captureView(dailyShareDialog.findViewById<ConstraintLayout>(R.id.dialogDailyShareConstraintLayout))
                onSharePIC(this@PersonDailyActivity, this@PersonDailyActivity, bitmap, SHARE_MEDIA.WEIXIN)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }
        }

        dailyShareDialog.findViewById<LinearLayout>(R.id.dialogDailyShareWxFriend).setOnClickListener {//分享微信朋友圈

            if (UMShareAPI.get(this@PersonDailyActivity).isInstall(this@PersonDailyActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                val bitmap = captureView(dailyShareDialog.findViewById<ConstraintLayout>(R.id.dialogDailyShareConstraintLayout))
                onSharePIC(this@PersonDailyActivity, this@PersonDailyActivity, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
            } else {
                ToastHelper.showText("请先安装微信客户端")
            }

        }

        dailyShareDialog.findViewById<LinearLayout>(R.id.dialogDailyShareQQ).setOnClickListener {//分享QQ

            if (UMShareAPI.get(this@PersonDailyActivity).isInstall(this@PersonDailyActivity, SHARE_MEDIA.QQ)) {
                val bitmap = captureView(dailyShareDialog.findViewById<ConstraintLayout>(R.id.dialogDailyShareConstraintLayout))
                onSharePIC(this@PersonDailyActivity, this@PersonDailyActivity, bitmap, SHARE_MEDIA.QQ)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }

        dailyShareDialog.findViewById<LinearLayout>(R.id.dialogDailyShareQQZeon).setOnClickListener {//分享QQ空间

            if (UMShareAPI.get(this@PersonDailyActivity).isInstall(this@PersonDailyActivity, SHARE_MEDIA.QZONE)) {
                val bitmap = captureView(dailyShareDialog.findViewById<ConstraintLayout>(R.id.dialogDailyShareConstraintLayout))
                onSharePIC(this@PersonDailyActivity, this@PersonDailyActivity, bitmap, SHARE_MEDIA.QZONE)
            } else {
                ToastHelper.showText("请先安装QQ客户端")
            }
        }
    }


    /**
     * 分享图片
     */
    fun onSharePIC(ctx: Context, activity: Activity, bitmap: Bitmap?, share_media: SHARE_MEDIA) {
        // The same bitmap serves as both the shared image and its thumbnail.
        val umImage = UMImage(ctx, bitmap)
        val thumb = UMImage(ctx, bitmap)
        umImage.setThumb(thumb)

        ShareAction(activity)
            .withMedia(umImage)
            .setPlatform(share_media)
            .setCallback(object : UMShareListener {
                // Each callback dismisses the loading dialog; only success also closes the share
                // dialog, so after an error or a cancel the user can pick another target.
                override fun onStart(share_media: SHARE_MEDIA) {
                    LoadingDialogUtil.dismissLoading()
                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    LoadingDialogUtil.dismissLoading()
                    ToastHelper.showText("分享成功")

                    dailyShareDialog.dismiss()

                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    LoadingDialogUtil.dismissLoading()
                    ToastHelper.showText("分享失败$throwable")
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    LoadingDialogUtil.dismissLoading()
                    ToastHelper.showText("分享取消")
                }
            })
            .share()
    }

    override fun onStart() {
        super.onStart()
        // Re-sets `activityName` on each start.
        activityName = "PersonDailyActivity"
    }
}
