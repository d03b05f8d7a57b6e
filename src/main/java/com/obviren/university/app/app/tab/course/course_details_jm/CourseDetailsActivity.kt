/*
 * Shows one course's details: the launching intent supplies the course id, the presenter loads the
 * course, and onResponseCourseDetails fills the header, the coupon strip, a two-tab pager and a
 * bottom purchase bar. ztPay and loginStatus carry a pending reload across trips to the login, VIP
 * or cash-register screens, and onResume acts on them. A one-second Timer alternates two share
 * icons with a card flip. Its tick count is reported as behavior weight on pause and on back.
 * Sharing is a chain: share info is loaded, a share dialog activity opens, and its result builds a
 * poster dialog that saves or sends the poster image through the share SDK.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.baidu.mobstat.StatService
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.formatDecimal
import com.zd.university.library.getDeviceId
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.download_service.DownloadService
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon.CouponDialogActivity
import com.obviren.university.app.app.tab.home.type_region.region.HomeTypeActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.colorSpan
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.priceSpan
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveImageToGallery
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.util.share.ShareListener
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.viewToBitmap
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.fssoft.statuslib.StatusView
import com.obviren.university.app.view.tab_layout.MyDetailsViewPagerIndicator
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.json.parseObject
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import java.util.Timer
import java.util.TimerTask
import me.jessyan.autosize.internal.CancelAdapt
import com.obviren.university.app.app.tab.course.course_details_jm.adapter.CourseDetailsPagerAdapter

/**
 * 课程详情
 */
class CourseDetailsActivity : BaseJMActivity<CourseDetailsContract.CourseDetailsView, CourseDetailsContract.CourseDetailsPresenter>(),
    CourseDetailsContract.CourseDetailsView, CancelAdapt {


    /**
     * Obtained from DownloadDbUtil.getInstance() on first access only, not when the activity is
     * constructed.
     */
    val dbUtil: DownloadDbUtil by lazy { DownloadDbUtil.getInstance() }
    /**
     * Coupons handed to the coupon dialog. Each successful load of a paid course replaces them
     * with the server list, and they are replaced again when the dialog returns a non-null
     * "couponBean" list under request code 2.
     */
    var couponList = arrayListOf<CouponBean>()
    /**
     * Course type from the last successful load. The value 0 hides both the coupon row and the
     * bottom bar, and the share dialog receives this value under key4.
     */
    var courseFlag = 0
    /**
     * Tick counter of the share-icon timer, starting at 1. Each tick adds one and each flip resets
     * it to 1, so it stays between 1 and 5. onPause and onFinshBack send its current value as
     * behavior_weight and then reset it to 1.
     */
    private var behaviorWeight = 1

    /**
     * Turns visibleView edge-on and replaces it with goneView. The first half rotates visibleView
     * from 0° to 90° about Y. Only when that ends are visibility and focusability swapped and
     * goneView rotated from -90° to 0°. A whole flip takes twice the duration, so 1000 gives two
     * seconds.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun flipCard(visibleView: View, goneView: View, duration: Long) {
        val visToGone = ObjectAnimator.ofFloat(visibleView, "rotationY", 0f, 90f)
        val goneToVis = ObjectAnimator.ofFloat(goneView, "rotationY", -90f, 0f)
        // Tension 2 makes the second half swing past 0° and settle back.
        goneToVis.interpolator = OvershootInterpolator(2f)

        visToGone.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The swap happens while visibleView is edge-on at 90°, so the change of views is
                // not seen.
                visibleView.isFocusable = false
                goneView.isFocusable = true
                visibleView.visibility = View.GONE
                goneView.visibility = View.VISIBLE
                goneToVis.setDuration(duration).start()
            }
        })
        visToGone.setDuration(duration).start()
    }

    /**
     * True while img_share_ts is the face the timer has turned to. It is not reset on pause, so a
     * restarted timer continues from whichever icon is showing.
     */
    private var shareClick = false
    /**
     * Null whenever no timer runs. onResume starts one only in that case, and cancelShareTimer
     * sets it back to null.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    /**
     * The first tick runs at once. Starting from weight 1, ticks give 2, 3, 4, 5, so img_share
     * flips away on the fourth tick, about 3 s after start. The count then restarts at 1, and the
     * back-flip comes when it reaches 4, three ticks later. img_share therefore stays about four
     * ticks between flips and img_share_ts about three.
     */
    private fun startShareTimer() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                behaviorWeight++
                if (!shareClick) {
                    if (behaviorWeight == 5) {
                        // Views may only be changed on the main thread, so the flip is posted
                        // there, while the counter itself changes on the Timer's thread.
                        runOnUiThread {
                            flipCard(img_share, img_share_ts, 1000)
                        }
                        // Set right after posting rather than when the animation ends, so the next
                        // phase counts from this tick even while the two-second flip is still
                        // running.
                        shareClick = true
                        behaviorWeight = 1
                    }
                } else {
                    if (behaviorWeight == 4) {
                        runOnUiThread {
                            flipCard(img_share_ts, img_share, 1000)
                        }
                        shareClick = false
                        behaviorWeight = 1
                    }
                }
            }
        }
        // Delay 0 runs the first tick immediately, and period 1000 ms repeats it every second
        // until cancelled.
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * A cancelled java.util.Timer cannot schedule again and a TimerTask cannot be scheduled twice.
     * Both are therefore dropped here, and the next startShareTimer builds new ones.
     */
    private fun cancelShareTimer() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Assigns the lateinit view fields declared below. It must run after setContentView, because
     * reading any of those fields before assignment throws. The three header icons forward their
     * clicks to the back, share and collection actions.
     */
    private fun initView() {
        headerLayout = findViewById(R.id.details_header_layout)
        viewPager = findViewById<ViewPager>(R.id.viewpager_test)
        vplayout = findViewById<MyDetailsViewPagerIndicator>(R.id.tabLayout_test)
        toolbar = findViewById(R.id.toolbar_test)
        detailsImg = findViewById<MyImageView>(R.id.details_img)
        details_titleTv = findViewById(R.id.details_title)
        details_subTv = findViewById(R.id.details_sub)
        details_tnameTv = findViewById(R.id.details_tname)
        details_t_teacher = findViewById(R.id.details_t_teacher_tv)
        details_tImageView = findViewById(R.id.details_t_img)
        details_tzwTv = findViewById(R.id.details_tzw)
        details_joinTv = findViewById(R.id.details_join)
        details_updateTv = findViewById(R.id.details_update)
        appBarLayout = findViewById(R.id.appbar_test)
        titleTv = findViewById(R.id.title_test)
        detailsTeacherLayout = findViewById(R.id.details_t_layout)
        bottom_price = findViewById(R.id.course_details_price)
        bottom_vip_price = findViewById(R.id.course_details_vip_price)
        bottom_relyout = findViewById(R.id.course_details_relayout)
        goneLayoutLayout = findViewById(R.id.gone_layout_layout)
        goneLayout1 = findViewById(R.id.gone_layout)
        goneLine = findViewById(R.id.gone_line)
        img_back = findViewById(R.id.details_back)
        img_back.setOnClickListener { onBackClick(it) }
        img_share = findViewById(R.id.details_share_img)
        img_share_ts = findViewById(R.id.details_share_img_ts)
        img_share.setOnClickListener { onShareClick(it) }
        img_share_ts.setOnClickListener { onShareTsClick(it) }
        img_collection = findViewById(R.id.details_collection_img)
        img_collection.setOnClickListener { onCollectionClick(it) }
    }

    private fun onBackClick(view: View?) {
        onFinshBack()
    }

    /**
     * Both faces of the flipping share icon open the same share flow, so a tap works whichever one
     * is visible.
     */
    private fun onShareClick(view: View?) {
        onShareDialog()
    }

    private fun onShareTsClick(view: View?) {
        onShareDialog()
    }

    private fun onCollectionClick(view: View?) {
        onCollection()
    }


    /**
     * Assigned only in initView. Touching any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerLayout: LinearLayout
    lateinit var viewPager: ViewPager
    lateinit var vplayout: MyDetailsViewPagerIndicator
    lateinit var detailsImg: MyImageView
    lateinit var goneLayoutLayout: LinearLayout
    lateinit var goneLayout1: View
    lateinit var goneLine: View
    lateinit var toolbar: Toolbar
    lateinit var details_titleTv: TextView
    lateinit var details_subTv: TextView
    lateinit var details_tImageView: MyImageView
    lateinit var details_tnameTv: TextView
    lateinit var details_tzwTv: TextView
    lateinit var details_joinTv: TextView
    lateinit var details_updateTv: TextView
    lateinit var details_t_teacher: TextView
    lateinit var appBarLayout: AppBarLayout
    lateinit var titleTv: TextView
    lateinit var detailsTeacherLayout: LinearLayout//老师布局
    lateinit var bottom_price: TextView//购买
    lateinit var bottom_vip_price: TextView//会员购买
    lateinit var bottom_relyout: ConstraintLayout//底部view

    lateinit var img_back: ImageView
    lateinit var img_share: ImageView
    lateinit var img_share_ts: ImageView
    lateinit var img_collection: ImageView


    /**
     * Built with the base class's request at construction. Every load, collection change, share
     * lookup and behavior report goes through this presenter.
     */
    override var mPresenter: CourseDetailsContract.CourseDetailsPresenter = CourseDetailsPresenterImpl(request)
    /**
     * 1 means a reload is pending. It is set by the "2131362611" event, which this screen posts
     * before opening the cash register. onResume consumes it and sets it back to 0.
     */
    var ztPay = 0
    /**
     * 0 means nothing is waiting. Before sending the user to log in, the buy buttons set 1 (VIP
     * free study) or 2 (VIP price or coupon purchase). onResume then reloads, and
     * bindCourseDetails continues to the VIP or cash-register screen, clearing the value in its
     * matching branch only.
     */
    var loginStatus = 0
    /**
     * -1 means no id reached the screen, and onCreate then skips the first load.
     */
    var course_id = -1
    var is_purchased = false
    /**
     * Starts false and changes only through the collection responses, so the first tap on the
     * collection icon always sends an add request.
     */
    var is_Collection = false
    var adapter: CourseDetailsPagerAdapter? = null
    /**
     * Raw JSON extra as received. It is null when the screen was started with the key1 int id.
     */
    var extraMap: String? = null
    var extraMapResult: ChapterMultiMediaExtraMap? = null

    /**
     * Read from key3, defaulting to 0. It is written into each loaded CourseDetailsData before
     * that data is handed to the pager adapter.
     */
    var chapter_id = 0

    //判断直播的id
    var liveId = 0

    override fun onStart() {
        super.onStart()
        setActivityName("CourseDetailsActivity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are rebuilt from each load, and only the pager's own fragments are handed the
        // course: the system's restored ones would take their places with no course.
        super.onCreate(null)
        // Both services are started on every creation of this screen, before any layout. Calling
        // startService on a service that is already running only delivers another start command.
        startService(Intent(this, PlayAudioService::class.java))
        startService(Intent(this, DownloadService::class.java))
        // Status-bar and navigation-bar colors are set before the layout exists. The title-bar
        // padding below needs the toolbar, so it can only follow initView.
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
        setContentView(R.layout.activity_course_details)
        initView()
        ImmersionBar.setTitleBar(this, toolbar)
        // The status view's event bindings go into disposables, the same container that holds the
        // string-event subscription below.
        findViewById<StatusView>(R.id.activityCourseDetailsStatus).bindRxEvents(disposables)
        val stringExtra = intent.getStringExtra("extraMap")
        extraMap = stringExtra
        // A JSON "extraMap" extra takes precedence, and its course_id is converted with toInt().
        // Without it, the id comes from the key1 int extra and defaults to -1.
        if (stringExtra != null) {
            extraMapResult = parseObject(stringExtra.toString(), ChapterMultiMediaExtraMap::class.java)
            course_id = extraMapResult!!.course_id.toInt()
        } else {
            course_id = intent.getIntExtra(ZDActivity.key1, -1)
        }
        // Purchase flag from key2, defaulting to false when absent.
        is_purchased = intent.getBooleanExtra(ZDActivity.key2, false)
        chapter_id = intent.getIntExtra(ZDActivity.key3, 0)
        liveId = intent.getIntExtra(ZDActivity.key3, 0)
        // ztPay is always 0 at creation, so this loads only when a course id arrived. The status
        // view keeps showing loading until onResponseCourseDetails replaces it.
        if (ztPay == 0 && course_id != -1) {
            findViewById<StatusView>(R.id.activityCourseDetailsStatus).showLoading()
            mPresenter.loadCourseDetails(course_id)
        }
        // Events arrive as plain strings and are matched by exact equality; the subscription is
        // tied to disposables. The last one sets ztPay so the next onResume reloads the
        // details. This activity posts that same string itself before opening the cash register.
        RxUtil.receive(String::class.java, disposables) {
            // The string "2131362608" switches the indicator to the second tab.
            if (it == "2131362608") {
                vplayout.setCurrentItem(1)
            }
            // A play event reveals the play bar only when the shared play state reports isPlay 2.
            // The scroll-up and scroll-down events show or hide the bar unconditionally.
            if (it == R.id.activity_play.toString() && PlayNotification.playParams.isPlay == 2) {
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(0)
            }
            if (it == R.id.activity_play_bar_scroll_up.toString()) {
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(0)
            }
            if (it == R.id.activity_play_bar_scroll_down.toString()) {
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(View.GONE)
            }
            if (it == "2131362611") {
                ztPay = 1
            }
        }
        // Counts one course_detail event with the statistics SDK on each creation.
        StatService.onEvent(this, "course_detail", "课程", 1)
        // Posts the play event, then sets the play bar from whether a stored track title exists: a
        // non-empty title shows it (0 is VISIBLE) and an empty one hides it.
        onPlayView()
    }

    fun onPlayView() {
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(0)
        } else {
            findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(View.GONE)
        }
    }

    /**
     * After onCreate both ztPay and loginStatus are 0, so the first resume does not repeat the
     * load onCreate started. Later resumes reload after an announced cash-register trip (ztPay 1)
     * or a login requested by a buy button (loginStatus 1 or 2). Only ztPay is cleared here. The
     * share timer is restarted because onPause cancels it.
     */
    override fun onResume() {
        super.onResume()
        if (ztPay == 1 || loginStatus != 0) {
            mPresenter.loadCourseDetails(course_id)
            ztPay = 0
        }
        if (timer == null) {
            startShareTimer()
        }
    }

    /**
     * The timer is stopped first so further ticks stop changing the count being reported. The
     * report carries type "1", this course id and the current count; for example, pausing 1.5 s
     * after a fresh start sends 3, because the ticks at 0 s and 1 s raised it from 1. The count is
     * then reset to 1.
     */
    override fun onPause() {
        cancelShareTimer()
        val pt = topicParams()
        pt.device_id = com.zd.university.library.getDeviceId()
        pt.item_id = course_id.toString()
        pt.behavior_type = "1"
        pt.behavior_weight = behaviorWeight.toString()
        pt.behavior_content = ""
        mPresenter.onPointCourse(pt)
        behaviorWeight = 1
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Price sent to the share dialog under key5. It stays 0.0 until a load with course data
     * succeeds.
     */
    var salePrice = 0.00
    var vipPrice = 0.00

    /**
     * Success requires code 1 and non-null data. On success, a null common skips the header,
     * prices and coupons, but the pager is still bound. Any other result shows the server message
     * with a retry action that shows loading and reloads the same course id, and also toasts the
     * message.
     */
    override fun onResponseCourseDetails(result: CourseDetailsResult) {
        if (result.code == 1 && result.data != null) {
            if (result.data != null) {
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).showContent()
                result.data?.chapter_id = chapter_id
                if (result.data!!.common != null) {
                    courseFlag = result.data?.common!!.courseFlag
                    LogUtil.log("课程是否免费：" + result.data?.common!!.courseFlag)
                    bindCourseDetails(result.data!!)
                    // A negative salePrice falls back to the list price; for example, salePrice -1
                    // with price 99 gives 99. This is the salePrice the share dialog later
                    // receives under key5.
                    if (result.data?.common!!.salePrice < 0) {
                        salePrice = result.data?.common!!.price
                    } else {
                        salePrice = result.data?.common!!.salePrice
                    }
                    vipPrice = result.data?.common!!.vipPrice

                    // Cleared because the "¥" and the estimate are appended further down. Without
                    // this, every reload would add them again.
                    findViewById<TextView>(R.id.course_coupon_estimate_tv).text = ""
                    if (courseFlag == 0) {
                        // 免费课程
                        findViewById<ConstraintLayout>(R.id.course_coupon_constraintlayout).visibility =
                            View.GONE
                    } else {
                        // The server list replaces whatever the coupon dialog returned earlier.
                        val ds = result.data!!.couponList
                        couponList = ds

                        // 是否已购买
                        if (result.data?.common!!.isBuy) {
                            findViewById<ConstraintLayout>(R.id.course_coupon_constraintlayout).visibility =
                                View.GONE
                        } else {
                            // The coupon row is visible only for an unpurchased paid course with
                            // at least one coupon.
                            if (result.data!!.couponList.isNotEmpty()) {
                                findViewById<ConstraintLayout>(R.id.course_coupon_constraintlayout).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ConstraintLayout>(R.id.course_coupon_constraintlayout).visibility =
                                    View.GONE
                            }

                            // Attached whenever the course is unpurchased, even while the row is
                            // hidden. The dialog receives the current couponList and answers under
                            // request code 2.
                            findViewById<ConstraintLayout>(R.id.course_coupon_constraintlayout).setOnClickListener {
                                // 点击跳转优惠券弹窗
                                val intent = Intent(this, CouponDialogActivity::class.java)
                                intent.putParcelableArrayListExtra(ZDActivity.key1, couponList)
                                startActivityForResult(intent, 2)
                            }
                        }
                    }
                    // 优惠券标签
                    findViewById<LinearLayout>(R.id.course_coupon_tag_layout).removeAllViews()


                    var maxScore = 0
                    // Tag views are rebuilt on each load, because the layout was emptied just
                    // above. The loop runs once per tag and reads the coupon at the same index, so
                    // couponList needs at least as many entries as couponTags. For example, five
                    // tags produce three views.
                    val tagSize = result.data!!.couponTags.size

                    for (i in 0 until tagSize) {
                        // 获取最大优惠券
                        if (maxScore < result.data!!.couponList[i].reduceAmount) {
                            maxScore = result.data!!.couponList[i].reduceAmount
                        }

                        if (i <= 2) { // 最多显示三条标签
                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // The dp_6 dimension, converted to pixels, serves as the left margin
                            // and as both horizontal paddings.
                            params.leftMargin = with(ViewExtensions) { dimenToPx(R.dimen.dp_6) }
                            val tagView = TextView(this)
                            tagView.textSize = 11f
                            tagView.setPadding(
                                with(ViewExtensions) { dimenToPx(R.dimen.dp_6) },
                                0,
                                with(ViewExtensions) { dimenToPx(R.dimen.dp_6) },
                                0
                            )
                            tagView.gravity = Gravity.CENTER
                            // A coupon with a useLimitAmount of 0 gets brown text on a gold frame.
                            // Any other amount gets red text on a red frame.
                            if (result.data!!.couponList[i].useLimitAmount == 0) {
                                // 奖励优惠券
                                with(ViewExtensions) { tagView.setTextColorRes(R.color.color_brown) }
                                tagView.setBackgroundResource(R.mipmap.icon_course_detail_coupon_gold_frame)
                            } else {
                                // 满减优惠券
                                with(ViewExtensions) { tagView.setTextColorRes(R.color.color_red) }
                                tagView.setBackgroundResource(R.mipmap.icon_course_detail_coupon_red_frame)
                            }
                            tagView.text = "${result.data!!.couponTags[i]}"
                            tagView.layoutParams = params
                            findViewById<LinearLayout>(R.id.course_coupon_tag_layout).addView(
                                tagView
                            )
                        }
                    }
                    // The estimate reads "¥" followed by the formatted couponPredict, appended to
                    // the text view cleared near the start of this method.
                    val czh = priceSpan(result.data!!.couponPredict.toString(), 0)
                    findViewById<TextView>(R.id.course_coupon_estimate_tv).append("¥")

                    findViewById<TextView>(R.id.course_coupon_estimate_tv).append(czh)
                }

                // Runs on every successful load, including when common is null, so the tabs always
                // receive the latest data.
                bindViewPager(result)
            } else {
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).showStatus(
                    result.message + "",
                    R.mipmap.icon_default_none_course
                )
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).showStatusClick().setOnClickListener {
                    findViewById<StatusView>(R.id.activityCourseDetailsStatus).showLoading()
                    mPresenter.loadCourseDetails(course_id)
                }
            }
        } else {
            findViewById<StatusView>(R.id.activityCourseDetailsStatus).showStatus(
                result.message + "",
                R.mipmap.icon_default_none_course
            )
            findViewById<StatusView>(R.id.activityCourseDetailsStatus).showStatusClick().setOnClickListener {
                findViewById<StatusView>(R.id.activityCourseDetailsStatus).showLoading()
                mPresenter.loadCourseDetails(course_id)
            }
            ToastHelper.showText(result.message)
        }
    }

    /**
     * ViewPager数据绑定
     */
    private fun bindViewPager(result: CourseDetailsResult) {
        // Two fixed tabs, 介绍 and 目录. The first load builds the adapter and configures the
        // indicator. Later loads only pass new data to the same adapter and select tab 1 again.
        val titles = ArrayList<VPIndicatorBean>()
        titles.add(VPIndicatorBean("介绍", ""))
        titles.add(VPIndicatorBean("目录", ""))
        if (result.data != null) {
            if (adapter == null) {
                adapter = CourseDetailsPagerAdapter(supportFragmentManager, result.data!!, titles)
                viewPager.adapter = adapter
                // With only two pages, a limit of 2 keeps both fragments alive while the user
                // switches tabs.
                viewPager.offscreenPageLimit = 2
                vplayout.setViewPager(viewPager)
                vplayout.setItemTextSize(16, 16)
                vplayout.setItemTextColor(
                    resources.getColor(R.color.color_black),
                    resources.getColor(R.color.color_theme)
                )
                vplayout.setItemCount(titles.size)
                vplayout.setTabItemTitles(titles)
                if (is_purchased) {
                    vplayout.setCurrentItem(1)
                } else {
                    vplayout.setCurrentItem(1)
                }
                vplayout.setVisibleTabCount(2)
                vplayout.visibility = View.VISIBLE
                goneLayout1.visibility = View.VISIBLE
                goneLayoutLayout.visibility = View.VISIBLE
                goneLine.visibility = View.GONE
            } else {
                LogUtil.log("星河课程：vp数据绑定刷新")
                // Reuses the existing fragments instead of creating a new adapter, so the
                // indicator setup above runs only once.
                adapter?.updateData(result.data!!)
                if (is_purchased) {
                    vplayout.setCurrentItem(1)
                } else {
                    vplayout.setCurrentItem(1)
                }
            }
        }
    }

    /**
     * Sends the same behavior report as onPause and resets the counter, stops the share timer, and
     * then leaves through the base onBack. The back icon and the system back key both come here.
     */
    override fun onFinshBack() {
        val pt = topicParams()
        pt.device_id = com.zd.university.library.getDeviceId()
        pt.item_id = course_id.toString()
        pt.behavior_type = "1"
        pt.behavior_weight = behaviorWeight.toString()
        pt.behavior_content = ""
        mPresenter.onPointCourse(pt)
        behaviorWeight = 1
        cancelShareTimer()
        onBack()
    }

    override fun onAutoLogin() {
        onGetAutoLoginConfigActivity()
    }

    /**
     * System back takes the same path as the header's back icon, so the behavior report is sent
     * either way.
     */
    override fun onBackPressed() {
        onFinshBack()
    }

    /**
     * Shows a loading dialog, then sends a delete request if the course is marked collected and an
     * add request otherwise. The response callbacks update is_Collection.
     */
    override fun onCollection() {
        LoadingDialogUtil.showLoading(this)
        if (is_Collection) {
            mPresenter.onRequestDeleteCollection(course_id.toString())
        } else {
            mPresenter.addCollection(course_id.toString())
        }
    }

    /**
     * Starts the share chain: loadShareInfo, then onResponseShare opens ShareDialogActivity
     * (request 7), and onActivityResult finally builds the poster.
     */
    override fun onShareDialog() {
        LoadingDialogUtil.showLoading(this)
        mPresenter.loadShareInfo(course_id)
    }

    /** 分享海报 */
    override fun onResponseShare(result: CourseShareResult) {
        LoadingDialogUtil.dismissLoading()
        // On success the share dialog receives the whole response under key1, then 1, true,
        // courseFlag and salePrice under key2 to key5. Its result comes back under request code 7.
        if (result.code == 1 && result.data != null) {
            var mResult = CourseShareResult()
            mResult.data = result.data
            mResult.point_id = course_id
            val intent = Intent(this, ShareDialogActivity::class.java)
            intent.putExtra(ZDActivity.key1, result)
            intent.putExtra(ZDActivity.key2, 1)
            intent.putExtra(ZDActivity.key3, true)
            intent.putExtra(ZDActivity.key4, courseFlag)
            intent.putExtra(ZDActivity.key5, salePrice)
            startActivityForResult(intent, 7)
            LogUtil.log("这是课程价格：$vipPrice--$salePrice------------------------")
            StatService.onEvent(this, "course_share", "课程", 1)
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Code 1 marks the course collected. Any other code leaves it uncollected.
     */
    override fun onResponseAddCollection(result: SMResult) {
        ToastHelper.showText(result.message)
        is_Collection = result.code == 1
    }

    /**
     * Code 1 clears the collected flag. Any other code keeps it set, since a delete is sent only
     * while the course is collected.
     */
    override fun onResponseDeleteCollection(smResult: SMResult) {
        ToastHelper.showText(smResult.message)
        is_Collection = !(smResult.code == 1)
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded for every request code before this screen checks its own codes, so the share
        // SDK also sees results of the activities it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        LogUtil.log("星河学堂PLAY:优惠券列表")

        /** 优惠券列表 */
        if (requestCode == 2 && data != null) {
            // A non-null "couponBean" list replaces couponList. A missing extra keeps the old
            // list.
            val coupons = data.getParcelableArrayListExtra<CouponBean>("couponBean")
            LogUtil.log("测试星河学堂优惠券弹窗领取返回数据：$coupons")
            if (coupons != null) {
                couponList = coupons
            }
        }

        /** 海报数据 */
        if (requestCode == 7 && data != null) {
            // The poster dialog gets the data from the "result" parcel together with a bitmap of
            // the header image. Its positions are 0 save, 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QQ, 4 QZONE
            // and 5 close.
            val shareResult = data.getParcelableExtra<CourseShareResult>("result")
            LogUtil.log("测试海报数据L" + shareResult)
            val bitmap = viewToBitmap(detailsImg)
            val dialogPoster = PostersShareDialog(this, shareResult?.data, bitmap)
            dialogPoster.show()
            dialogPoster.setOnShareListener(object : ShareListener {
                override fun onShareType(position: Int) {
                    when (position) {
                        0 -> {
                            val rxPermissions = RxPermissions(this@CourseDetailsActivity)
                            val requester = RxPermissionRequester(this@CourseDetailsActivity, rxPermissions)
                            val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            // A non-zero checkPermission result shows the explanation dialog and
                            // hands the save to SavePosterDialogListener. Zero renders the poster
                            // layout to a bitmap and saves it to the gallery straight away.
                            if (requester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                                val dialog = RxPermissionDialog(
                                    this@CourseDetailsActivity,
                                    ZDDialogResult(
                                        "星河学堂权限申请",
                                        "当前功能需要外部存储的读写权限，将保存照片至相册",
                                        "授权",
                                        "取消"
                                    )
                                )
                                dialog.show()
                                dialog.setDialogCallback(SavePosterDialogListener(Ref.ObjectRef<RxPermissionDialog>().apply { element = dialog }, requester, permissions, dialogPoster, this@CourseDetailsActivity))
                            } else {
                                val posterLayout = dialogPoster.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                saveImageToGallery(viewToBitmap(posterLayout), this@CourseDetailsActivity)
                            }
                        }
                        5 -> {
                            dialogPoster.dismiss()
                        }
                        1 -> {
                            // Each platform option first asks the share SDK whether that app is
                            // installed. If it is, the poster layout is rendered to a bitmap and
                            // shared after the storage check; otherwise a toast asks the user to
                            // install the client.
                            if (UMShareAPI.get(this@CourseDetailsActivity).isInstall(this@CourseDetailsActivity, SHARE_MEDIA.WEIXIN)) {
                                val posterLayout = dialogPoster.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                val posterBitmap = viewToBitmap(posterLayout)
                                checkStoragePermissionAndShare(posterBitmap, SHARE_MEDIA.WEIXIN, shareResult?.data)
                            } else {
                                ToastHelper.showText("请先安装微信客户端")
                            }
                        }
                        2 -> {
                            if (UMShareAPI.get(this@CourseDetailsActivity).isInstall(this@CourseDetailsActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                val posterLayout = dialogPoster.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                val posterBitmap = viewToBitmap(posterLayout)
                                checkStoragePermissionAndShare(posterBitmap, SHARE_MEDIA.WEIXIN_CIRCLE, shareResult?.data)
                            } else {
                                ToastHelper.showText("请先安装微信客户端")
                            }
                        }
                        3 -> {
                            if (UMShareAPI.get(this@CourseDetailsActivity).isInstall(this@CourseDetailsActivity, SHARE_MEDIA.QQ)) {
                                val posterLayout = dialogPoster.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                val posterBitmap = viewToBitmap(posterLayout)
                                checkStoragePermissionAndShare(posterBitmap, SHARE_MEDIA.QQ, shareResult?.data)
                            } else {
                                ToastHelper.showText("请先安装QQ客户端")
                            }
                        }
                        4 -> {
                            if (UMShareAPI.get(this@CourseDetailsActivity).isInstall(this@CourseDetailsActivity, SHARE_MEDIA.QZONE)) {
                                val posterLayout = dialogPoster.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                val posterBitmap = viewToBitmap(posterLayout)
                                checkStoragePermissionAndShare(posterBitmap, SHARE_MEDIA.QZONE, shareResult?.data)
                            } else {
                                ToastHelper.showText("请先安装QQ客户端")
                            }
                        }
                    }
                }
            })
        }
    }

    /** 课程详情头部与底部栏 */
    @SuppressLint("SetTextI18n")
    private fun bindCourseDetails(data: CourseDetailsData) {
        // 课程头
        val common = data.common
        // Header fields are set from common with safe calls, so a null common only blanks them.
        // Each reload binds everything again.
        detailsImg.setImageURI(common?.masterImgUrl)
        details_titleTv.text = common?.title
        // 副标题
        details_subTv.text = common?.subhead
        // The teacher label shows only when teacherInfo exists with a non-empty name and title. A
        // teacher missing those still fills the avatar, name and title views below.
        if (common?.teacherInfo != null && common!!.teacherInfo!!.name.isNotEmpty() && common!!.teacherInfo!!.title.isNotEmpty()) {
            details_t_teacher.visibility = View.VISIBLE
        } else {
            details_t_teacher.visibility = View.GONE
        }
        if (common?.teacherInfo != null) {

            details_tImageView.setImageURI(
                common!!.teacherInfo?.avatar,
                true,
                false,
                R.mipmap.icon_default_photo_place
            )
            details_tnameTv.text = common!!.teacherInfo!!.name
            details_tzwTv.text = common!!.teacherInfo!!.title
        } else {
            details_t_teacher.visibility = View.GONE
        }
        // teacherInfo is checked at click time. The teacher id is passed under key2.
        detailsTeacherLayout.setOnClickListener {
            if (common?.teacherInfo != null) {
                ActivityLauncher.start(
                    this, HomeTypeActivity::class.java, ZDActivity.key2 to common!!.teacherInfo?.id
                )
            }
        }

        // 学习人数 & 更新信息
        details_joinTv.text = ""
        // Both count lines are cleared and then appended, with the counts in the theme color. A
        // null common makes the count read "null".
        details_joinTv.append(
            colorSpan(this, common?.studyTotal.toString(), R.color.color_theme, 0, 0)
        )
        details_joinTv.append("人加入学习")
        details_updateTv.text = ""
        val orderUpdate = colorSpan(this, common?.updateTotal.toString(), R.color.color_theme, 0, 0)
        val orderTotal = colorSpan(this, common?.chapterTotal.toString(), R.color.color_theme, 0, 0)
        // Equal counts give "共12节". With 8 of 12 chapters updated, the text is "已更新8节/共12节".
        if (common?.updateTotal == common?.chapterTotal) {
            details_updateTv.append("共")
            details_updateTv.append(orderTotal)
            details_updateTv.append("节")
        } else {
            details_updateTv.append("已更新")
            details_updateTv.append(orderUpdate)
            details_updateTv.append("节/共")
            details_updateTv.append(orderTotal)
            details_updateTv.append("节")
        }

        // 底部栏

        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { p0, p1 -> onAppBarOffsetChanged(p0, p1) })

        // Toolbar title. applyAppBarState shows it only while the bar is collapsed.
        titleTv.text = common?.title
        LogUtil.log("课程onBindUI>>>>" + common?.courseFlag)
        // Type 0 hides the bottom bar. Types 1 and 2 decide below. Any other value leaves the bar
        // as it was.
        when (common?.courseFlag) {
            0 -> {//免费
                bottom_relyout.visibility = View.GONE
            }
            1 -> {
                // A stored isVip of 1 hides the bar for this type, as does a course already
                // bought.
                val isVIP = createDialogBuilder(this).getInt(StorageKeys.isVip)
                if (common!!.isBuy) {
                    bottom_relyout.visibility = View.GONE
                } else if (isVIP == 1) {
                    bottom_relyout.visibility = View.GONE
                } else {
                    LogUtil.log("课程onBindUI>>isVIP>>$isVIP--$loginStatus")
                    // loginStatus 1 comes from onVipFreeStudyClick before a login. After the
                    // reload, the VIP page opens only if a token is now stored, and the flag is
                    // cleared either way.
                    if (loginStatus == 1) {
                        loginStatus = 0
                        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
                            val vipLevel = createDialogBuilder(this).getInt(StorageKeys.isVip)
                            if (vipLevel == 0) {
                                ActivityLauncher.start(
                                    this, PersonFirstMyVIPActivity::class.java
                                )
                            } else {
                                ActivityLauncher.start(
                                    this, PersonMyVIPActivity::class.java
                                )
                            }
                        }
                    }
                    // While the bar is visible the pager gets 49 dp of bottom padding, and the
                    // play bar is shown again if a track title is stored.
                    bottom_relyout.visibility = View.VISIBLE
                    viewPager.setPadding(0, 0, 0, with(ViewExtensions) { dpToPx(49) })
                    if (PlayNotification.playParams.title.isNotEmpty()) {
                        findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(0, true)
                    }
                    bottom_price.text =
                        common!!.salePrice.formatDecimal().formatCurrencyFromString() + " 购买"
                    bottom_vip_price.text = "VIP会员免费学"
                    // 课程单购价格
                    bottom_price.setOnClickListener { v ->
                        onCashBuyClick(v)
                    }
                    bottom_vip_price.setOnClickListener { v ->
                        onVipFreeStudyClick(v)
                    }
                }
            }
            2 -> {
                val isVIP = createDialogBuilder(this).getInt(StorageKeys.isVip)

                if (common!!.isBuy) {
                    bottom_relyout.visibility = View.GONE
                } else {
                    bottom_relyout.visibility = View.VISIBLE
                    viewPager.setPadding(0, 0, 0, with(ViewExtensions) { dpToPx(49) })
                    if (PlayNotification.playParams.title.isNotEmpty()) {
                        findViewById<StatusView>(R.id.activityCourseDetailsStatus).updatePlayBar(0, true)
                    }
                    // loginStatus 2 comes from onVipBuyClick or onCouponBuyClick. With a stored
                    // token, level 0 opens PersonFirstMyVIPActivity, level 1 posts the reload
                    // event and opens the cash register, and any other level opens
                    // PersonMyVIPActivity.
                    if (loginStatus == 2) {
                        loginStatus = 0
                        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
                            val vipLevel = createDialogBuilder(this).getInt(StorageKeys.isVip)
                            when (vipLevel) {
                                0 -> {
                                    ActivityLauncher.start(
                                        this, PersonFirstMyVIPActivity::class.java
                                    )
                                }
                                1 -> {
                                    RxUtil.post("2131362611")
                                    ActivityLauncher.start(
                                        this, CashRigisterActivity::class.java, ZDActivity.key1 to course_id.toString(), ZDActivity.key3 to liveId
                                    )
                                }
                                else -> {
                                    ActivityLauncher.start(
                                        this, PersonMyVIPActivity::class.java
                                    )
                                }
                            }
                        }
                    }
                    // For a stored isVip of 1, the price button turns gray and its listener does
                    // nothing, while the VIP-price button reaches the cash register through
                    // onCouponBuyClick. Otherwise the price button keeps the theme color and buys
                    // through onBuyClick, and the VIP-price button leads to the VIP pages.
                    if (isVIP == 1) {
                        bottom_price.text =
                            common!!.salePrice.formatDecimal().formatCurrencyFromString() + " 购买"
                        bottom_vip_price.text = "VIP会员价 ${common!!.vipPrice.formatDecimal().formatCurrencyFromString()}"
                        bottom_price.setBackgroundResource(R.color.color_gray_c0)
                        // 课程单购价格
                        bottom_vip_price.setOnClickListener { v ->
                            onCouponBuyClick(v)
                        }
                        bottom_price.setOnClickListener { }
                    } else {
                        bottom_price.text =
                            common!!.salePrice.formatDecimal().formatCurrencyFromString() + " 购买"
                        bottom_vip_price.text = "VIP会员价 ${common!!.vipPrice.formatDecimal().formatCurrencyFromString()}"
                        bottom_price.setBackgroundResource(R.color.color_theme)
                        // 课程单购价格
                        bottom_vip_price.setOnClickListener { v ->
                            onVipBuyClick(v)
                        }
                        bottom_price.setOnClickListener { v ->
                            onBuyClick(v)
                        }
                    }
                }
            }
        }
    }

    /**
     * Last state applied to the toolbar. It starts as IDLE, so the first offset callback at 0
     * applies EXPANDED.
     */
    private var appBarState = State.IDLE

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    private fun onAppBarOffsetChanged(p0: AppBarLayout?, p1: Int) {
        if (p0 != null) {
            updateAppBarState(p0, p1)
        }
    }

    /**
     * With a totalScrollRange of 600, an offset of 0 is EXPANDED, -300 to -600 is COLLAPSED, and
     * -1 to -299 is IDLE. Integer division makes a range of 601 use 300 as well. applyAppBarState
     * runs only on a change, so the system bars are not reinitialized on every scroll frame.
     */
    private fun updateAppBarState(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when {
            verticalOffset == 0 -> {
                if (appBarState != State.EXPANDED) {
                    applyAppBarState(State.EXPANDED)
                }
                appBarState = State.EXPANDED
            }
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange / 2 -> {
                if (appBarState != State.COLLAPSED) {
                    applyAppBarState(State.COLLAPSED)
                }
                appBarState = State.COLLAPSED
            }
            else -> {
                if (appBarState != State.IDLE) {
                    applyAppBarState(State.IDLE)
                }
                appBarState = State.IDLE
            }
        }
    }

    /**
     * IDLE changes nothing visible, so the last look stays. For example, scrolling back from
     * collapsed to -200 keeps the white toolbar until the offset reaches 0.
     */
    private fun applyAppBarState(state: State) {
        when (state) {
            State.EXPANDED -> {
                //expand
                ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarDarkFont(false).init()
                toolbar.setBackgroundResource(R.color.transparent)
                titleTv.visibility = View.GONE
                img_back.setImageResource(R.mipmap.icon_back_whilt_gray_bg)
                img_share.setImageResource(R.mipmap.icon_share_whilt_gray_bg)
                img_share_ts.setImageResource(R.mipmap.icon_course_detail_share_whilt_z)
            }
            State.COLLAPSED -> {
                //collapse
                ImmersionBar.with(this).navigationBarColor(R.color.white).statusBarDarkFont(true).init()
                toolbar.setBackgroundResource(R.color.white)
                titleTv.visibility = View.VISIBLE
                img_back.setImageResource(R.mipmap.icon_back)
                img_share.setImageResource(R.mipmap.icon_course_share)
                img_share_ts.setImageResource(R.mipmap.icon_course_detail_share_black_z)
            }
            else -> {
                //mid
                LogUtil.log("阿木课程数据TITLE---中间状态")
            }
        }
    }

    /** 会员专享价购买 */
    private fun onVipBuyClick(it: View?) {
        // With a stored token, opens the first-time VIP page for level 0 and the VIP page
        // otherwise. Without a token, it records loginStatus 2 before login, so the reload
        // afterwards resumes the type-2 flow in bindCourseDetails.
        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
            val vipLevel = createDialogBuilder(this).getInt(StorageKeys.isVip)
            if (vipLevel == 0) {
                ActivityLauncher.start(this, PersonFirstMyVIPActivity::class.java)
            } else {
                ActivityLauncher.start(this, PersonMyVIPActivity::class.java)
            }
        } else {
            loginStatus = 2
            onGetAutoLoginConfigActivity()
        }
    }

    /**
     * Posting the event sets ztPay to 1, so returning from the cash register reloads the details.
     * The course id goes as a string under key1 and liveId under key3. Without a token,
     * loginStatus 2 is recorded before login.
     */
    private fun onCouponBuyClick(it: View?) {
        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
            RxUtil.post("2131362611")
            ActivityLauncher.start(
                this, CashRigisterActivity::class.java, ZDActivity.key1 to course_id.toString(), ZDActivity.key3 to liveId
            )
        } else {
            loginStatus = 2
            onGetAutoLoginConfigActivity()
        }
    }

    /**
     * Same routing as onVipBuyClick, but it records loginStatus 1, which the type-1 branch of
     * bindCourseDetails resumes after login.
     */
    private fun onVipFreeStudyClick(it: View?) {
        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
            val vipLevel = createDialogBuilder(this).getInt(StorageKeys.isVip)
            if (vipLevel == 0) {
                ActivityLauncher.start(this, PersonFirstMyVIPActivity::class.java)
            } else {
                ActivityLauncher.start(this, PersonMyVIPActivity::class.java)
            }
        } else {
            loginStatus = 1
            onGetAutoLoginConfigActivity()
        }
    }

    /** 普通支付 */
    private fun onCashBuyClick(it: View?) {
        // Unlike the VIP buttons, no loginStatus is recorded, so nothing continues the purchase
        // after login. It also passes 0.0 under key2, which onBuyClick does not.
        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
            // Posting the event before launching sets ztPay, so onResume reloads the details when
            // the user returns.
            RxUtil.post("2131362611")
            ActivityLauncher.start(
                this,
                CashRigisterActivity::class.java,
                ZDActivity.key1 to course_id.toString(),
                ZDActivity.key2 to 0.0,
                ZDActivity.key3 to liveId
            )
        } else {
            onGetAutoLoginConfigActivity()
        }
    }

    /**
     * Same launch as onCashBuyClick without the key2 extra. A missing token leads to login without
     * any loginStatus being recorded.
     */
    private fun onBuyClick(it: View?) {
        if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()) {
            RxUtil.post("2131362611")
            ActivityLauncher.start(
                this, CashRigisterActivity::class.java, ZDActivity.key1 to course_id.toString(), ZDActivity.key3 to liveId
            )
        } else {
            onGetAutoLoginConfigActivity()
        }
    }

    /**
     * Same storage check as the poster save. A non-zero result shows the explanation dialog and
     * gives ShareDialogListener the dialog, the requester, the permissions, this activity, the
     * bitmap, the platform and the course. Zero shares at once.
     */
    private fun checkStoragePermissionAndShare(
        bitmap: Bitmap?,
        shareMedia: SHARE_MEDIA,
        course: CourseShareData?
    ) {
        val rxPermissions = RxPermissions(this)
        val requester = RxPermissionRequester(this, rxPermissions)
        val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (requester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            val dialog = RxPermissionDialog(
                this, ZDDialogResult(
                    "星河学堂权限申请",
                    "当前功能需要外部存储的读写权限，将保存照片至相册",
                    "授权",
                    "取消"
                )
            )
            dialog.show()
            dialog.setDialogCallback(ShareDialogListener(Ref.ObjectRef<RxPermissionDialog>().apply { element = dialog }, Ref.ObjectRef<RxPermissionRequester>().apply { element = requester }, permissions, this, bitmap, shareMedia, course))
        } else {
            doShare(bitmap, shareMedia, course)
        }
    }

    /** 分享逻辑 */
    fun doShare(bitmap: Bitmap?, shareMedia: SHARE_MEDIA, course: CourseShareData?) {
        // The same bitmap serves as both the shared image and its thumbnail. The outcome is
        // reported to ShareResultListener.
        LogUtil.log("星河分享baseActivity分享成功或者失败")
        val image = UMImage(this, bitmap)
        image.setThumb(UMImage(this, bitmap))
        ShareAction(this).withMedia(image).setPlatform(shareMedia)
            .setCallback(ShareResultListener(course, this)).share()
    }

    /**
     * Share callbacks: success toasts 分享成功, errors are only logged, and cancel shows nothing.
     */
    class ShareResultListener(course: CourseShareData?, activity: CourseDetailsActivity) : UMShareListener {

        private var activity = activity
        private var share_course: String? = null

        override fun onStart(p0: SHARE_MEDIA) {
            if (p0 == SHARE_MEDIA.MORE) {
                return
            }
        }

        /**
         * Called by the share SDK when the share completes for platform p0.
         */
        override fun onResult(p0: SHARE_MEDIA) {
            LogUtil.log("课程详情onResultCourse分享onResult$p0--$share_course------------------------")
            ToastHelper.showText("分享成功")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            LogUtil.log("课程详情onResultCourse分享onError" + "${p1?.message}" + "--$share_course------------------------")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
        }
    }

}
