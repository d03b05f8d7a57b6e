/*
 * Runs the launch screen: it requests a launch picture, shows it as an ad, counts down on a shared
 * timer and then routes the user to the guide, main or login screen. onCreate subscribes to string
 * events from RxUtil and keeps only those equal to the launch_time_rx id. It then asks the
 * presenter for the picture and stores any deep-link query parameters in AnswerEvalStore. The
 * countdown starts only when onresponseLaunchPIC calls Time.get with that same id. The isFrist
 * flag gates the ticks, and isPaus makes onResume route the user after any pause.
 */
package com.obviren.university.app.app.jm_launch

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.baidu.mobstat.StatService
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.Time
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.MainActivity
import com.obviren.university.app.app.guide.GuidePagesActivity
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.request.SMResultDate
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.openAdLink
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class JM_LaunchActivity :
        BaseJMActivity<LaunchContract.View, LaunchContract.Presenter>(),
        LaunchContract.View {
    /**
     * Assigned in onCreate before any view access; the tick handler and the response callback both
     * read views through it.
     */
    lateinit var ui: LaunchUI<JM_LaunchActivity>
    /**
     * Built from the base class's request during construction; setMPresenter can swap it, and
     * getMPresenter returns whichever is current.
     */
    private var presenter: LaunchContract.Presenter = LaunchPresenterImpl(request)
    override fun setMPresenter(presenter: LaunchContract.Presenter) {
        this.presenter = presenter
    }

    override fun getMPresenter(): LaunchContract.Presenter {
        return this.presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = LaunchUI(this)
        ui.setContentView(this)
        // Each tick lowers rxTime and updates the skip label. Starting from 6 the label shows 5,
        // 4, 3, 2, 1, and on the fifth tick rxTime reaches 1, so the timer is cleared and
        // onJumpPage runs.
        RxUtil.get(String::class.java, this.disposables) {
            if (it == R.id.launch_time_rx.toString()) {
                // Ticks that arrive before onPermissions are ignored; every branch below calls
                // onPermissions before onCreate returns.
                if (isFrist) {
                    rxTime--
                    ui.skipButton().setText("跳过 $rxTime")
                    AppLogger.d("柯岩启动页:isFrist$rxTime")
                    if (rxTime == 1) {
                        Time.clear(R.id.launch_time_rx.toString())
                        onJumpPage()
                    }
                }
            }
        }
        ImmersionBar
                .with(this)
                .l()
                .a(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .i(false)
                .h(R.color.gray_f9f9)
                .c(true)
                .g()
        HttpClient.getInstance(this).setValue(AppConfig.UserPrefs.version())
        StatService.start(this)
        val action = intent.data
        AppLogger.d("Casimir:>>>action>>>$action")
        // The countdown does not start here; it starts in onresponseLaunchPIC when this request
        // answers.
        presenter.requestLaunchPIC("2")
        // Only the parameters present in the link are written to AnswerEvalStore. A link with no
        // query string still passes through here with all four fields null.
        if (action != null) {
            val code = action.getQueryParameter("code")

            courseId = action.getQueryParameter("courseId")
            chapter_id = action.getQueryParameter("chapterId")
            videoId = action.getQueryParameter("videoId")
            link = action.getQueryParameter("link")
            if (courseId != null) {
                AnswerEvalStore.saveCourseId(courseId.toString())
            }
            if (chapter_id != null) {
                AnswerEvalStore.saveChapterId(chapter_id.toString())
            }
            if (videoId != null) {
                AnswerEvalStore.saveVideoId(videoId.toString())
            }
            if (link != null) {
                AnswerEvalStore.saveLink(link.toString())
            }

            // A code equal to the literal text "null" counts as absent; the branches differ only
            // in whether the code is saved.
            if (code == null || code == "null") {
                onPermissions()
            } else {
                AnswerEvalStore.saveCode(code)
                onPermissions()
            }
        } else {
            onPermissions()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the timer by its id stops ticks from reaching a destroyed activity.
        Time.clear(R.id.launch_time_rx.toString())
        ImmersionBar.with(this).a()
    }

    var isFrist = false
    var isPaus = false

    /**
     * 跳过
     */
    override fun onJumpPage() {
        // While paused nothing happens here; onResume calls this again when the activity returns.
        if (!isPaus) {
            // If the guide has not been shown, the first-live and first-course flags are set and
            // the guide opens. Otherwise a non-empty token opens MainActivity and an empty one
            // opens LoginSelectActivity.
            val guide = HttpClient.getInstance(this).getBoolean(AppConfig.UserPrefs.alreadyShowGuide)
            AppLogger.d("柯岩启动页:onJump")
            // 如果没有启动过
            if (!guide) {
                //第一次进入应用
                HttpClient.getInstance(this).putBoolean(AppConfig.UserPrefs.isFristToLive, true)
                HttpClient.getInstance(this).putBoolean(AppConfig.UserPrefs.isFristToCourse, true)

                startActivity<GuidePagesActivity>()
                onBack()
            } else {
                if (HttpClient.getInstance(this)
                                .getString(AppConfig.UserPrefs.userToken).isNotEmpty()) {
                    startActivity<MainActivity>()
                } else {
                    startActivity<LoginSelectActivity>()
                }
                onBack()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as opening the ad, makes the next onResume route the user at once,
        // without waiting for the countdown.
        isPaus = true
    }

    var array: Array<String>? = null
    var courseId: String? = null
    var videoId: String? = null
    var link: String? = null
    var chapter_id: String? = null

    /**
     * 模拟过6秒
     */
    var rxTime = 6;
    /**
     * The only effect is enabling the countdown through isFrist.
     */
    fun onPermissions() {
        isFrist = true
    }

    override fun onResponseDistributorBind(date: SMResultDate) {
        super<LaunchContract.View>.onResponseDistributorBind(date)
    }

    override fun onResume() {
        super.onResume()
        if (isPaus) {
            isPaus = false
            onJumpPage()
        }
    }

    override fun onStart() {
        super.onStart()
        this.setActivityName("JM_LaunchActivity")
    }

    override fun onresponseLaunchPIC(result: LaunchPICResult) {
        // The timer starts whatever the response holds, so a failed request still leads to the
        // jump.
        Time.get(1500, R.id.launch_time_rx.toString())
        // When code is 1 and data is present, the whole result is cached under headGraph. Every
        // missing level, or an empty imgUrl, falls back to the bundled banner.
        if (result.code == 1 && result.data != null) {
            HttpClient.getInstance(this).putObject(AppConfig.UserPrefs.headGraph, result)
            if (result.data!!.list != null) {
                if (result.data?.list?.guide != null) {
                    val guide = result.data?.list?.guide!!
                    if (guide.imgUrl.isNotEmpty()) {
                        val mUrl = guide.imgUrl
                        val link = guide.url
                        ui.adImage().setImageURINoPlace(mUrl)
                        ui.adLayout().visibility = View.VISIBLE
                        // The ad link's course_id decides the click action. For a url ending in
                        // ?course_id=12, course details open with id 12; without that parameter,
                        // openAdLink receives the full link.
                        val aimUri = Uri.parse(link)
                        val courseId = aimUri.getQueryParameter("course_id")
                        AppLogger.d("柯岩启动页:启动广告图保存11111" + link.toString())
                        AppLogger.d("柯岩启动页:启动广告图保存2222" + courseId.toString())
                        // 如果是跳转课程包才进行跳转
                        if (courseId != null && courseId.isNotEmpty()) {
                            ui.adImage().setOnClickListener {
                                startActivity<JM_CourseDetailsActivity>(ZDActivity.courseIdKey() to courseId.toInt())
                            }
                        } else {
                            ui.adImage().setOnClickListener {
                                openAdLink(this, link.toString(), "广告")
                            }
                        }
                    } else {
                        ui.adImage().setImageResource(R.mipmap.icon_layer_banner)
                        ui.adLayout().visibility = View.VISIBLE
                    }

                } else {
                    ui.adImage().setImageResource(R.mipmap.icon_layer_banner)
                    ui.adLayout().visibility = View.VISIBLE
                }
            } else {
                ui.adImage().setImageResource(R.mipmap.icon_layer_banner)
                ui.adLayout().visibility = View.VISIBLE
            }
        } else {
            ui.adImage().setImageResource(R.mipmap.icon_layer_banner)
            ui.adLayout().visibility = View.VISIBLE
        }

    }
}
