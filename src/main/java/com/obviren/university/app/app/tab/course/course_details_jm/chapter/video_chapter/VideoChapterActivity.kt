/*
 * Plays one video chapter of a course and handles everything around it: switching between portrait
 * and full screen, casting to another device, favourites, sharing and moving between chapters.
 * onCreate reads the chapter id from the intent and asks the presenter for it.
 * onResponseVideoChapter then picks the matching play-list entry, stores it in videoResult,
 * castUrl and GlobalData, and binds the player and a two-tab pager through onBindViewPage. Every
 * chapter change (side list tap, previous/next, end of a cast, or a VideoChapterId event) goes
 * through onItemRefresh, which stores a viewing report for the chapter being left, checks access
 * and requests the new chapter. The flags isFull, isFrsitFull and isLockStatus decide what
 * onConfigurationChanged does when the orientation changes. Event handlers registered in
 * onRxDoMainRegister are bound to jMdisposables.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.baidu.mobstat.StatService
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.DeviceConfig
import com.zd.university.library.ContextToastUtil
import com.zd.university.library.LibraryUtil
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.common.RequestHandler
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestCallback
import com.zd.university.library.http.RequestResult
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConstants
import com.obviren.university.app.R
import com.obviren.university.app.app.cast_screen.CastScreenCallback
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.cast_screen.constant.CastScreenStatus
import com.obviren.university.app.app.cast_screen.event.CastScreenEvent
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter.AdapterChapterVidoeUI
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MediaControllerCallback
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.chapter_fragment.CenterLayoutManager
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.item.ChapterListItemUI
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.item.ShareListItemUI
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.CourseBuyDialog
import com.obviren.university.app.app.tab.my.person_account.dialog.CourseBuyListener
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.DrawPlayBarBean
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.request.base_point.videoContentResult
import com.obviren.university.app.request.params.ParamsBuilder
import com.obviren.university.app.util.GlobalData
import com.obviren.university.app.util.adapter.RecyclerAdapter
import com.obviren.university.app.util.diff.DiffCallback
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity
import com.obviren.university.app.view.seekbar.MySeekBar
import com.obviren.university.app.view.tab.VPIndicatorBean

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * Acts as the contract's View for the presenter and as the touch listener that initFullScreen
 * attaches to the full-screen controller.
 */
class VideoChapterActivity : BaseJMActivity<VideoChapterContract.View, VideoChapterContract.Presenter>(), VideoChapterContract.View, View.OnTouchListener {
    override fun onDownload() {

    }

    /**
     * Created in onCreate before any other call uses it, and every view and player operation in
     * this class goes through it, so nothing may read it earlier.
     */
    lateinit var ui: VideoChapterUI<VideoChapterActivity>

    /**
     * Set to true when onFullScreenAction first moves the video into the full-screen layout and
     * back to false by setPortraitScreen. onResume hides the bars again while it is true, and
     * onResponseVideoChapter re-enters full screen for a new chapter while it is true.
     */
    var isFull = false
    /**
     * Set only by onFullScreen when the button asks for landscape from portrait.
     * onConfigurationChanged clears it and then waits 1500 ms before releasing the requested
     * orientation, instead of releasing it at once.
     */
    var isFrsitFull = false
    /**
     * Mirrors the full-screen controller's lock. While it is true, a portrait change is ignored
     * and a landscape change forces sensor landscape.
     */
    var isLockStatus = false
    /**
     * True between onPause and onResume. While it is true, onItemRefresh drops chapter changes and
     * onBindViewPage does not start playback.
     */
    var isPause = false
    /**
     * Index of the last chapter chosen through onItemRefresh. onBindViewPage copies it into the
     * reposted data's pos.
     */
    var listPos: Int = 0
    /**
     * Captured by onFullScreenAction together with mediaController and parentGroup.
     * setPortraitScreen returns early while this is still null, that is, before the first
     * full-screen entry.
     */
    private var videoView: PLVideoTextureView? = null
    private var mediaController: MyMediaController? = null
    /**
     * The container the video view was taken out of on entering full screen, so that
     * setPortraitScreen can add it back.
     */
    private var parentGroup: ViewGroup? = null
    /**
     * Records at onPause whether playback should be resumed. onResume acts on it once and then
     * clears it.
     */
    private var resumeFlag = false
    /**
     * Set by onItemRefresh so that the next successful chapter response sends topicResult, the
     * report for the chapter just left, exactly once.
     */
    var isItemRefresh = false
    /**
     * Both values are overwritten by every VideoScreenTime cast progress event. exitScreenDuration
     * supplies the total in the label that mProgressChangeListener shows while the user drags.
     */
    var exitScreenPostion = 0f;// 当前时间
    var exitScreenDuration = 0f;// 总时间
    /**
     * Data of the latest successful chapter response. While it is null, onItemRefresh sends no
     * request at all, and the download and chapter-list actions do nothing.
     */
    var chapterData: VideoChapterData? = null
    var isDirectory = false
    /**
     * Comes from the intent. On response code 48001 it must be non-zero for the screen to move to
     * the course details page.
     */
    var course_id = 0
    /**
     * Is -1 when the plain extras lack EXTRA_ID, and then onCreate sends no request. onItemRefresh
     * overwrites it with the target chapter even when it then sends no request.
     */
    var chapter_id: Int = 0
    /**
     * Stays null on the JSON extra path, is EXTRA_LENGTH (default 0) on the plain path, and is
     * reset to 0 on every chapter switch before bindVideo receives it.
     */
    var playLength: Long? = null
    /**
     * JSON extra. When it is present, it takes precedence over the separate id extras.
     */
    var extraMap: String? = null
    /**
     * Null until the first successful bind, so onBindViewPage uses it to tell the first build from
     * a refresh.
     */
    var adapter: VideoChapterPagerAdapter? = null
    /**
     * Mirrors the server's is_collection flag. onCollectionAC uses it to choose between the remove
     * and add requests, and the two responses flip it only on code 1.
     */
    var isCollection = false
    /**
     * Copied from the VideoChapterId of the last switch. When it is false, onBindViewPage reposts
     * the chapter data with listPos.
     */
    var isRefresh = false
    var extraMapResult: ChapterMultiMediaExtraMap? = null
    /**
     * The play-list entry of the current chapter, an empty default until the first response.
     * Free/trial checks, the remote play URL and the previous/next lookups read it.
     */
    var videoResult: VideoChapterPlay = VideoChapterPlay()
    /**
     * Set by the full-screen share button so that onResponseShare opens the side share panel
     * instead of the share sheet. onRightShare clears it.
     */
    var isShareFull = false
    /**
     * Rebuilt each time onRightDis opens the side chapter list.
     */
    var adapterML: RecyclerAdapter<VideoChapterPlay>? = null
    /**
     * Copied from the selected entry's videoUrl. onCaseTv opens the cast dialog only when it is
     * non-empty.
     */
    private var castUrl = ""
    /**
     * Owns every RxUtil subscription made in onRxDoMainRegister, and onDestroy hands it off along
     * with the rest of the teardown.
     */
    var jMdisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Rebuilt before each viewing report from the UI's pause and drag records, then serialized as
     * behavior_content.
     */
    var videoContent: videoContentResult = videoContentResult()
    /**
     * The report for the chapter being left. onItemRefresh builds it with the old chapter_id, and
     * onResponseVideoChapter sends it.
     */
    var topicResult = topicParams()

    /**
     * Lets the base class replace the presenter built at construction.
     */
    override fun setMPresenter(t: VideoChapterContract.Presenter) {
        this.mPresenter = t
    }

    /**
     * Built during construction from the base class's request object, so it exists before onCreate
     * sends the first request.
     */
    private var mPresenter: VideoChapterContract.Presenter = VideoChapterPresenter(request)

    override fun getMPresenter(): VideoChapterContract.Presenter = mPresenter

    /**
     * Forwards every result to the share SDK, which needs it to finish shares started from this
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFullScreen() {
        ui.fullScreenLayout().visibility = View.GONE
        ui.fullController().setOnTouchListener(this)
        ui.fullBack().setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        ui.fullHide().setOnClickListener {
            ui.fullController().hide()
        }
        // 放置点击事件穿透
        ui.fullBlock().setOnClickListener { }
        ui.fullPortrait().setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Tapping the cover over a paused video resumes it.
        ui.playCover().setOnClickListener {
            ui.resumeVideo()
        }
    }

    /**
     * In full screen, back only requests portrait. Otherwise a type "5" viewing report with the
     * pause and drag records is sent through the presenter before the screen finishes. onFinshBack
     * and onItemRefresh build the same report.
     */
    override fun onBackPressed() {
        if (ui.fullScreenLayout().visibility == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            videoContent = videoContentResult()
            videoContent.paused = ui.pausedRecords()
            videoContent.dragPlayBar = ui.dragPlayBars()
            val params = topicParams()
            params.device_id = LibraryUtil.getDeviceId()
            params.item_id = chapter_id.toString()
            // Type "5" is the value for viewing reports here; favourite adds send "4" and shares
            // send "3".
            params.behavior_type = "5"
            params.behavior_weight = ui.behaviorWeight().toString()
            params.behavior_content = JsonUtil.toJson(videoContent).toString()
            mPresenter.onPointCourse(params)
            finish()
        }
    }

    /**
     * The first call (adapter still null) builds the two-tab pager and shows the player, then
     * starts it with videoResult.videoUrl. So onResponseVideoChapter sets videoResult before
     * calling here. Later calls instead post the new video and, unless isRefresh, the data with
     * listPos to the pages through RxUtil, and start playback unless the screen is paused.
     */
    fun onBindViewPage(result: VideoChapterResult) {
        var list = mutableListOf<VPIndicatorBean>()
        list.add(VPIndicatorBean("文稿", ""))
        list.add(VPIndicatorBean("章节", ""))
        if (result.data != null) {
            if (adapter == null) {
                adapter = VideoChapterPagerAdapter(supportFragmentManager, result.data!!, list)
                ui.viewPager().adapter = adapter
                // A limit of 2 keeps both of the pager's two pages alive.
                ui.viewPager().offscreenPageLimit = 2
                ui.indicator().setViewPager(ui.viewPager())
                ui.indicator().setItemTextSize(16, 16)
                ui.indicator().setItemTextColor(resources.getColor(R.color.black_333), resources.getColor(R.color.app_theme_color))
                ui.indicator().setItemCount(list.size)
                ui.indicator().setTabItemTitles(list, false)
                // Index 1 is the second tab added above, so the screen opens on that tab.
                ui.indicator().setCurrentItem(1)
                ui.indicator().setVisibleTabCount(2)
                ui.indicator().visibility = View.VISIBLE
                ui.playerLayout().visibility = View.VISIBLE
                ui.portraitController().visibility = View.VISIBLE
                ui.contentLayout().visibility = View.VISIBLE
                ui.initPlayer(this, videoResult.videoUrl)
            } else {
                LogUtil.log("小林课程：数据绑定刷新")
                RxUtil.post(VideoChapterRxContent(result.data!!.video!!))
                if (!isRefresh) {
                    LogUtil.log("小林课程：数据绑定刷新刷新了item>>>>>>>>" + listPos)
                    result.data?.pos = listPos
                    RxUtil.post(result.data)
                }
                if (!isPause) {
                    ui.startVideo()
                    LogUtil.log("小林课程：数据绑定刷新执行了播放STARTVIDEO>>>>>>>>")
                }
            }
        }
    }

    /**
     * Pauses local playback and resets the cast views. It then opens the cast dialog in this
     * priority order: free chapter, user state 1, trial chapter. Any other case gets the buy
     * dialog. With an empty castUrl, the three allowed branches only pause. Each dialog restores
     * the bar style for full screen or portrait when dismissed.
     */
    override fun onCaseTv() {
        ui.pauseVideo()
        ui.castLayout().visibility = View.GONE
        ui.fullCastLayout().visibility = View.GONE
        ui.castIcon().visibility = View.VISIBLE
        ui.castTitleLayout().visibility = View.VISIBLE
        // State 1 is the value every access check in this class lets through.
        val isLogin = LibraryUtil.getPreferences(this).getInt(AppConstants.userStateKey())
        // The position reaches the cast dialog in whole seconds. For example, 125000 ms gives 125.
        val timemPostion = (ui.currentPosition() / 1000)
        LogUtil.log("小林成长:当前播放时长:" + timemPostion)
        if (videoResult.isFree == 1) {
            if (castUrl.length > 0) {
                val castScreenDialog = CastScreenDialog(this, castUrl, timemPostion.toInt())
                castScreenDialog.show()
                castScreenDialog.setCallback(object : CastScreenCallback {
                    override fun onDismiss() {
                        if (isFull) {
                            ImmersionBar.with(this@VideoChapterActivity)
                                    .a(false)
                                    .hideBar(BarHide.FLAG_HIDE_BAR)
                                    .g()
                        } else {
                            ImmersionBar.with(this@VideoChapterActivity)
                                    .hideBar(BarHide.FLAG_SHOW_BAR)
                                    .l(R.color.transparent)
                                    .h(R.color.gray_f9f9)
                                    .i(false)
                                    .g()
                        }
                    }
                })
            }
        } else if (isLogin == 1) {
            if (castUrl.length > 0) {
                val castScreenDialog = CastScreenDialog(this, castUrl, timemPostion.toInt())
                castScreenDialog.show()
                castScreenDialog.setCallback(object : CastScreenCallback {
                    override fun onDismiss() {
                        if (isFull) {
                            ImmersionBar.with(this@VideoChapterActivity)
                                    .a(false)
                                    .hideBar(BarHide.FLAG_HIDE_BAR)
                                    .g()
                        } else {
                            ImmersionBar.with(this@VideoChapterActivity)
                                    .hideBar(BarHide.FLAG_SHOW_BAR)
                                    .l(R.color.transparent)
                                    .h(R.color.gray_f9f9)
                                    .i(false)
                                    .g()
                        }
                    }
                })
            }
        } else if (videoResult.isTry == 1) {
            if (castUrl.length > 0) {
                val castScreenDialog = CastScreenDialog(this, castUrl, timemPostion.toInt())
                castScreenDialog.show()
                castScreenDialog.setCallback(object : CastScreenCallback {
                    override fun onDismiss() {
                        if (isFull) {
                            ImmersionBar.with(this@VideoChapterActivity)
                                    .a(false)
                                    .hideBar(BarHide.FLAG_HIDE_BAR)
                                    .g()
                        } else {
                            ImmersionBar.with(this@VideoChapterActivity)
                                    .hideBar(BarHide.FLAG_SHOW_BAR)
                                    .l(R.color.transparent)
                                    .h(R.color.gray_f9f9)
                                    .i(false)
                                    .g()
                        }
                    }
                })
            }
        } else {
            ui.showBuyDialog(this@VideoChapterActivity)
        }
    }

    /**
     * Shows the loading dialog and sends the remove or add request depending on isCollection. The
     * response handlers update the icons and the flag.
     */
    override fun onCollectionAC() {
        LoadingDialogUtil.show(this)
        if (isCollection) {
            mPresenter.onRequestCloseChapterCollection(chapter_id.toString())
        } else {
            mPresenter.onRequestAddChapterCollection(chapter_id.toString())
        }
    }

    /**
     * Portrait, when not locked: puts the video back, shows the bars and releases the orientation.
     * Landscape, when locked: forces sensor landscape and stops. Landscape otherwise: moves the
     * video into full screen. For example, tapping full screen in portrait sets isFrsitFull and
     * requests LANDSCAPE. This handler then moves the video, clears the flag and, 1.5 s later,
     * releases the orientation if auto-rotate is on or keeps sensor landscape if it is off.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.log("小林成长：屏幕方向控制111111")
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLockStatus) {
                LogUtil.log("小林成长：锁屏状态不执行操作")
            } else {
                setPortraitScreen()
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .l(R.color.transparent)
                        .h(R.color.gray_f9f9)
                        .i(false)
                        .g()
                // Without the first-full flag, the requested orientation is released immediately,
                // so the sensor decides again.
                if (!isFrsitFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                } else {
                    isFrsitFull = false
                    Handler().postDelayed({
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        LogUtil.log("小林成长：锁屏撒大声地撒大所大所多")
                    }, 1500)
                }
            }
        } else {
            if (isLockStatus) {
                LogUtil.log("小林成长：锁屏状态全屏也不不执行操作")
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                return
            }
            LogUtil.log("小林成长：屏幕方向控制")
            onFullScreenAction(ui.videoView(), ui.portraitController())
            ImmersionBar.with(this)
                    .a(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .g()
            if (!isFrsitFull) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            } else {
                isFrsitFull = false
                Handler().postDelayed({
                    // The system auto-rotate setting is 1 when auto-rotate is switched on, so only
                    // then is the orientation left to the sensor.
                    if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        LogUtil.log("小林成长：当前锁定状态为跟随状态，跟随感应器")
                    } else {
                        LogUtil.log("小林成长：当前锁定状态为锁定状态，无视感应器")
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    }
                }, 1500)
            }
        }
    }

    /**
     * The UI must be built and set as content before any view is touched. Both cast seek bars
     * share one listener. The chapter request goes out only for a valid id. The cast service is
     * started here, and the exit handlers stop it. Rx handlers are registered once, here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
                .l(R.color.transparent)
                .h(R.color.gray_f9f9)
                .i(false)
                .g()
        ui = VideoChapterUI(this)
        ui.setContentView(this)
        ui.castSeekBar().setOnProgressChangedListener(mProgressChangeListener)
        ui.fullCastSeekBar().setOnProgressChangedListener(mProgressChangeListener)
        ui.portraitLayout().visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.b(this, ui.titleBar())
            ImmersionBar.b(this, ui.fullTitleBar())
            ImmersionBar.b(this, ui.castTitleBar())
            ImmersionBar.b(this, ui.fullCastTitleBar())
        }
        // The JSON extra supplies both ids and leaves playLength null. Otherwise EXTRA_ID defaults
        // to -1, which suppresses the request below.
        extraMap = intent.getStringExtra("extraMap")
        if (extraMap != null) {
            extraMapResult = JsonUtil.fromJson(extraMap.toString(), ChapterMultiMediaExtraMap::class.java)
            chapter_id = extraMapResult!!.chapter_id.toInt()
            course_id = extraMapResult!!.course_id.toInt()
        } else {
            chapter_id = intent.getIntExtra(ZDActivity.EXTRA_ID, -1)
            course_id = intent.getIntExtra(ZDActivity.EXTRA_COURSE_ID, 0)
            playLength = intent.getLongExtra(ZDActivity.EXTRA_LENGTH, 0)
        }
        if (chapter_id != -1) {
            LoadingDialogUtil.show(this)
            //发送网络请求
            mPresenter.requestVideoChapter(chapter_id.toString())
        }
        startService(Intent(this, CastScreenService::class.java))
        StatService.onEvent(this, "course_detail", "视频课程", 1)
        initFullScreen()
        onRxDoMainRegister()
        // Leaving the cast restores the local player views, stops and disconnects the current cast
        // service if there is one, clears the cast chapter id in GlobalData and stops the service.
        ui.castExit().setOnClickListener {
            ToastUtil.show("退出投屏")
            ui.castLayout().visibility = View.GONE
            ui.fullCastLayout().visibility = View.GONE
            ui.playerLayout().visibility = View.VISIBLE
            ui.playCover().visibility = View.VISIBLE
            ui.castIcon().visibility = View.VISIBLE
            ui.castTitleLayout().visibility = View.VISIBLE
            if (CastScreenService.currentService() != null) {
                CastScreenService.currentService()!!.stop()
                CastScreenService.currentService()!!.setConnected(false)
            }
            GlobalData.setCastChapterId("")
            stopService(Intent(this@VideoChapterActivity, CastScreenService::class.java))
        }
        // All four cast play controls, portrait and full screen, share onExitScreenPlayPaus.
        ui.castPlayLayout().setOnClickListener {
            onExitScreenPlayPaus()
        }
        ui.castPlay().setOnClickListener {
            onExitScreenPlayPaus()
        }
        ui.fullCastPlay().setOnClickListener {
            onExitScreenPlayPaus()
        }
        ui.fullCastPlayLayout().setOnClickListener {
            onExitScreenPlayPaus()
        }
        ui.castFullScreen().setOnClickListener {
            onFullScreen(ui.videoView(), ui.portraitController())
        }
        ui.castFullScreenIcon().setOnClickListener {
            onFullScreen(ui.videoView(), ui.portraitController())
        }
        ui.fullCastBack().setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        ui.fullCastPortrait().setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        ui.castBack().setOnClickListener {
            onBack()
        }
        ui.fullCastExitFull().setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Same steps as castExit, except that castLayout is left as it is.
        ui.fullCastExit().setOnClickListener {
            ToastUtil.show("退出投屏")
            ui.fullCastLayout().visibility = View.GONE
            ui.playerLayout().visibility = View.VISIBLE
            ui.playCover().visibility = View.VISIBLE
            ui.castIcon().visibility = View.VISIBLE
            ui.castTitleLayout().visibility = View.VISIBLE
            if (CastScreenService.currentService() != null) {
                CastScreenService.currentService()!!.stop()
                CastScreenService.currentService()!!.setConnected(false)
            }
            GlobalData.setCastChapterId("")
            stopService(Intent(this@VideoChapterActivity, CastScreenService::class.java))
        }
        ui.fullCastFullScreen().setOnClickListener {
            onFullScreen(ui.videoView(), ui.portraitController())
        }
        ui.fullScreenButton().setOnClickListener {
            onFullScreen(ui.videoView(), ui.portraitController())
        }
    }

    /**
     * Teardown after super: the bar handling, then the Rx subscriptions, then the UI's player
     * resources, download hooks and playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).a()
        jMdisposables.a()
        ui.release()
        ui.setDownSubscriber(null)
        ui.setDownInfo(null)
        ui.stopVideo()
    }

    /**
     * Toggles remote playback. Resuming restarts the remote at the local player's position in
     * whole seconds, for example 90500 ms gives 90, rather than at exitScreenPostion. Only the
     * portrait cast icon is changed.
     */
    fun onExitScreenPlayPaus() {
        if (CastScreenService.currentService()!!.isPaused()) {
            val timemPostion = ui.currentPosition() / 1000
            CastScreenService.currentService()!!.play(videoResult.videoUrl, timemPostion.toInt())
            ui.castPlay().setImageResource(R.mipmap.icon_video_chapter_paus)
        } else {
            CastScreenService.currentService()!!.pause()
            ui.castPlay().setImageResource(R.mipmap.icon_video_chapter_s_play)
        }
    }

    /**
     * Stops downloads when download info exists, posts the download-destroy string event, releases
     * the UI, sends the type "5" viewing report and then leaves through onBack.
     */
    override fun onFinshBack() {
        if (ui.downInfo() != null) {
            ui.downloadManager().stopDown(ui.downInfo())
            ui.downloadManager().stopAllDown()
            ui.setDownListener(null)
            ui.setDownSubscriber(null)
        }
        // String events are matched by a resource id turned into text, as RxMainAction does.
        RxUtil.post(R.id.course_details_list_download_destroy.toString())
        ui.release()
        videoContent = videoContentResult()
        videoContent.paused = ui.pausedRecords()
        videoContent.dragPlayBar = ui.dragPlayBars()
        val params = topicParams()
        params.device_id = LibraryUtil.getDeviceId()
        params.item_id = chapter_id.toString()
        params.behavior_type = "5"
        params.behavior_weight = ui.behaviorWeight().toString()
        params.behavior_content = JsonUtil.toJson(videoContent).toString()
        mPresenter.onPointCourse(params)

        onBack()
    }

    /**
     * Already in full screen: runs onFullScreenAction again so the controller is rebound, for
     * example after new chapter data. Otherwise it only requests an orientation, and
     * onConfigurationChanged does the layout work.
     */
    fun onFullScreen(videoView: PLVideoTextureView?, mediaController: MyMediaController) {
        if (this.isFull) {
            LogUtil.log("全屏状态，切换重新执行一遍全屏状态______直接全屏处理")
            onFullScreenAction(ui.videoView(), ui.portraitController())
            ImmersionBar.with(this)
                    .a(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .g()
        } else {
            if (ui.fullScreenLayout().visibility != View.VISIBLE) {
                isFrsitFull = true
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
        LogUtil.log("小林成长：全屏接口")
    }

    /**
     * Dropped entirely while paused. The report for the outgoing chapter is built with the old
     * chapter_id before chapter_id is overwritten; reversing that order would report the new
     * chapter. After stopping the player, access decides whether the new chapter is requested. The
     * local player views are restored even when no request goes out.
     */
    fun onItemRefresh(data: VideoChapterId) {
        if (!isPause) {
            listPos = data.position
            LogUtil.log("小林成长：item单机刷新事件>>>>>>>>>>>")
            isItemRefresh = true
            videoContent = videoContentResult()
            videoContent.paused = ui.pausedRecords()
            videoContent.dragPlayBar = ui.dragPlayBars()
            topicResult = topicParams()
            topicResult.device_id = LibraryUtil.getDeviceId()
            topicResult.item_id = chapter_id.toString()
            topicResult.behavior_type = "5"
            topicResult.behavior_weight = ui.behaviorWeight().toString()

            topicResult.behavior_content = JsonUtil.toJson(videoContent).toString()

            chapter_id = data.chapterId
            isRefresh = data.isRefresh
            // Later chapters receive 0 in bindVideo instead of the intent's length.
            playLength = 0
            ui.stopVideo()
            ui.setPrepared(false)
            if (chapterData != null) {
                // A course with isChoice 1 requests the chapter when bought or when it is a trial;
                // otherwise it shows the purchase dialog. Example: isChoice 1, isBuyChoice 0,
                // isTry 0 gives the dialog, whose buy button opens the cash register when a token
                // is stored, or login when it isn't.
                if (chapterData?.isChoice == 1) {
                    if (chapterData?.isBuyChoice == 1) {
                        //发送网络请求
                        mPresenter.requestVideoChapter(chapter_id.toString())
                    } else {
                        if (data.result.isTry == 1) {
                            //发送网络请求
                            mPresenter.requestVideoChapter(chapter_id.toString())
                        } else {
                            val courseBuy = CourseBuyDialog(this, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
                            courseBuy.show()
                            courseBuy.setListener(object : CourseBuyListener {
                                override fun onCancel() {
                                    courseBuy.dismiss()
                                }

                                override fun onBuy() {
                                    courseBuy.dismiss()
                                    val loginResult = LibraryUtil.getPreferences(this@VideoChapterActivity).getString(AppConstants.userTokenKey())
                                    // A non-empty stored token counts as logged in for buying.
                                    // Before the cash register opens, a pause event string is
                                    // posted.
                                    if (loginResult.length > 0) {
                                        RxUtil.post(R.id.course_details_is_paus.toString())
                                        this@VideoChapterActivity.startActivity<CashRigisterActivity>(ZDActivity.EXTRA_ID to chapterData?.courseId.toString())
                                    } else {
                                        this@VideoChapterActivity.startActivity<LoginSelectActivity>()
                                    }
                                }
                            })
                        }

                    }
                } else {
                    // Any other course requests the chapter for user state 1, a free chapter or a
                    // trial chapter, and otherwise shows the UI's buy dialog.
                    if (LibraryUtil.getPreferences(this).getInt(AppConstants.userStateKey()) == 1) {
                        //发送网络请求
                        mPresenter.requestVideoChapter(chapter_id.toString())
                    } else {
                        if (data.result.isFree == 1) {
                            //发送网络请求
                            mPresenter.requestVideoChapter(chapter_id.toString())
                        } else {
                            if (data.result.isTry == 1) {
                                //发送网络请求
                                mPresenter.requestVideoChapter(chapter_id.toString())
                            } else {
                                ui.showBuyDialog(this@VideoChapterActivity)
                            }
                        }
                    }
                }
            }
            ui.setPlayData(null)
            ui.castLayout().visibility = View.GONE
            ui.fullCastLayout().visibility = View.GONE
            ui.playerLayout().visibility = View.VISIBLE
            ui.playCover().visibility = View.VISIBLE
            ui.castIcon().visibility = View.VISIBLE
            ui.castTitleLayout().visibility = View.VISIBLE
        }
    }

    /**
     * Marks the screen paused and lets it sleep. With background play or an active video, it
     * records whether to resume and pauses a playing video or stops an idle one. With neither,
     * nothing changes and resumeFlag keeps its value.
     */
    override fun onPause() {
        super.onPause()
        isPause = true
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.log("小林成长：视频章节onPause" + ui.isBackgroundPlay() + "--" + ui.isPlaying())
        if (ui.isBackgroundPlay()) {
            resumeFlag = ui.isPlaying()
            if (resumeFlag) {
                ui.pauseVideo()
            } else {
                ui.stopVideo()
            }
        } else if (ui.isPlaying()) {
            resumeFlag = ui.isPlaying()
            if (resumeFlag) {
                LogUtil.log("小林成长-----------：视频播放暂停")
                ui.pauseVideo()
            } else {
                ui.stopVideo()
            }
        }
    }

    /**
     * Posts one behaviour record straight through the given HttpRequest instead of the presenter.
     * ResultCallback only calls RequestHandler.onFinish, so the response is never read.
     */
    fun onPointTopicParams(request: HttpRequest, content: String, behavior_id: String, behavior_type: String, behavior_weight: Int) {
        var params = topicParams()
        params.device_id = LibraryUtil.getDeviceId()
        params.item_id = behavior_id
        params.behavior_type = behavior_type
        params.behavior_weight = "1"
        params.behavior_content = content
        request.send(HttpType.POST, ParamsBuilder().build(params), SMResult::class.java, ResultCallback())
    }

    /**
     * Undoes onPause: keeps the screen on, resumes and hides the cover only if the video was
     * playing, then clears the flag. In full screen it hides the bars again.
     */
    override fun onResume() {
        super.onResume()
        isPause = false
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.log("小林成长：视频章节onResume")
        if (resumeFlag) {
            ui.resumeVideo()
            ui.playCover().visibility = View.GONE
            resumeFlag = false
        }
        if (isFull) {
            ImmersionBar.with(this)
                    .a(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .g()
        }
    }

    /**
     * The icons and flag change only on code 1, but the message is shown and a type "4" report is
     * sent whatever the code.
     */
    override fun onResponseAddChapterCollection(result: SMResult) {
        if (result.code == 1) {
            ui.collectionIcon().setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
            ui.fullCollectionIcon().setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
            isCollection = true
        }
        ToastUtil.show(result.message)
        val params = topicParams()
        params.device_id = LibraryUtil.getDeviceId()
        params.item_id = chapter_id.toString()
        params.behavior_type = "4"
        params.behavior_weight = ""
        params.behavior_content = ""
        mPresenter.onPointCourse(params)
    }

    /**
     * On code 1 only, restores the not-favourite icons and clears the flag. Unlike the add path,
     * no report is sent.
     */
    override fun onResponseCloseChapterCollection(result: SMResult) {
        if (result.code == 1) {
            ui.collectionIcon().setImageResource(R.mipmap.icon_video_chapter_collection)
            ui.fullCollectionIcon().setImageResource(R.mipmap.icon_video_chapter_collection)
            isCollection = false
        }
        ToastUtil.show(result.message)
    }

    /**
     * On success, copies the share data into a new result tagged with the current chapter as
     * point_id. It then opens either the full-screen side panel or the normal share sheet,
     * depending on isShareFull.
     */
    override fun onResponseShare(result: CourseShareResult) {
        LoadingDialogUtil.dismiss()
        if (result.code == 1 && result.data != null) {
            val shareResult = CourseShareResult()
            shareResult.data = result.data
            shareResult.point_id = chapter_id
            if (isShareFull) {
                onRightShare(shareResult)
            } else {
                ShareUtil().share(RxPermissions(this), shareResult, this, this, false, request, 2)
            }
        } else {
            ToastUtil.show(result.message)
        }
    }

    /**
     * Code 1 with data binds the chapter. Code 1 without data shows an empty view that retries
     * when tapped. Code 48001 shows another empty view and, with a known course_id, leaves for the
     * course details. Any other code shows a retry button and the message.
     */
    override fun onResponseVideoChapter(result: VideoChapterResult) {
        if (result.code == 1) {
            if (result.data != null) {
                isCollection = result.data!!.isCollection != 0
                if (isCollection) {
                    ui.collectionIcon().setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
                    ui.fullCollectionIcon().setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
                } else {
                    ui.collectionIcon().setImageResource(R.mipmap.icon_video_chapter_collection)
                    ui.fullCollectionIcon().setImageResource(R.mipmap.icon_video_chapter_collection)
                }
                var video = VideoChapterPlay()
                // Every entry whose chapterId equals chapter_id is marked playing, and the last
                // one wins as video. Without a match, video stays an empty default, which also
                // empties castUrl. Other entries keep their isPlay.
                for (play in result.data!!.video!!.playList) {
                    if (chapter_id == play.chapterId) {
                        video = play
                        play.isPlay = true
                    }
                }
                castUrl = video.videoUrl
                videoResult = video
                // The shared play list is what previous, next and cast completion walk through to
                // find neighbouring chapters.
                GlobalData.setPlayList(result.data!!.video!!.playList)
                chapterData = result.data!!
                ui.bindVideo(video, result.data!!, this, playLength, RxPermissions(this), jMdisposables, isFull)
                onBindViewPage(result)
                // Sends the pending report for the chapter left in onItemRefresh, now that the new
                // chapter has loaded.
                if (isItemRefresh) {
                    LogUtil.log("小林成长：视频itemRefresh")
                    isItemRefresh = false
                    mPresenter.onPointCourse(topicResult)
                }
                // Re-enters full screen so the full controller is attached to the newly bound
                // player.
                if (isFull) {
                    LogUtil.log("全屏状态，切换重新执行一遍全屏状态")
                    onFullScreen(ui.videoView(), ui.portraitController())
                }
            } else {
                ui.showEmpty(R.mipmap.icon_default_none_course, result.message.toString())
                ui.emptyImage()?.setOnClickListener {
                    LoadingDialogUtil.show(this)
                    mPresenter.requestVideoChapter(chapter_id.toString())
                }
            }
        } else if (result.code == 48001) {
            ui.showEmpty(R.mipmap.icon_default_no_cz, result.message)
            if (course_id != 0) {
                onBack()
                startActivity<JM_CourseDetailsActivity>(ZDActivity.EXTRA_ID to course_id)
            }
        } else {
            ui.retryButton().visibility = View.VISIBLE
            ui.errorLayout().visibility = View.VISIBLE
            ui.retryButton().setOnClickListener {
                LoadingDialogUtil.show(this)
                mPresenter.requestVideoChapter(chapter_id.toString())
            }
            ToastUtil.show(result.message)
        }
    }

    override fun onShareDialog() {
        mPresenter.requestShare(chapter_id)
    }

    override fun onStart() {
        super.onStart()
        setActivityName("VideoChapterActivity")
    }

    /**
     * Consumes touches on the view with id play_config_view and lets every other touch pass
     * through.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        return when (v.id) {
            R.id.play_config_view -> {
                true
            }
            else -> false
        }
    }

    /**
     * Any touch that reaches the activity closes the full-screen side panel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        ui.fullSidePanel().visibility = View.GONE
        return super.onTouchEvent(event)
    }

    override fun onPointCourseResult(result: SMResult) {

    }

    /**
     * Opens the side panel on the chapter list and scrolls to the playing entry. That entry's sort
     * is treated as 1-based: sort 3 scrolls to index 2, and with no playing entry the list scrolls
     * to 0. A tap switches the chapter and moves the playing mark only for user state 1, free or
     * trial items, then reloads the list.
     */
    fun onRightDis() {
        ui.fullChapterList().visibility = View.VISIBLE
        ui.fullShareList().visibility = View.GONE
        ui.fullSidePanel().visibility = View.VISIBLE
        if (chapterData != null) {
            var postion = 1
            chapterData?.video!!.playList.forEach {
                if (it.isPlay) {
                    postion = it.sort
                }
            }
            var linerManger = CenterLayoutManager(this@VideoChapterActivity, RecyclerView.VERTICAL, false)
            ui.fullChapterList().layoutManager = linerManger
            var beans = chapterData!!.video?.playList
            adapterML = RecyclerAdapter<VideoChapterPlay>(this@VideoChapterActivity, ChapterListItemUI()).bindTo(ui.fullChapterList()).setList(beans).setDiffCallback(DiffCallback())
            linerManger.smoothScrollToPosition(ui.fullChapterList(), RecyclerView.State(), postion - 1)
            adapterML?.setOnItemClick { _, bean, pos ->
                linerManger.smoothScrollToPosition(ui.fullChapterList(), RecyclerView.State(), pos)
                var content = VideoChapterId(bean.chapterId, false, bean, pos)
                onItemRefresh(content)
                if (LibraryUtil.getPreferences(this).getInt(AppConstants.userStateKey()) == 1) {
                    beans?.forEachIndexed { index, item ->
                        item.isPlay = index == pos
                    }
                } else {
                    if (bean.isFree == 1) {
                        beans?.forEachIndexed { index, item ->
                            item.isPlay = index == pos
                        }
                    } else {
                        if (bean.isTry == 1) {
                            beans?.forEachIndexed { index, item ->
                                item.isPlay = index == pos
                            }
                        }
                    }
                }
                adapterML?.setList(beans)
                adapterML?.notifyDataSetChanged()

            }
        }
    }

    /**
     * Shows five fixed share targets in a 3-column grid. The positions in the click handler must
     * match the order of the list. Each target shares only if its app is installed and then
     * records a type "3" report with the target's label; otherwise a toast asks for the app.
     */
    fun onRightShare(data: CourseShareResult) {
        LogUtil.log("全屏分享")
        ui.fullChapterList().visibility = View.GONE
        ui.fullShareList().visibility = View.VISIBLE
        ui.fullSidePanel().visibility = View.VISIBLE
        isShareFull = false
        var lists: MutableList<ShareBean> = mutableListOf()
        lists.add(0, ShareBean(R.mipmap.icon_share_wechar, "微信好友"))
        lists.add(1, ShareBean(R.mipmap.icon_share_wx_friends, "朋友圈"))
        lists.add(2, ShareBean(R.mipmap.icon_share_qq, "QQ好友"))
        lists.add(3, ShareBean(R.mipmap.icon_share_quezn, "QQ空间"))
        lists.add(4, ShareBean(R.mipmap.icon_share_sina, "新浪微博"))
        var linerManger = GridLayoutManager(this@VideoChapterActivity, 3)
        ui.fullShareList().layoutManager = linerManger
        RecyclerAdapter<ShareBean>(this@VideoChapterActivity, ShareListItemUI()).bindTo(ui.fullShareList()).setList(lists).setDiffCallback(ShareDiffCallback()).setOnItemClick { _, _, pos ->
            when (pos) {
                0 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.WEIXIN)) {
                        onShareGo(SHARE_MEDIA.WEIXIN, data, this@VideoChapterActivity)
                        onPointTopicParams(request, "wechat", data.point_id.toString(), "3", 2)
                    } else {
                        ToastUtil.show("请先安装微信客户端")
                    }
                }
                1 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        onShareGo(SHARE_MEDIA.WEIXIN_CIRCLE, data, this@VideoChapterActivity)
                        onPointTopicParams(request, "wechatTimeLine", data.point_id.toString(), "3", 2)
                    } else {
                        ToastUtil.show("请先安装微信客户端")
                    }
                }
                2 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.QQ)) {
                        onShareGo(SHARE_MEDIA.QQ, data, this@VideoChapterActivity)
                        onPointTopicParams(request, "QQ", data.point_id.toString(), "3", 2)
                    } else {
                        ToastUtil.show("请先安装QQ客户端")
                    }
                }
                3 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.QZONE)) {
                        onShareGo(SHARE_MEDIA.QZONE, data, this@VideoChapterActivity)
                        onPointTopicParams(request, "QQZone", data.point_id.toString(), "3", 2)
                    } else {
                        ToastUtil.show("请先安装QQ客户端")
                    }
                }
                4 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.SINA)) {
                        onShareGo(SHARE_MEDIA.SINA, data, this@VideoChapterActivity)
                        onPointTopicParams(request, "sina", data.point_id.toString(), "3", 2)
                    } else {
                        ToastUtil.show("请先安装新浪微博客户端")
                    }
                }
            }
        }
    }

    /**
     * Builds a web share from link, title, image and description, so params.data must be non-null,
     * as onResponseShare ensures. Success, cancel and error all close the side panel and hide the
     * bars again; start only dismisses the loading dialog.
     */
    fun onShareGo(share_media: SHARE_MEDIA, params: CourseShareResult, activity: Activity) {
        // 设置分享内容
        //分享网址
        val web = UMWeb(params.data!!.link.toString())
        //web分享标题
        web.title = params.data!!.title
        //web分享图片
        web.setThumb(UMImage(DeviceConfig.context, params.data!!.imgUrl))
        //web分享内容
        web.description = params.data!!.desc
        ShareAction(activity)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(object : UMShareListener {
                    override fun onResult(media: SHARE_MEDIA) {
                        LoadingDialogUtil.dismiss()
                        ui.fullSidePanel().visibility = View.GONE
                        ToastUtil.show("分享成功")

                        ImmersionBar.with(this@VideoChapterActivity)
                                .a(false)
                                .hideBar(BarHide.FLAG_HIDE_BAR)
                                .g()
                    }

                    override fun onCancel(media: SHARE_MEDIA) {
                        LoadingDialogUtil.dismiss()
                        ui.fullSidePanel().visibility = View.GONE
                        ToastUtil.show("分享取消")


                        ImmersionBar.with(this@VideoChapterActivity)
                                .a(false)
                                .hideBar(BarHide.FLAG_HIDE_BAR)
                                .g()
                    }

                    override fun onError(media: SHARE_MEDIA, t: Throwable) {
                        LoadingDialogUtil.dismiss()
                        ui.fullSidePanel().visibility = View.GONE
                        ToastUtil.show("分享失败" + t)

                        ImmersionBar.with(this@VideoChapterActivity)
                                .a(false)
                                .hideBar(BarHide.FLAG_HIDE_BAR)
                                .g()
                    }

                    //分享开始的回调
                    override fun onStart(media: SHARE_MEDIA) {
                        LoadingDialogUtil.dismiss()
                    }
                }).share()
    }

    /**
     * 用以全面管理注册事件
     */
    fun onRxDoMainRegister() {
        // Every handler is bound to jMdisposables, so this must run once per screen, which
        // onCreate does.
        RxUtil.register(String::class.java, jMdisposables) { }
        // Pauses the current video when another player reports background play and this video is
        // playing.
        RxUtil.register(AdapterChapterVidoeUI.MedieViewIslistener::class.java, jMdisposables) {
            if (it.needBackstagePlay != null) {
                if (it.isCurVideoPlaying) {
                    ui.pauseVideo()
                    LogUtil.log("播放器：：2暂停视频播放，失去音频焦点")
                }
            }
        }

        /**
         * 播放管理
         */
        RxUtil.register(PlayEnum::class.java, jMdisposables) { t: PlayEnum ->
            when (t) {
                // Playback commands from other parts of the screen. Pause and stop show the cover;
                // restart hides it and shows the pause icon.
                PlayEnum.STARTVIDEO -> {
                    LogUtil.log("小林成长：自动播放")
                    ui.startVideo()
                }
                PlayEnum.PAUSEVIDEO -> {
                    ui.playCover().visibility = View.VISIBLE
                    ui.playIcon().setImageResource(R.mipmap.icon_video_chapter_play)
                    LogUtil.log("小林成长-----------：视频播放暂停RX")
                    ui.pauseVideo()
                }
                PlayEnum.STOPVIDEO -> {
                    ui.playCover().visibility = View.VISIBLE
                    ui.stopVideo()
                }
                PlayEnum.RESTARTVIDEO -> {
                    ui.playCover().visibility = View.GONE
                    ui.playIcon().setImageResource(R.mipmap.icon_video_chapter_paus)
                    ui.resumeVideo()
                }
                PlayEnum.ISPLAY -> {
                    // Answers with the player's current playing and background-play state.
                    // RxMainAction requests ISPLAY when it sees the play-button string.
                    RxUtil.post(AdapterChapterVidoeUI.MedieViewIslistener(ui.isPlaying(), ui.isBackgroundPlay()))
                }
            }
        }

        RxUtil.register(VideoChapterId::class.java, jMdisposables) { t: VideoChapterId ->
            onItemRefresh(t)
        }
        /**
         * 投屏进度回掉
         */
        RxUtil.register(VideoScreenTime::class.java, jMdisposables) { t: VideoScreenTime ->
            LogUtil.log("小林投屏：进度更新")
            // The remote position and duration drive both cast seek bars. They are kept in the
            // exitScreen fields so that the label shown while dragging can show the total.
            ui.castSeekBar().max = t.duration
            ui.castSeekBar().progress = t.position
            ui.fullCastSeekBar().max = t.duration
            ui.fullCastSeekBar().progress = t.position
            exitScreenPostion = t.position
            exitScreenDuration = t.duration
            val time = "${formatDuration(t.position.toInt())}/${formatDuration(t.duration.toInt())}"
            ui.castSeekBar().setProgressText(time)
            ui.fullCastSeekBar().setProgressText(time)
        }
        RxUtil.register(CastScreenEvent::class.java, jMdisposables) { t: CastScreenEvent ->
            if (t.getState() == CastScreenStatus.connectSuccess()) {
                LogUtil.log("小林投屏activity：链接成功")
                if (CastScreenService.currentService() != null) {
                    LogUtil.log("小林投屏activity：前进前" + ui.currentPosition())
                    val timemPostion = ui.currentPosition() / 1000
                    LogUtil.log("小林投屏activity：前进" + timemPostion)
                    GlobalData.setCastChapterId(videoResult.chapterId.toString())
                    CastScreenService.currentService()!!.play(videoResult.videoUrl, timemPostion.toInt())
                }
                ui.castLayout().visibility = View.VISIBLE
                ui.fullCastLayout().visibility = View.VISIBLE
                ui.playerLayout().visibility = View.GONE
                ui.playCover().visibility = View.GONE
                ui.castIcon().visibility = View.GONE
                ui.castTitleLayout().visibility = View.GONE
            } else if (t.getState() == CastScreenStatus.disconnect()) {
                LogUtil.log("小林投屏activity：关闭连接")
            } else if (t.getState() == CastScreenStatus.connectFailure()) {
                LogUtil.log("小林投屏activity：链接失败")
            } else if (t.getState() == CastScreenStatus.playStart()) {
                LogUtil.log("小林投屏activity：开始播放")
            } else if (t.getState() == CastScreenStatus.playProgress()) {
                LogUtil.log("小林投屏activity：当前进度")
            } else if (t.getState() == CastScreenStatus.playStop()) {
                LogUtil.log("小林投屏activity：停止播放")
            } else if (t.getState() == CastScreenStatus.playComplete()) {
                LogUtil.log("小林投屏activity：播放完成")
                // Starts as null, so the block below runs only when the entry that follows the
                // current chapter_id in the shared play list is found, with isPos set to that index.
                var playResult: VideoChapterPlay? = null
                if (!GlobalData.getPlayList().isEmpty()) {
                    GlobalData.getPlayList().forEachIndexed { index, v ->
                        if (chapter_id == v.chapterId && index < GlobalData.getPlayList().size - 1) {
                            playResult = GlobalData.getPlayList()[index + 1]
                            playResult!!.isPos = index + 1
                        }
                    }
                }
                // The next chapter is switched to locally. videoResult still holds the finished
                // chapter here, because onItemRefresh only sends a request and videoResult changes
                // in onResponseVideoChapter; only the trial check reads the next entry. Free, user
                // state 1 or trial keeps the cast views; otherwise local views return, the buy
                // dialog shows and the cast id is cleared.
                if (playResult != null) {
                    GlobalData.setCastChapterId(playResult!!.chapterId.toString())
                    onItemRefresh(VideoChapterId(playResult!!.chapterId, false, playResult!!, playResult!!.isPos))
                    if (videoResult.isFree == 1) {
                        ui.castLayout().visibility = View.VISIBLE
                        ui.fullCastLayout().visibility = View.VISIBLE
                        ui.playerLayout().visibility = View.GONE
                        ui.playCover().visibility = View.GONE
                        ui.castIcon().visibility = View.GONE
                        ui.castTitleLayout().visibility = View.GONE
                    } else if (LibraryUtil.getPreferences(this).getInt(AppConstants.userStateKey()) == 1) {
                        ui.castLayout().visibility = View.VISIBLE
                        ui.fullCastLayout().visibility = View.VISIBLE
                        ui.playerLayout().visibility = View.GONE
                        ui.playCover().visibility = View.GONE
                        ui.castIcon().visibility = View.GONE
                        ui.castTitleLayout().visibility = View.GONE
                    } else if (playResult!!.isTry == 1) {
                        ui.castLayout().visibility = View.VISIBLE
                        ui.fullCastLayout().visibility = View.VISIBLE
                        ui.playerLayout().visibility = View.GONE
                        ui.playCover().visibility = View.GONE
                        ui.castIcon().visibility = View.GONE
                        ui.castTitleLayout().visibility = View.GONE
                    } else {
                        ui.castLayout().visibility = View.GONE
                        ui.fullCastLayout().visibility = View.GONE
                        ui.playerLayout().visibility = View.VISIBLE
                        ui.playCover().visibility = View.VISIBLE
                        ui.castIcon().visibility = View.VISIBLE
                        ui.castTitleLayout().visibility = View.VISIBLE
                        ui.showBuyDialog(this@VideoChapterActivity)
                        GlobalData.setCastChapterId("")
                    }
                }
            }
        }
    }

    /**
     * Clears isFull and shows the portrait controller for 4000 ms even before the first full
     * screen. After that, it moves the captured video view from the full-screen layout back to the
     * end of its old container and reattaches the portrait controller.
     */
    private fun setPortraitScreen() {
        ui.portraitController().show(4000)
        isFull = false
        if (videoView == null) return
        ui.fullScreenLayout().visibility = View.GONE
        ui.fullScreenLayout().removeAllViews()
        ui.portraitLayout().visibility = View.VISIBLE
        videoView?.setDisplayAspectRatio(2)
        parentGroup?.addView(videoView, -1)
        videoView?.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)
        LogUtil.log("小林成长：竖屏")
    }

    /**
     * On first entry, takes the video out of its parent and remembers the parent, puts the video
     * full size and centred in the full-screen layout, and attaches the full controller and
     * buffering view. removeAllViews empties that whole parent. When already full, only the
     * controller and buffering view are rebound. The favourite icon and the controller callbacks
     * are refreshed either way.
     */
    private fun onFullScreenAction(videoViews: PLVideoTextureView?, mediaControllers: MyMediaController) {
        if (videoViews == null) return
        this.videoView = videoViews
        this.mediaController = mediaControllers
        if (videoView == null) return
        ui.fullController().show(4000)
        if (this.isFull) {
            LogUtil.log("全屏后，不需要在重新配置全屏布局")
            ui.fullController().setAnchorView(videoView)
            videoView?.setMediaController(ui.fullController())
            videoView?.setBufferingIndicator(ui.bufferingView())
        } else {
            this.isFull = true
            val viewGroup = videoView?.parent as ViewGroup
            viewGroup.removeAllViews()
            ui.portraitLayout().visibility = View.GONE
            this.parentGroup = viewGroup
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.gravity = Gravity.CENTER
            ui.fullScreenLayout().addView(videoView, lp)
            ui.fullScreenLayout().visibility = View.VISIBLE
            videoView?.setDisplayAspectRatio(1)
            videoView?.setMediaController(ui.fullController())
            videoView?.setBufferingIndicator(ui.bufferingView())
        }
        if (isCollection) {
            ui.fullCollectionIcon().setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
        } else {
            ui.fullCollectionIcon().setImageResource(R.mipmap.icon_video_chapter_collection)
        }
        ui.fullController().callback = object : MediaControllerCallback {
            override fun onCollection() {
                onCollectionAC()
            }

            override fun onDownload() {
                if (chapterData != null)
                    ui.onDownloadOnClick(chapterData!!, chapterData?.courseId.toString())
            }

            // The flag makes the share response open the side panel rather than the share sheet.
            override fun onShare() {
                isShareFull = true
                onShareDialog()
            }

            // Looks up the entry before videoResult's chapter in the shared list. With three
            // entries, current index 2 gives index 1 with isPos 1; current index 0 gives none and
            // a toast.
            override fun onPrevious() {
                var playResult: VideoChapterPlay? = null
                if (!GlobalData.getPlayList().isEmpty()) {
                    GlobalData.getPlayList().forEachIndexed { index, v ->
                        if (videoResult.chapterId == v.chapterId) {
                            if (index > 0) {
                                playResult = GlobalData.getPlayList()[index - 1]
                                playResult?.isPos = index - 1
                            } else {
                                playResult = null
                            }
                        }
                    }
                }
                if (playResult != null) {
                    onItemRefresh(VideoChapterId(playResult!!.chapterId, false, playResult!!, playResult!!.isPos))
                } else {
                    ContextToastUtil.show(this@VideoChapterActivity, "没有上一节")
                }
            }

            // With three entries, current index 1 gives index 2; current index 2 fails the size
            // check and shows a toast.
            override fun onNext() {
                //下一小节
                var playResult: VideoChapterPlay? = null
                if (!GlobalData.getPlayList().isEmpty()) {
                    GlobalData.getPlayList().forEachIndexed { index, v ->
                        if (videoResult.chapterId == v.chapterId) {
                            if (index < GlobalData.getPlayList().size - 1) {
                                playResult = GlobalData.getPlayList()[index + 1]
                                playResult?.isPos = index + 1
                            } else {
                                playResult = null
                            }
                        }
                    }
                }
                if (playResult != null) {
                    onItemRefresh(VideoChapterId(playResult!!.chapterId, false, playResult!!, playResult!!.isPos))
                } else {
                    ContextToastUtil.show(this@VideoChapterActivity, "没有下一节")
                }
            }

            override fun onShowChapters() {
                onRightDis()
            }

            // Stops progress updates while dragging and starts a new drag record. It stores the
            // start position in whole seconds, for example 65400 ms gives "65", and the wall-clock
            // time in ms.
            override fun onStartDrag() {
                //进度条响应
                LogUtil.log("全屏拖动进度条")
                ui.setProgressUpdate(false)
                LogUtil.log("小林成长埋点：拖动进度条")
                ui.setDrawPlayBar(DrawPlayBarBean())
                val timemPostion = ui.currentPosition() / 1000
                ui.drawPlayBar().startedAt = timemPostion.toString()
                ui.drawPlayBar().optionedAt = System.currentTimeMillis().toString()
            }

            override fun onCast() {
                onCaseTv()
            }

            override fun onStopDrag() {
                ui.setProgressUpdate(true)
                LogUtil.log("小林成长埋点：停止拖动")
            }

            /**
             * 锁屏机锁屏处理
             */
            override fun onLock(plock: Boolean) {
                isLockStatus = plock
                if (isLockStatus) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                }
            }
        }
        LogUtil.log("小林成长：横屏充满")
        when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> {
                LogUtil.log("小林成长：横屏充满0du")
            }
            Surface.ROTATION_90 -> {
                LogUtil.log("小林成长：横屏充满90du")
            }
            Surface.ROTATION_180 -> {
                LogUtil.log("小林成长：横屏充满180du")
            }
            Surface.ROTATION_270 -> {
                LogUtil.log("小林成长：横屏充满270du")
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and shows the hours only when there are
     * any. For example, 3725000 ms gives 3725 s, which prints "01:02:05", and 59000 ms prints
     * "00:59". Locale.US keeps the digits ASCII.
     */
    private fun formatTime(timeMs: Long): String {
        val totalSeconds = (timeMs / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Shared by both cast seek bars. User drags only refresh the label on both bars, and the
     * remote seeks once, when the finger lifts, to the progress cut to an Int.
     */
    var mProgressChangeListener: MySeekBar.OnProgressChangedListener = object : MySeekBar.OnProgressChangedListener {
        override fun onProgressChanged(seekBar: MySeekBar, progress: Float, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            // The seek bar progress is already a position on the same scale as exitScreenDuration.
            val newPosition = progress.toLong()
            val time = "${formatDuration(newPosition.toInt())}/${formatDuration(exitScreenDuration.toInt())}"
            ui.castSeekBar().setProgressText(time)
            ui.fullCastSeekBar().setProgressText(time)
        }

        override fun onStartTrackingTouch(seekBar: MySeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: MySeekBar) {
            var progress = seekBar.progress
            CastScreenService.currentService()!!.seekTo(progress.toInt())
        }
    }

    /**
     * Used by onPointTopicParams; it ignores the result and only closes the request handler.
     */
    class ResultCallback : RequestCallback {
        override fun onResult(result: RequestResult) {
            RequestHandler.onFinish()
        }
    }

    object ChapterClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    /**
     * Contents match by data-class equality, and every change returns the same fixed payload.
     */
    class VideoChapterPlayDiff : DiffCallback<VideoChapterPlay> {
        override fun areContentsTheSame(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Any? {
            return 1
        }
    }

    class ShareBeanDiff : DiffCallback<ShareBean> {
        override fun areContentsTheSame(oldItem: ShareBean, newItem: ShareBean): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: ShareBean, newItem: ShareBean): Any? {
            return 1
        }
    }

    /**
     * 收到播放按钮的事件时，发送播放状态
     */
    object RxMainAction : (String) -> Unit {
        /**
         * Only the string form of the chapter_mutilmedia_play id triggers ISPLAY; other strings
         * are ignored.
         */
        override fun invoke(it: String) {
            if (it == R.id.chapter_mutilmedia_play.toString()) {
                RxUtil.play(PlayEnum.ISPLAY)
            }
        }
    }
}
