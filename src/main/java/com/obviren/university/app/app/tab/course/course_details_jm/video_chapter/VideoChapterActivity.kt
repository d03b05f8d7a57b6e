/*
 * Plays one video chapter: it reads a chapter id from the launch intent, asks the presenter for
 * that chapter, and on the response picks the matching playlist entry, hands it to VideoChapterUI
 * and builds a two-tab pager. The UI and fragments talk to this class through RxUtil events for
 * full screen, play state, progress, chapter switches and cast status, and this class posts
 * PlayEnum commands back. Rotation moves the player's video view between its portrait container
 * and a full-screen group. Leaving, finishing or switching chapters sends a viewing report through
 * onPointCourse, and casting is allowed only for free, logged-in or trial access.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import com.baidu.mobstat.StatService
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.toast.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.cast_screen.CastScreenCallback
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.event.CastScreenEvent
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.cast_screen.status.CastStatusCodes
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.chapter_multimedia.adapter.AdapterChapterVidoeUI
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.request.base_point.videoContentResult
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView

/**
 * The activity is its own view for the presenter and its own touch listener for the landscape
 * controller and play-config view, so onTouch decides which of them swallow touches.
 */
class VideoChapterActivity : BaseJMActivity<DaoSession.IntroView,DaoSession.IntroPresenter>(), DaoSession.IntroView, View.OnTouchListener {
    /**
     * Set in onPause to whether the video was playing when background play was reported, and read
     * and cleared in onResume to decide whether to post RESTARTVIDEO.
     */
    private var resumePlayback: Boolean = false
    /**
     * True between a chapter switch from a VideoChapterId event and the next successful chapter
     * response, which then sends the deferred report in topicResult.
     */
    var isItemRefresh: Boolean = false
    /**
     * Stays -1 when the intent has neither extraMap nor a chapter id extra, and onCreate then
     * sends no chapter request; other code reads it as the current chapter and compares it with
     * playlist entries.
     */
    var chapter_id: Int = 0
    /**
     * Start position handed to setupPlayer; it is only read from the intent when there is no
     * extraMap, and a chapter switch resets it to 0 so the next chapter does not resume at the old
     * offset.
     */
    var playLength: Long? = null
    /**
     * Raw JSON from the launch intent; when present it is parsed into extraMapResult and takes
     * priority over the plain chapter id extra.
     */
    var extraMap: String? = null

    /**
     * Created on the first chapter response only; later responses see it as non-null and refresh
     * the existing fragments through RxUtil events instead of rebuilding the pager.
     */
    var adapter: FragmentUi? = null
    var isCollection = false  // 是否收藏,true:已收藏,false:未收藏
    /**
     * Copied from the last VideoChapterId event and decides whether a refreshing bind posts the
     * full data or just STARTVIDEO.
     */
    var isRefresh = false
    var extraMapResult: ChapterMultiMediaExtraMap? = null
    /**
     * Player view and its portrait controller, both received from a FullScreenView event;
     * videoContainer is the portrait parent that fillLandscapeVideo takes the view out of, so
     * restorePortraitVideo can put it back.
     */
    private var videoView: PLVideoTextureView? = null
    private var mediaController: MyMediaController? = null
    private var videoContainer: ViewGroup? = null

    lateinit var  ui : VideoChapterUI<VideoChapterActivity>

    /**
     * Built when the activity is constructed and replaceable through setMPresenter; every request
     * and every viewing report goes through it.
     */
    private var presenter: DaoSession.IntroPresenter = IntroPresenterImpl(getRequest())

    override fun setMPresenter(presenter: DaoSession.IntroPresenter) {
        this.presenter = presenter
    }

    override fun getMPresenter(): DaoSession.IntroPresenter {
        return presenter
    }

    /**
     * The playlist entry that matches chapter_id in the last successful response; its free and
     * trial flags gate casting and its URL is what a cast connection plays.
     */
    var videoResult = VideoChapterPlay()
    /**
     * Empty until a chapter response arrives, and the cast buttons open no dialog while it is
     * still empty.
     */
    private var videoUrl: String = ""
    var videoContent = videoContentResult()
    /**
     * Report for the chapter being left, built before chapter_id changes on a chapter switch and
     * sent only after the next chapter loads.
     */
    var topicResult = topicParams()
    /**
     * The activity result is also forwarded to the share SDK so a share started from the share
     * dialog can finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends a type "5" viewing report for the current chapter, made of the UI's pause and drag
     * records and its played seconds, and then closes the activity; the presenter request is fired
     * before finish and the activity does not wait for its result.
     */
    private fun backNext(){
        videoContent = videoContentResult()
        videoContent.paused = ui.getPausedBeans()
        videoContent.dragPlayBar = ui.getDrawPlayBarList()
        val params = topicParams()
        params.apply {
            device_id = HttpClient.deviceId()
            item_id = chapter_id.toString()
            behavior_type = "5"
            behavior_weight = ui.getPlaySeconds().toString()
            behavior_content = JsonUtil.toJson(videoContent).toString()
        }
        getMPresenter().onPointCourse(params)
        finish()
    }
    override fun onBackPressed() {
        // When the full-screen group is showing, back only forces portrait, and
        // onConfigurationChanged then moves the video back; the activity is left only from
        // portrait.
        if (ui.getFullScreenGroup().visibility == View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            backNext()
        }
    }

    /**
     * The first call creates the adapter and sets up the indicator, selecting index 1, the second
     * title. Later calls leave the pager alone and post the new video data to the fragments. A
     * non-refresh switch also posts the whole data object, while a refresh posts STARTVIDEO
     * instead.
     */
    fun onBindViewPage(result: VideoChapterResult) {
        val titles= ArrayList<String>()
        titles.add("文稿")
        titles.add("章节")
        // A response with no data leaves the pager as it was.
        if (result.data != null) {
            if (adapter==null){
                adapter = FragmentUi(supportFragmentManager, result.data!!, titles)
                ui.getViewPager().adapter = adapter
                ui.getViewPager().offscreenPageLimit = 2
                ui.getVpIndicator().setViewPager(ui.getViewPager())
                ui.getVpIndicator().setItemTextSize(16, 16)
                ui.getVpIndicator().setItemTextColor(resources.getColor(R.color.black_333), resources.getColor(R.color.app_theme_color))
                ui.getVpIndicator().setItemCount(titles.size)
                ui.getVpIndicator().setTabItemTitles(titles)
                ui.getVpIndicator().setCurrentItem(1)
                ui.getVpIndicator().setVisibleTabCount(2)
                ui.getVpIndicator().visibility = View.VISIBLE
                ui.getTitleLayout().visibility = View.VISIBLE
                ui.getFullTvStartLayout().visibility = View.VISIBLE
                ui.getBottomLayout().visibility = View.VISIBLE
                ui.getLineLayout().visibility=View.VISIBLE
            }else{
                AppLogger.log("小墨课程：数据绑定刷新")
                // The !! on video means a refreshing response without a video section throws here.
                RxUtil.post(VideoChapterRxContent(result.data!!.video!!))
                if (!isRefresh){
                    RxUtil.post(result.data)
                }else{
                    RxUtil.post(PlayEnum.STARTVIDEO)
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then sends remove or add depending on the current flag; the flag
     * itself only changes in the response callbacks when the server returns code 1.
     */
    override fun onCollection() {
        DialogHelper.show(this)
        if (isCollection) {
            getMPresenter().onRequestCloseChapterCollection(chapter_id.toString())
        } else {
            getMPresenter().onRequestAddChapterCollection(chapter_id.toString())
        }
    }

    /**
     * Portrait puts the video back into its container and shows the bars; any other orientation
     * moves the video into the full-screen group and hides the bars. This only runs when the
     * system hands the orientation change to the activity instead of recreating it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLogger.log("小墨成长：屏幕方向控制111111")
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            restorePortraitVideo()
            ImmersionBar.i(this)
                .a(BarHide.FLAG_SHOW_BAR)
                .l(R.color.transparent)
                .h(R.color.gray_f9f9)
                .i(false)
                .g()
        } else {
            AppLogger.log("小墨成长：屏幕方向控制")
            fillLandscapeVideo()
            ImmersionBar.i(this)
                .a(false)
                .a(BarHide.FLAG_HIDE_BAR)
                .g()
        }
    }

    /**
     * The order matters: ui must exist before seek listeners, extras and subscriptions touch it,
     * and every RxUtil subscription is tied to getDisposables() so it ends with the activity's
     * disposables.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.i(this)
            .l(R.color.transparent)
            .h(R.color.gray_f9f9)
            .i(false)
            .g()
        ui = VideoChapterUI(this,getDisposables())
        ui.setContentView(this)
        // The portrait and full-screen seek bars share one listener, and it seeks the cast session
        // rather than the local player.
        ui.getExitScreenSeekBar().setOnSeekBarChangeListener(seekListener)
        ui.getFullExitScreenSeekBar().setOnSeekBarChangeListener(seekListener)
        ui.getConstraintLayout().visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) run {
            ImmersionBar.b(this, ui.getToolbar())
        }
        // An extraMap extra wins; its chapter_id is parsed with toInt, so a non-numeric value
        // throws. Without it, the chapter id and start position come from separate extras keyed
        // through ZDActivity.
        extraMap = intent.getStringExtra("extraMap")
        if (extraMap != null) {
            extraMapResult = JsonUtil.fromJson(extraMap.toString(), ChapterMultiMediaExtraMap::class.java)
            chapter_id = extraMapResult!!.chapter_id.toInt()
        } else {
            chapter_id = intent.getIntExtra(ZDActivity.getChapterIdKey(), -1)
            playLength = intent.getLongExtra(ZDActivity.getPlayLengthKey(), 0L)
        }
        // Skips the request entirely when no chapter id was found, leaving the screen without
        // chapter data.
        if (chapter_id != -1) {
            DialogHelper.show(this)
            getMPresenter().onRequestVideoChapter(chapter_id.toString())
        }
        //开启service
        val serviceIntent = Intent(this, CastScreenService::class.java)
        // The cast service is started on every launch so a cast session can be opened from either
        // cast button; the two exit-cast buttons stop it again.
        startService(serviceIntent)
        StatService.onEvent(this, "course_detail", "视频课程", 1)
        initFullScreen()
        // The player posts its own view and controller when full screen is toggled, and
        // onFullScreen stores them and flips the orientation.
        RxUtil.subscribe(AdapterChapterVidoeUI.FullScreenView::class.java, getDisposables()){
            onFullScreen(it.videoView,it.mediaController)
        }
        RxUtil.subscribe(String::class.java, getDisposables()){
            // String events are compared with the play button id turned into text; only that id is
            // translated into an ISPLAY command.
            if (it==R.id.chapter_mutilmedia_play.toString()){
                RxUtil.post(PlayEnum.ISPLAY)
            }
        }
        RxUtil.subscribe(AdapterChapterVidoeUI.MedieViewIslistener::class.java, getDisposables()){
            // When a player reports that it is playing and has a non-null needBackstagePlay, the
            // activity broadcasts a pause.
            if (it.needBackstagePlay!=null && it.isCurVideoPlaying){
                RxUtil.post(PlayEnum.PAUSEVIDEO)
                AppLogger.log("播放器：：2暂停视频播放，失去音频焦点")
            }
        }
        //视频播放开始暂停继续等操作
        RxUtil.subscribe(PlayEnum::class.java, getDisposables()){ pe->
            when(pe){
                PlayEnum.PAUSEVIDEO ->{
                    ui.getFullStopPlayImage().visibility = View.VISIBLE
                    ui.getStopPlayButton().setImageResource(R.mipmap.icon_playbar_play)

                }
                PlayEnum.STOPVIDEO ->{
                    ui.getFullStopPlayImage().visibility = View.VISIBLE

                }

                PlayEnum.RESTARTVIDEO ->{
                    ui.getFullStopPlayImage().visibility = View.GONE
                    ui.getStopPlayButton().setImageResource(R.mipmap.icon_playbar_pasu)
                }
                else -> {}
            }
        }

        //拦截点击到新界面
        RxUtil.subscribe(VideoChapterId::class.java, getDisposables()){
            // Flag and report first, using the old chapter_id, so the finished chapter's viewing
            // data is sent once the new chapter has loaded.
            isItemRefresh = true
            videoContent = videoContentResult()
            videoContent.paused = ui.getPausedBeans()
            videoContent.dragPlayBar = ui.getDrawPlayBarList()
            topicResult = topicParams()
            topicResult.apply {
                device_id = HttpClient.deviceId()
                item_id = chapter_id.toString()
                behavior_type = "5"
                behavior_weight = ui.getPlaySeconds().toString()
                behavior_content = JsonUtil.toJson(videoContent).toString()
            }
            // From here on chapter_id is the new chapter; playLength is set to 0 so setupPlayer
            // starts it from the beginning.
            chapter_id = it.chapterId
            isRefresh = it.isRefresh
            //进来的时候防止不是空白
            playLength = 0L
            // Both progress bars and start labels are cleared, and the old video is stopped before
            // the new request goes out.
            ui.getExitScreenSeekBar().progress = 0
            ui.getExitScreenStartTime().text = "00:00"
            ui.getFullExitScreenSeekBar().progress = 0
            ui.getFullExitScreenStartTime().text = "00:00"
            ui.stopVideo()
            ui.setPlayStarted(false)
            // Access order: a logged-in user loads any chapter, otherwise a free chapter, then a
            // trial chapter, and anything else only opens the VIP dialog without a request.
            if (HttpClient.userStore(this).getInt(AppConfig.loginState()) == 1){
                DialogHelper.show(this)
                getMPresenter().onRequestVideoChapter(chapter_id.toString())
            }else{
                if (it.result.isFree == 1){
                    DialogHelper.show(this)
                    getMPresenter().onRequestVideoChapter(chapter_id.toString())
                }else{
                    if (it.result.isTry==1){
                        DialogHelper.show(this)
                        getMPresenter().onRequestVideoChapter(chapter_id.toString())
                    }else{
                        ui.showVipDialog(this)
                    }
                }
            }
            // The cast controls are reset to the not-casting layout here whether or not a request
            // went out.
            ui.setNextPlay(null)
            ui.getCollectionLayout().visibility = View.GONE
            ui.getFullExitScreen().visibility = View.GONE
            ui.getFullTvStartLayout().visibility = View.VISIBLE
            ui.getFullStopPlayImage().visibility = View.VISIBLE
            ui.getCaseScreenLayout().visibility = View.VISIBLE
            ui.getFullCastScreenLayout().visibility = View.VISIBLE

        }
        //视频播放位置获取
        RxUtil.subscribe(VideoScreenTime::class.java, getDisposables()){
            // Cast progress drives both seek bars; max and progress take the event's duration and
            // position as Int, and the labels format those same values with formatTime.
            AppLogger.log("小墨投屏：进度更新")
            ui.getExitScreenSeekBar().max = it.duration.toInt()
            ui.getExitScreenSeekBar().progress = it.position.toInt()
            ui.getExitScreenStartTime().text = it.position.toInt().formatTime(false).toString()
            ui.getExitScreenEndTime().text = it.duration.toInt().formatTime(false).toString()
            ui.getFullExitScreenSeekBar().max = it.duration.toInt()
            ui.getFullExitScreenSeekBar().progress = it.position.toInt()
            ui.getFullExitScreenStartTime().text = it.position.toInt().formatTime(false).toString()
            ui.getFullExitScreenEndTime().text = it.duration.toInt().formatTime(false).toString()
        }
        //投屏的监听
        RxUtil.subscribe(CastScreenEvent::class.java, getDisposables()){
            // Only connected, finished and the two exit buttons change the layout; the other
            // status codes are just logged.
            if (it.code == CastStatusCodes.connected()){
                AppLogger.log("小墨投屏activity：链接成功")
                if (CastScreenService.getInstance() != null){
                    AppLogger.log("小墨投屏activity：前进前" + ui.getPlayedMillis())
                    // Played time in milliseconds is divided down to whole seconds for playUrl, so
                    // 83,500 ms casts from second 83.
                    val l = ui.getPlayedMillis()/1000
                    AppLogger.log("小墨投屏activity：前进"+l)
                    // The cast chapter id is saved so later code can tell what is on the remote
                    // screen; the exit buttons and the locked case clear it with an empty string.
                    AnswerEvalStore.saveChapterId(videoResult.chapterId.toString())
                    CastScreenService.getInstance()!!.playUrl(videoResult.videoUrl, l.toInt())
                }
                // Connected layout: collection and exit-cast controls visible, local start overlay
                // and both cast buttons hidden.
                ui.getCollectionLayout().visibility = View.VISIBLE
                ui.getFullExitScreen().visibility = View.VISIBLE
                ui.getFullTvStartLayout().visibility = View.GONE
                ui.getFullStopPlayImage().visibility = View.GONE
                ui.getCaseScreenLayout().visibility = View.GONE
                ui.getFullCastScreenLayout().visibility = View.GONE
            }else if (it.code == CastStatusCodes.disconnected()){
                AppLogger.log("小墨投屏activity：关闭连接")
            }else if (it.code == CastStatusCodes.failed()){
                AppLogger.log("小墨投屏activity：链接失败")
            }else if (it.code == CastStatusCodes.playing()){
                AppLogger.log("小墨投屏activity：开始播放")
            }else if (it.code == CastStatusCodes.progress()){
                AppLogger.log("小墨投屏activity：当前进度")
            }else if (it.code == CastStatusCodes.stopped()){
                AppLogger.log("小墨投屏activity：停止播放")
            }else if (it.code == CastStatusCodes.finished()){
                AppLogger.log("小墨投屏activity：播放完成")
                // Next chapter lookup: find chapter_id in the saved playlist and take the entry
                // after it. With ids [11, 12, 13] and chapter 12 playing, next_play becomes 13;
                // with chapter 13 there is no next entry and next_play keeps chapterId 0.
                var next_play = VideoChapterPlay()
                if (!AnswerEvalStore.playList().isEmpty()){
                    AnswerEvalStore.playList().forEachIndexed{ index,play ->
                        if (chapter_id == play.chapterId){
                            if (index < AnswerEvalStore.playList().size - 1){
                                next_play = AnswerEvalStore.playList().get(index +1)
                            }
                        }
                    }
                }
                // Zero means there is no next chapter, so casting simply ends on the last one.
                if (next_play.chapterId != 0) {
                    AnswerEvalStore.saveChapterId( next_play.chapterId.toString())
                    // Posting the next id runs the VideoChapterId handler above, which reports the
                    // old chapter, loads the new one and resets the controls before the branches
                    // below change them again.
                    RxUtil.post(VideoChapterId(next_play.chapterId, false, next_play))
                    // Free, logged-in and trial cases keep the cast layout and reset progress. The
                    // logged-in case clears only the full-screen bar, not the portrait one.
                    if (videoResult.isFree == 1) {
                        ui.getCollectionLayout().visibility = View.VISIBLE
                        ui.getFullExitScreen().visibility = View.VISIBLE
                        ui.getFullTvStartLayout().visibility = View.GONE
                        ui.getFullStopPlayImage().visibility = View.GONE
                        ui.getCaseScreenLayout().visibility = View.GONE
                        ui.getFullCastScreenLayout().visibility = View.GONE

                        ui.getExitScreenSeekBar().progress = 0
                        ui.getExitScreenStartTime().text = "00:00"

                        ui.getFullExitScreenSeekBar().progress = 0
                        ui.getFullExitScreenStartTime().text = "00:00"
                    }else{
                        if (HttpClient.userStore(this).getInt(AppConfig.loginState()) == 1){
                            ui.getCollectionLayout().visibility = View.VISIBLE
                            ui.getFullExitScreen().visibility = View.VISIBLE
                            ui.getFullTvStartLayout().visibility = View.GONE
                            ui.getFullStopPlayImage().visibility = View.GONE
                            ui.getCaseScreenLayout().visibility = View.GONE
                            ui.getFullCastScreenLayout().visibility = View.GONE

                            ui.getFullExitScreenSeekBar().progress = 0
                            ui.getFullExitScreenStartTime().text = "00:00"
                        }else{
                            // A locked next chapter takes the layout back to local playback, opens
                            // the VIP dialog and clears the stored cast chapter id.
                            if (next_play.isTry==1){
                                ui.getCollectionLayout().visibility = View.VISIBLE
                                ui.getFullExitScreen().visibility = View.VISIBLE
                                ui.getFullTvStartLayout().visibility = View.GONE
                                ui.getFullStopPlayImage().visibility = View.GONE
                                ui.getCaseScreenLayout().visibility = View.GONE
                                ui.getFullCastScreenLayout().visibility = View.GONE

                                ui.getExitScreenSeekBar().progress = 0
                                ui.getExitScreenStartTime().text = "00:00"

                                ui.getFullExitScreenSeekBar().progress = 0
                                ui.getFullExitScreenStartTime().text = "00:00"
                            }else{

                                ui.getExitScreenSeekBar().progress = 0
                                ui.getExitScreenStartTime().text = "00:00"

                                ui.getCollectionLayout().visibility = View.GONE
                                ui.getFullExitScreenSeekBar().progress = 0
                                ui.getFullExitScreenStartTime().text = "00:00"

                                ui.getFullExitScreen().visibility = View.GONE
                                ui.getFullTvStartLayout().visibility = View.VISIBLE
                                ui.getFullStopPlayImage().visibility = View.VISIBLE
                                ui.getCaseScreenLayout().visibility = View.VISIBLE
                                ui.getFullCastScreenLayout().visibility = View.VISIBLE

                                ui.showVipDialog(this)

                                AnswerEvalStore.saveChapterId("")
                            }
                        }
                    }
                }
            }
        }

        //退出投屏
        ui.getFullExitScreenTv().setOnClickListener {
            ToastUtil.show("退出投屏")
            ui.getCollectionLayout().visibility = View.GONE
            ui.getFullExitScreen().visibility = View.GONE
            ui.getFullTvStartLayout().visibility = View.VISIBLE
            ui.getFullStopPlayImage().visibility = View.VISIBLE
            ui.getCaseScreenLayout().visibility = View.VISIBLE
            ui.getFullCastScreenLayout().visibility = View.VISIBLE

            if (CastScreenService.getInstance() != null) {
                CastScreenService.getInstance()!!.stopCast()
            }
            AnswerEvalStore.saveChapterId("")
            stopService(serviceIntent)
        }

        // 竖屏下开始投屏
        ui.getCaseScreenLayout().setOnClickListener {
            ui.pauseVideo()
            ui.getCollectionLayout().visibility = View.GONE
            ui.getFullExitScreen().visibility = View.GONE
            ui.getCaseScreenLayout().visibility = View.VISIBLE
            ui.getFullCastScreenLayout().visibility = View.VISIBLE
            val loginState = HttpClient.userStore(this).getInt(AppConfig.loginState())
            val position = ui.getPlayedMillis() / 1000
            AppLogger.log("小墨成长:当前播放时长:" + position)
            if (videoResult.isFree == 1) {
                if (videoUrl.isNotEmpty()) {
                    val dialog = CastScreenDialog(this, videoUrl, position.toInt())
                    dialog.show()
                    dialog.setCallback(object : CastScreenCallback {
                        // Shows the bars again when the dialog closes, since this button belongs
                        // to the portrait layout.
                        override fun onDismiss() {
                            ImmersionBar.i(this@VideoChapterActivity)
                                .a(BarHide.FLAG_SHOW_BAR)
                                .l(R.color.transparent)
                                .h(R.color.gray_f9f9)
                                .i(false)
                                .g()
                        }
                    })
                }
            } else if (loginState == 1) {
                if (videoUrl.isNotEmpty()) {
                    val dialog = CastScreenDialog(this, videoUrl, position.toInt())
                    dialog.show()
                    dialog.setCallback(object : CastScreenCallback {
                        override fun onDismiss() {
                            ImmersionBar.i(this@VideoChapterActivity)
                                .a(BarHide.FLAG_SHOW_BAR)
                                .l(R.color.transparent)
                                .h(R.color.gray_f9f9)
                                .i(false)
                                .g()
                        }
                    })
                }
            } else if (videoResult.isTry == 1) {
                if (videoUrl.isNotEmpty()) {
                    val dialog = CastScreenDialog(this, videoUrl, position.toInt())
                    dialog.show()
                    dialog.setCallback(object : CastScreenCallback {
                        override fun onDismiss() {
                            ImmersionBar.i(this@VideoChapterActivity)
                                .a(BarHide.FLAG_SHOW_BAR)
                                .l(R.color.transparent)
                                .h(R.color.gray_f9f9)
                                .i(false)
                                .g()
                        }
                    })
                }
            } else {
                ui.showVipDialog(this)
            }
        }

        //退出投屏
        ui.getExitScreenTv().setOnClickListener {
            ToastUtil.show("退出投屏")
            ui.getFullExitScreen().visibility = View.GONE
            ui.getFullTvStartLayout().visibility = View.VISIBLE
            ui.getFullStopPlayImage().visibility = View.VISIBLE
            ui.getCaseScreenLayout().visibility = View.VISIBLE
            ui.getFullCastScreenLayout().visibility = View.VISIBLE

            if (CastScreenService.getInstance() != null) {
                CastScreenService.getInstance()!!.stopCast()
            }
            AnswerEvalStore.saveChapterId("")
            stopService(serviceIntent)
        }

        // 横屏下开始投屏
        ui.getFullCastScreenLayout().setOnClickListener {
            ui.pauseVideo()
            ui.getCollectionLayout().visibility = View.GONE
            ui.getFullExitScreen().visibility = View.GONE
            ui.getCaseScreenLayout().visibility = View.VISIBLE
            ui.getFullCastScreenLayout().visibility = View.VISIBLE
            val loginState = HttpClient.userStore(this).getInt(AppConfig.loginState())
            val position = ui.getPlayedMillis() / 1000
            AppLogger.log("小墨成长:当前播放时长:" + position)
            if (videoResult.isFree == 1) {
                if (videoUrl.isNotEmpty()) {
                    val dialog = CastScreenDialog(this, videoUrl, position.toInt())
                    dialog.show()
                    dialog.setCallback(object : CastScreenCallback {
                        override fun onDismiss() {
                            ImmersionBar.i(this@VideoChapterActivity)
                                .a(false)
                                .a(BarHide.FLAG_HIDE_BAR)
                                .g()
                        }
                    })
                }
            } else if (loginState == 1) {
                if (videoUrl.isNotEmpty()) {
                    val dialog = CastScreenDialog(this, videoUrl, position.toInt())
                    dialog.show()
                    dialog.setCallback(object : CastScreenCallback {
                        override fun onDismiss() {
                            ImmersionBar.i(this@VideoChapterActivity)
                                .a(false)
                                .a(BarHide.FLAG_HIDE_BAR)
                                .g()
                        }
                    })
                }
            } else if (videoResult.isTry == 1) {
                if (videoUrl.isNotEmpty()) {
                    val dialog = CastScreenDialog(this, videoUrl, position.toInt())
                    dialog.show()
                    dialog.setCallback(object : CastScreenCallback {
                        override fun onDismiss() {
                            ImmersionBar.i(this@VideoChapterActivity)
                                .a(false)
                                .a(BarHide.FLAG_HIDE_BAR)
                                .g()
                        }
                    })
                }
            } else {
                ui.showVipDialog(this)
            }
        }
    }


    /**
     * One instance shared by both seek bars; it only acts when the user lets go of the thumb.
     */
    private val seekListener = SeekBarListener()
    class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val progress = seekBar.progress
            // The bar's progress is sent as-is, so it uses the units of the position and duration
            // in VideoScreenTime events. getInstance() is force-unwrapped here.
            CastScreenService.getInstance()!!.seekTo(progress)
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }
    }

    /**
     * The UI is released and its download references are cleared before the video is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.i(this)
            .a()
        ui.release()
        ui.setDownloadTask(null)
        ui.setDownInfoResult(null)
        ui.stopVideo()
    }

    /**
     * A pending download task is written to the database and its handles dropped before the list
     * is told to clean up, then the same type "5" viewing report as backNext is sent before
     * onBack.
     */
    override fun onFinshBack() {
        if (ui.getDownloadTask() != null) {
            ui.getDbUtil().update(ui.getDownloadTask())
            ui.getDbUtil().close()
            ui.setDownloadManager(null)
            ui.setDownloadTask(null)
        }
        RxUtil.post(R.id.course_details_list_download_destroy.toString())
        ui.release()
        videoContent = videoContentResult()
        videoContent.paused = ui.getPausedBeans()
        videoContent.dragPlayBar = ui.getDrawPlayBarList()
        val params = topicParams()
        params.apply {
            device_id = HttpClient.deviceId()
            item_id = chapter_id.toString()
            behavior_type = "5"
            behavior_weight = ui.getPlaySeconds().toString()
            behavior_content = JsonUtil.toJson(videoContent).toString()
        }
        getMPresenter().onPointCourse(params)
        onBack()
    }

    /**
     * A null view is ignored. Otherwise the view and controller are remembered for the orientation
     * handlers, and the requested orientation is the opposite of what the full-screen group shows,
     * so the same event enters and leaves full screen.
     */
    fun onFullScreen(videoView: PLVideoTextureView?, mediaController: MyMediaController) {
        if (videoView == null) return
        this.videoView = videoView
        this.mediaController = mediaController
        ui.getPlayConfigView().setVideoView(videoView)
        if (ui.getFullScreenGroup().visibility != View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        AppLogger.log("小墨成长：全屏接口")
    }

    /**
     * Stops keeping the screen on. When background play is reported, a playing video is paused and
     * resumePlayback is set to true; otherwise STOPVIDEO is posted and resumePlayback is left
     * false.
     */
    override fun onPause() {
        super.onPause()
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AppLogger.log("小墨成长：视频章节onPause${ui.isBackstagePlay()}--${ui.isVideoPlaying()}")
        if (ui.isBackstagePlay()){
            resumePlayback =ui.isVideoPlaying()
            if (resumePlayback) {
                RxUtil.post(PlayEnum.PAUSEVIDEO)
            } else {
                RxUtil.post(PlayEnum.STOPVIDEO)
            }
        }

    }

    override fun onPointCourseResult(result: SMResult) {
        AppLogger.log("小墨成长：视频埋点测试")
    }

    /**
     * The icon and flag change only on code 1, but the server message is always shown, and a type
     * "4" report with empty weight and content is sent even when adding failed.
     */
    override fun onResponseAddChapterCollection(result: SMResult) {
        if (result.code == 1) {
            ui.getCollectionImg().setImageResource(R.mipmap.icon_player_keep_on)
            isCollection = true
        }
        ToastUtil.show(result.message)
        val params = topicParams()
        params.apply {
            device_id = HttpClient.deviceId()
            item_id = chapter_id.toString()
            behavior_type = "4"
            behavior_weight = ""
            behavior_content = ""
        }
        getMPresenter().onPointCourse(params)
    }

    override fun onResponseCloseChapterCollection(result: SMResult) {
        if (result.code == 1) {
            ui.getCollectionImg().setImageResource(R.mipmap.icon_chapter_video_collection_gray)
            isCollection = false
        }
        ToastUtil.show(result.message)
    }

    /**
     * Closes the loading dialog from onShareDialog. Success copies the data into a fresh result
     * tagged with the chapter id for the share dialog; anything else only shows the message.
     */
    override fun onResponseShare(result: CourseShareResult) {
        DialogHelper.dismiss()
        if (result.code == 1 && result.data != null) {
            val resultShare = CourseShareResult()
            resultShare.data = result.data
            resultShare.point_id = chapter_id
            val shareUtil = ShareUtil()
            val rxPermissions = RxPermissions(this)
            shareUtil.showShareDialog(rxPermissions, resultShare, this, this, false,getRequest(), 2)
        } else {
            ToastUtil.show(result.message)
        }
    }

    /**
     * Code 1 with data sets up the chapter; code 1 without data shows an empty state whose retry
     * button asks again; any other code shows the gone layout, which is tapped to retry.
     */
    override fun onResponseVideoChapter(result: VideoChapterResult) {
        if (result.code == 1){
            if (result.data != null) {
                var video: VideoChapterPlay
                isCollection = result.data!!.isCollection!=0
                if (isCollection) {
                    ui.getCollectionImg().setImageResource(R.mipmap.icon_player_keep_on)
                } else {
                    ui.getCollectionImg().setImageResource(R.mipmap.icon_chapter_video_collection_gray)
                }
                video = VideoChapterPlay()
                // Every entry matching chapter_id is flagged as playing and the last match wins;
                // with no match, video stays a fresh VideoChapterPlay and its URL is what videoUrl
                // gets.
                for (play in result.data!!.video!!.playList) {
                    if (chapter_id == play.chapterId) {
                        play.isPlay = true
                        video = play
                    }
                }
                videoUrl = video.videoUrl
                videoResult = video
                // The playlist is saved so the cast-finished handler can find the next chapter
                // after this one.
                AnswerEvalStore.savePlayList(result.data!!.video!!.playList)
                // setupPlayer gets playLength, which is the intent's start position on first load
                // and 0 after a chapter switch.
                ui. setupPlayer(video,result.data!!,this,playLength,RxPermissions(this))
                onBindViewPage(result)
                // Sends the previous chapter's report captured in the VideoChapterId handler,
                // once, and only after the new chapter loaded.
                if (isItemRefresh){
                    AppLogger.log("小墨成长：视频itemRefresh")
                    isItemRefresh = false
                    getMPresenter().onPointCourse(topicResult)
                }
            }else{
                ui.show(R.mipmap.icon_default_none_course, result.message.toString())
                ui.getRetryView()?.setOnClickListener {
                    DialogHelper.show(this)
                    getMPresenter().onRequestVideoChapter(chapter_id.toString())
                }
            }
        }else{
            ui.getGoneLayout().visibility = View.VISIBLE
            ui.getGoneImg().visibility = View.VISIBLE
            ui.getGoneLayout().setOnClickListener {
                DialogHelper.show(this)
                getMPresenter().onRequestVideoChapter(chapter_id.toString())
            }
            ToastUtil.show(result.message)
        }
    }

    /**
     * Keeps the screen on while visible. If onPause paused a playing video, it is restarted and
     * the overlay hidden, and the flag is cleared so a later resume does not restart it again.
     */
    override fun onResume() {
        super.onResume()
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AppLogger.log("小墨成长：视频章节onResume")
        if (resumePlayback) {
            RxUtil.post(PlayEnum.RESTARTVIDEO)
            ui.getFullStopPlayImage().visibility = View.GONE
            resumePlayback = false
        }
    }

    override fun onShareDialog() {
        DialogHelper.show(this)
        getMPresenter().onRequestShare(chapter_id)
    }

    override fun onStart() {
        super.onStart()
        setActivityName("VideoChapterActivity")
    }

    /**
     * Returning true consumes the touch, so only the play-config view swallows taps; touches on
     * the landscape controller are passed on.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        return v.id == R.id.play_config_view
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFullScreen() {
        ui.getFullScreenGroup().visibility = View.GONE
        ui.getLandscapeController().setOnTouchListener(this)
        ui.getPlayConfigView().setOnTouchListener(this)
        ui.getBackButton().setOnClickListener { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        // More hides the landscape controller and shows the play-config view; fillLandscapeVideo
        // hides that view again whenever the controller shows.
        ui.getMoreButton().setOnClickListener {
            ui.getLandscapeController().hide()
            ui.getPlayConfigView().visibility = View.VISIBLE
        }
        ui.getScreenShortButton().setOnClickListener { }
        ui.getZoomOutButton().setOnClickListener { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        // Tapping the stop overlay broadcasts RESTARTVIDEO, and the PlayEnum subscription hides
        // the overlay.
        ui.getFullStopPlayImage().setOnClickListener { RxUtil.post(PlayEnum.RESTARTVIDEO) }
    }

    /**
     * Needs a view from onFullScreen. It detaches the view by emptying its current parent,
     * remembers that parent for restorePortraitVideo, and adds the view to the full-screen group
     * filling it, with the landscape controller attached.
     */
    private fun fillLandscapeVideo() {
        val videoView = videoView?: return
        val container = videoView.parent as ViewGroup
        container.removeAllViews()
        ui.getConstraintLayout().visibility = View.GONE
        videoContainer = container
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        ui.getFullScreenGroup().addView(videoView, params)
        ui.getFullScreenGroup().visibility = View.VISIBLE
        // Landscape uses aspect-ratio mode 1, and restorePortraitVideo sets mode 2 back.
        videoView.setDisplayAspectRatio(1)
        videoView.setMediaController(ui.getLandscapeController())
        ui.getLandscapeController().setOnShownListener(object : MyMediaController.OnShownListener {
            override fun onShown() {
                if (ui.getPlayConfigView().visibility == View.VISIBLE) ui.getPlayConfigView().visibility = View.GONE
            }
        })
        AppLogger.log("小墨成长：横屏充满")
    }

    /**
     * Reverses fillLandscapeVideo: empties and hides the full-screen group, shows the portrait
     * layout and puts the view back into the remembered container with its original controller. If
     * no landscape switch happened, videoContainer is null and the view is not re-added.
     */
    private fun restorePortraitVideo() {
        if (videoView == null) return
        ui.getFullScreenGroup().visibility = View.GONE
        ui.getFullScreenGroup().removeAllViews()
        ui.getConstraintLayout().visibility = View.VISIBLE
        videoView?.setDisplayAspectRatio(2)
        videoContainer?.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT)
        videoView?.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)
        AppLogger.log("小墨成长：竖屏")
    }

}
