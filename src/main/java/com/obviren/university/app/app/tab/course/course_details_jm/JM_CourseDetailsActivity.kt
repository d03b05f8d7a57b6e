/*
 * Shows one course's details screen. The course id comes from an "extraMap" JSON extra or an int
 * extra, and the presenter is asked for the details. Its onResponse callbacks then fill the
 * header, a tab pager, the collection state or the share dialog. While the screen is resumed, a
 * Timer raises stayWeight once a second; onPause and onFinshBack send it as a behaviour report
 * through onPointCourse and reset it to 1. Events posted through RxUtil switch the tab and show or
 * hide the play bar, and ztPay makes the next onResume reload the details after a checkout.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.baidu.mobstat.StatService
import com.gyf.barlibrary.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.DialogHelper
import com.zd.university.library.AppLogger
import com.zd.university.library.ToastUtil
import com.zd.university.library.HttpClient
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.course.course_details_jm.adapter.CourseDetailsPagerAdapter
import com.obviren.university.app.app.tab.course.course_details_jm.contract.CourseDetailsPresenter
import com.obviren.university.app.app.tab.course.course_details_jm.contract.CourseDetailsView
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity
import java.util.Timer
import java.util.TimerTask
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * CancelAdapt opts this screen out of AutoSize's screen adaptation.
 */
class JM_CourseDetailsActivity : BaseJMActivity<CourseDetailsView, CourseDetailsPresenter>(), CourseDetailsView, CancelAdapt {
    /**
     * Chooses between a delete and an add request in onCollection, and is rewritten from each
     * response's code.
     */
    var is_Collection = false
    /**
     * -1 means no course id was passed, and then onCreate sends no details request.
     */
    var course_id = -1

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Starts at 1 and returns to 1 after every report, so each report covers only the time since
     * the last one.
     */
    private var stayWeight = 1

    /**
     * Built with getRequest() when the activity is constructed; setMPresenter can replace it.
     */
    private var presenter: CourseDetailsPresenter = CourseDetailsPresenterImpl(getRequest())

    override fun setMPresenter(presenter: CourseDetailsPresenter) {
        this.presenter = presenter
    }

    override fun getMPresenter(): CourseDetailsPresenter {
        return presenter
    }

    /**
     * Read from the intent in onCreate; in onBindViewPage both branches select tab index 1.
     */
    var is_purchased = false

    /**
     * Assigned in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: JM_CourseDetailsUI<JM_CourseDetailsActivity>

    /**
     * Forwards the result to the share SDK so it can finish a share started from this screen.
     */
    override fun onActivityResult(requestCode: kotlin.Int, resultCode: kotlin.Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //  Share.
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Stays null until the first bind with data, and its null check chooses between full pager
     * setup and updateData.
     */
    var adapter: CourseDetailsPagerAdapter? = null

    /**
     * On the first call it builds the two titles and sets up the pager and indicator. Later calls
     * only push new data into the existing adapter, so titles and indicator settings stay as first
     * set.
     */
    fun onBindViewPage(result: JM_CourseDetailsResult) {
        val tabStr = mutableListOf<String>()
        tabStr.add("介绍")
        if (result.data != null) {
            val vipCount = if (result.data == null) 0 else if (result.data!!.common == null) 0 else result.data!!.common!!.updateTotal
            val audioCount = if (result.data == null) 0 else if (result.data!!.common == null) 0 else result.data!!.common!!.chapterTotal
            if (adapter == null) {
                tabStr.add("目录")
                adapter = CourseDetailsPagerAdapter(supportFragmentManager, result.data!!, tabStr)
                ui.getViewPager().adapter = adapter
                // With only two pages, a limit of 2 keeps both fragments alive while switching
                // tabs.
                ui.getViewPager().offscreenPageLimit = 2
                ui.getTabIndicator().setViewPager(ui.getViewPager())
                ui.getTabIndicator().setItemTextSize(16, 16)
                ui.getTabIndicator().setItemTextColor(resources.getColor(R.color.black_333), resources.getColor(R.color.app_theme_color))
                ui.getTabIndicator().setItemCount(tabStr.size)
                ui.getTabIndicator().setTabItemTitles(tabStr)
                if (is_purchased) {
                    ui.getTabIndicator().setCurrentItem(1)
                } else {
                    ui.getTabIndicator().setCurrentItem(1)
                }
                // Matches the two titles added above.
                ui.getTabIndicator().setVisibleTabCount(2)
                ui.getTabIndicator().visibility = View.VISIBLE
                ui.getGoneLayoutView().visibility = View.VISIBLE
                ui.getGoneLayoutLayout().visibility = View.VISIBLE
                ui.getGoneLine().visibility = View.GONE
            } else {
                // Refresh path, for example when onResume reloads after a checkout: only the data
                // changes.
                AppLogger.log("陈明课程：数据绑定刷新")
                adapter?.updateData(result.data!!)
                if (is_purchased) {
                    ui.getTabIndicator().setCurrentItem(1)
                } else {
                    ui.getTabIndicator().setCurrentItem(1)
                }
            }
        }
    }

    var extraMap: String? = null
    var extraMapResult: ChapterMultiMediaExtraMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts PlayAudioService each time this screen is created.
        startService(Intent(this, PlayAudioService::class.java))
        ImmersionBar.with(this).l(R.color.transparent).h(R.color.gray_f9f9).i(false).g()
        ui = JM_CourseDetailsUI(this)
        ui.setContentView(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.b(this, ui.getToolbar())
        }
        // When the extraMap extra exists, its parsed course_id wins and the int extra is not read.
        extraMap = intent.getStringExtra("extraMap")
        if (extraMap != null) {
            extraMapResult = JsonUtil.fromJson(extraMap.toString(), ChapterMultiMediaExtraMap::class.java)
            this.course_id = extraMapResult!!.course_id.toInt()
        } else {
            this.course_id = intent.getIntExtra(ZDActivity.courseIdKey, -1)
        }
        is_purchased = intent.getBooleanExtra(ZDActivity.purchasedKey, false)
        // The loading dialog shown here is hidden in onResponseCourseDetails.
        if (ztPay == 0) {
            if (this.course_id != -1) {
                DialogHelper.showLoading(this)
                getMPresenter().requestCourseDetails(this.course_id)
            }
        }
        // React to tab and play bar events posted through RxUtil
        RxUtil.subscribe(String::class.java, getDisposables()) {
            // Events are strings of resource ids, so each check compares against the id converted
            // to a string.
            if (it == R.id.course_details_audition.toString()) {
                ui.getTabIndicator().setCurrentItem(1)
            }
            if ("${R.id.activity_play}" == it) {
                var playStatus = AppState.PlayStatusHolder.current().isPlay
                // The play bar is shown only when the holder's isPlay equals 2.
                if (playStatus == 2) {
                    ui.updatePlayBar(View.GONE, View.VISIBLE, this)
                }
            }
            if ("${R.id.activity_play_bar_scroll_up}" == it) {
                ui.updatePlayBar(View.GONE, View.VISIBLE, this)
            }
            if ("${R.id.activity_play_bar_scroll_down}" == it) {
                ui.updatePlayBar(View.GONE, View.GONE, this)
            }
        }
        // Records a "course_detail" statistics event with value 1.
        StatService.onEvent(this, "course_detail", "课程", 1)
        // The subscription above exists before onPlayView posts activity_play, so this screen's
        // own handler can react to that post.
        onPlayView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).a()
    }

    /**
     * Set to 1 when leaving for checkout; onResume sees it, reloads the details and puts it back
     * to 0.
     */
    var ztPay = 0

    override fun onBuyCourse() {
        // A non-empty stored token counts as logged in; otherwise the login selection screen opens
        // instead of checkout.
        if (HttpClient.with(this).getString(AppConfig.getToken()).length > 0) {
            ztPay = 1
            startActivity<CheckoutVipActivity>(ZDActivity.courseIdKey to "0")
            StatService.onEvent(this, "course_vip", "课程", 1)
        } else {
            startActivity<LoginSelectActivity>()
        }
    }

    /**
     * The loading dialog is hidden in whichever response callback arrives.
     */
    override fun onCollection() {
        DialogHelper.showLoading(this)
        if (is_Collection) {
            getMPresenter().onRequestDeleteCollection(course_id.toString())
        } else {
            getMPresenter().requestAddCollection(course_id.toString())
        }
    }

    override fun onResponseDeleteCollection(smResult: SMResult) {
        DialogHelper.hideLoading()
        ToastUtil.show(smResult.message)
        // Code 1 means the delete worked, so the course is no longer collected; any other code
        // keeps it collected.
        is_Collection = smResult.code.toInt() != 1
    }

    override fun onResponseAddCollection(result: SMResult) {
        DialogHelper.hideLoading()
        ToastUtil.show(result.message)
        // Only code 1 marks the course as collected.
        is_Collection = result.code.toInt() == 1
    }

    /**
     * There are three outcomes. Code 1 with data binds the screen. Code 1 without data shows an
     * empty view with a retry action. Any other code shows the failure layout, where a tap retries
     * and the back image leaves.
     */
    override fun onResponseCourseDetails(result: JM_CourseDetailsResult) {
        DialogHelper.hideLoading()
        if (result.code == 1) {
            ui.getGoneLayout().visibility = View.GONE
            if (result.data != null) {
                ui.hideEmptyView()
                if (result.data!!.common != null) {
                    // The header is bound only when common is present, but the pager is bound in
                    // either case.
                    ui.bindData(result.data!!.common!!, this, this, result.data!!.courseId, result.data!!.type)
                }
                //  Bind pager.
                onBindViewPage(result)
            } else {
                ui.showEmptyView(R.mipmap.icon_default_none_course, result.message.toString())
                val v = ui.getEmptyActionView()
                // The action view may be null, and then there is no retry; the retry uses the
                // in-page loading view, not the dialog.
                v?.setOnClickListener {
                    ui.showLoadingView()
                    getMPresenter().requestCourseDetails(course_id)
                }
            }
        } else {
            // On failure the tabs and pager layouts are hidden and only the retry layout stays
            // visible.
            ui.getGoneLayout().visibility = View.VISIBLE
            ui.getGoneImg().visibility = View.VISIBLE
            ui.getImgBack().setOnClickListener {
                onBack()
            }
            ui.getGoneLayout().setOnClickListener {
                DialogHelper.showLoading(this)
                getMPresenter().requestCourseDetails(course_id)
            }
            ui.getTabIndicator().visibility = View.GONE
            ui.getGoneLayoutView().visibility = View.GONE
            ui.getGoneLayoutLayout().visibility = View.GONE
            ui.getGoneLine().visibility = View.GONE
            ToastUtil.show(result.message)
        }
    }

    /**
     * Shows the play bar when the current play status has a non-empty title, and hides it
     * otherwise.
     */
    fun onPlayView() {
        RxUtil.post("${R.id.activity_play}")
        if (AppState.PlayStatusHolder.current().title.length > 0) {
            ui.updatePlayBar(View.GONE, View.VISIBLE, this)
        } else {
            ui.updatePlayBar(View.GONE, View.GONE, this)
        }
    }

    /**
     * Sends the same stay report as onPause and resets the weight, then posts the download destroy
     * event before going back.
     */
    override fun onFinshBack() {
        val topicData = topicParams()
        topicData.device_id = HttpClient.deviceId()
        topicData.item_id = course_id.toString()
        topicData.behavior_type = "1"
        topicData.behavior_weight = stayWeight.toString()
        topicData.behavior_content = ""
        getMPresenter().onPointCourse(topicData)
        stayWeight = 1

        RxUtil.post("${R.id.course_details_list_download_destroy}")
        onBack()
    }

    /**
     * The loading dialog is hidden in onResponseShare.
     */
    override fun onShareDialog() {
        DialogHelper.showLoading(this)
        getMPresenter().requestShare(course_id)
    }

    override fun onResponseShare(result: CourseShareResult) {
        DialogHelper.hideLoading()
        if (result.code == 1 && result.data != null) {
            // A fresh result carries only the data plus this course's id as point_id into the
            // share dialog.
            val temp = CourseShareResult()
            temp.data = result.data
            temp.point_id = course_id
            ShareUtil().showShareDialog(RxPermissions(this), temp, this, this, true, getRequest(), 1)
            StatService.onEvent(this, "course_share", "课程", 1)
        } else {
            ToastUtil.show(result.message)
        }
    }

    /**
     * The timer is stopped before stayWeight is read, so it cannot change while the report is
     * built.
     */
    override fun onPause() {
        onEndTime()
        val topicData = topicParams()
        topicData.device_id = HttpClient.deviceId()
        topicData.item_id = course_id.toString()
        topicData.behavior_type = "1"
        topicData.behavior_weight = stayWeight.toString()
        topicData.behavior_content = ""
        getMPresenter().onPointCourse(topicData)
        stayWeight = 1
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (ztPay == 1) {
            getMPresenter().requestCourseDetails(course_id)
            ztPay = 0
        }
        // onEndTime leaves timer null, so each resume after a pause starts a new Timer.
        if (timer == null) {
            onStartTime()
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JM_CourseDetailsActivity")
    }

    /**
     * Both are nulled because a cancelled java.util.Timer cannot be scheduled again; the next
     * onStartTime must create a new one.
     */
    fun onEndTime() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }

    // Counts the seconds spent on the page for the behaviour report
    fun onStartTime() {
        // The first tick runs at once, then one runs every 1000 ms on the Timer's own thread. For
        // example, a pause after 3.5 s gives ticks at 0, 1, 2 and 3 s, so stayWeight goes from 1
        // to 5.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                stayWeight = stayWeight + 1
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }
}
