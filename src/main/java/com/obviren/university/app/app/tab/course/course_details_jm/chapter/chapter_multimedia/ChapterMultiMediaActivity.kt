/*
 * Shows one chapter's audio or video content. It fetches the chapter through
 * ChapterMultiMediaModel and hands the result to a ChapterMultiMediaAdapter inside a RecyclerView.
 * Most coordination goes through RxUtil events: the init block listens for play-state,
 * full-screen, collection, cast-screen and cast-progress events, and updates the UI and the shared
 * AppGlobals.playInfo. Switching chapters first reports the watch weight counted by a one-second
 * Timer, and the new chapter is requested only when that report's response arrives. Full screen
 * works by changing orientation, and onConfigurationChanged then moves the video view between its
 * list container and fullScreenContainer.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.baidu.mobstat.StatService
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.AppUtils
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.http.HttpResponse
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppSettings
import com.obviren.university.app.R
import com.obviren.university.app.app.cast_screen.CastScreenCallback
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.cast_screen.caststate.CastScreenStatus
import com.obviren.university.app.app.cast_screen.events.CastScreenEvent
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter.AdapterChapterVidoeUI
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter.ChapterMultiMediaAdapter
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaResult
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ProgressBean
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.listener.ChapterMultiMediaListener
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MediaControllerCallback
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoScreenTime
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.confirm.CourseDialog
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.CourseBuyDialog
import com.obviren.university.app.app.tab.my.person_account.dialog.CourseBuyDialogListener
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.AppGlobals
import com.obviren.university.app.util.formatSeconds
import com.obviren.university.app.util.share.ShareUtil
import com.obviren.university.app.view.ZDActivity
import com.obviren.university.app.view.seekbar.MySeekBar

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import me.jessyan.autosize.internal.CancelAdapt

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.v
import org.jetbrains.anko.z

class ChapterMultiMediaActivity: ZDActivity(),CourseChapterView,ChapterMultiMediaListener, View.OnTouchListener,
    CancelAdapt {

    /**
     * Created in onCreate before any request is made. Every request method delegates to it, and
     * the results come back through the onResponse callbacks below.
     */
    lateinit var model: ChapterMultiMediaModel
    /**
     * The chapter currently shown. onNextSongData reassigns it, so point reports, collection calls
     * and sharing all use whichever chapter is current when they run.
     */
    var chapter_id: String? = null
    var course_id = ""
    var course_title = ""
    var titleName: String? = null
    /**
     * Nothing earlier assigns this, so onCreate sets it to "h5" before the first request. Later
     * code uses from!!, so it must stay non-null once set.
     */
    var from: String? = null
    /**
     * A JSON string from the launching intent. When present, it is parsed into extraMapResult, and
     * its chapter and course ids replace the plain intent extras.
     */
    var extraMap: String? = null
    var extraMapResult: ChapterMultiMediaExtraMap? = null
    /**
     * These hold the last position, URL and duration from VideoScreenTime events. The cast seek
     * bar text and onExitScreenPlayPaus reuse them.
     */
    var exitScreenPostion = 0f
    var exitScreenVideoUrl = ""
    var exitScreenDuration = 0f
    private var timer: Timer? = null
        /**
         * Set only by onNextSongData. onResponsePointCourse reloads the chapter only while this is
         * true and then clears it. As a result, reports sent on back or on collect do not trigger
         * a reload.
         */
        private var pointPending = false
        private var timerTask: TimerTask? = null
        var isCollection = false
        var isFull = false
        lateinit var ui: ChapterMultiMediaUi<ChapterMultiMediaActivity>
        private var adapter: ChapterMultiMediaAdapter? = null
        /**
         * Records in onPause whether the video should resume. onResume restarts playback only when
         * it is true and then resets it.
         */
        private var needRestart = false
        private var gestureDetector: GestureDetector? = null
        /**
         * The parent the video view had before detachPlayer moved it into full screen.
         * attachPlayer puts the view back into this parent.
         */
        private var videoContainer: ViewGroup? = null
    /**
     * This and mediaController come from the adapter's FullScreenView event through onFullScreen.
     * Until that event arrives they are null, and attachPlayer and detachPlayer then do nothing.
     */
    private var videoView: PLVideoTextureView? = null
    private var mediaController: MyMediaController? = null
    /**
     * Copied from the response's media playList after each successful load. The previous and next
     * handlers search this list for the current chapter when they are clicked.
     */
    var playListChapter: MutableList<ChapterMultiAudioPlayList> = arrayListOf()

    /**
     * These subscriptions are registered when the object is constructed, which is before onCreate.
     * The handlers touch ui, which is lateinit and only assigned in onCreate. All of them are tied
     * to disposables.
     */
    init {
        RxUtil.subscribe(ProgressBean::class.java, disposables) { }
        RxUtil.subscribe(AdapterChapterVidoeUI.FullScreenView::class.java, disposables) {
            onFullScreen(it.videoView, it.mediaController)
        }
        RxUtil.subscribe(AdapterChapterVidoeUI.ScreenViewIsFull::class.java, disposables) { }
        // Some events arrive as view ids turned into strings, so they are matched against R.id
        // values with toString(). The play id is passed on as PlayEnum.ISPLAY. The two collection
        // ids set the icon, the local flag and AppGlobals, and then refresh the adapter.
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == R.id.chapter_mutilmedia_play.toString()) {
                RxUtil.send(PlayEnum.ISPLAY)
            }
            if (it == R.id.play_audio_chapter_collection_no_id.toString()) {
                isCollection = false
                ui.collectionIcon.setImageResource(R.mipmap.icon_player_keep)
                AppGlobals.playInfo.isCollection = isCollection
                adapter?.notifyDataSetChanged()
            }
            if (it == R.id.play_audio_chapter_collection_id.toString()) {
                isCollection = true
                ui.collectionIcon.setImageResource(R.mipmap.icon_player_keep_on)
                AppGlobals.playInfo.isCollection = isCollection
                adapter?.notifyDataSetChanged()
            }
        }
        RxUtil.subscribe(AdapterChapterVidoeUI.MedieViewIslistener::class.java, disposables) { }
        // This handler only switches the replay cover and the play icon. ISPLAY and any other
        // value fall into the empty else branch.
        RxUtil.subscribe(PlayEnum::class.java, disposables) {
            when (it) {
                PlayEnum.PAUSEVIDEO -> {
                    ui.replayCover.visibility = View.VISIBLE
                    ui.playIcon.setImageResource(R.mipmap.icon_video_chapter_play)
                }
                PlayEnum.STOPVIDEO -> {
                    ui.replayCover.visibility = View.VISIBLE
                }
                PlayEnum.RESTARTVIDEO -> {
                    ui.replayCover.visibility = View.GONE
                    ui.playIcon.setImageResource(R.mipmap.icon_video_chapter_paus)
                }
                else -> {
                }
            }
        }
        // The seek bar max and progress are set in the event's own units. The time text is the
        // formatted position and the formatted duration joined by "/", so a position of 65 and a
        // duration of 600 give formatSeconds(65) + "/" + formatSeconds(600).
        RxUtil.subscribe(VideoScreenTime::class.java, disposables) { time ->
            LogUtil.log("示例应用投屏：进度更新")
            exitScreenVideoUrl = time.videoUrl
            ui.castSeekBar.setMax(time.duration)
            ui.castSeekBar.setProgress(time.position)
            exitScreenPostion = time.position
            exitScreenDuration = time.duration
            val text = formatSeconds(time.position.toInt()) + "/" + formatSeconds(time.duration.toInt())
            ui.castSeekBar.setTimeText(text)
        }
        // CONNECTED swaps the local player for the cast layout. STOPPED and COMPLETED swap them
        // back and show the replay cover. Every other state only logs.
        RxUtil.subscribe(CastScreenEvent::class.java, disposables) { event ->
            when (event.state) {
                CastScreenStatus.CONNECTED -> {
                    LogUtil.log("示例应用投屏activity：链接成功")
                    ui.castLayout.visibility = View.VISIBLE
                    ui.replayCover.visibility = View.GONE
                    ui.playerLayout.visibility = View.GONE
                }
                CastScreenStatus.DISCONNECTED -> {
                    LogUtil.log("示例应用投屏activity：关闭连接")
                }
                CastScreenStatus.CONNECT_FAILED -> {
                    LogUtil.log("示例应用投屏activity：链接失败")
                }
                CastScreenStatus.PLAYING -> {
                    LogUtil.log("示例应用投屏activity：开始播放")
                }
                CastScreenStatus.POSITION_UPDATE -> {
                    LogUtil.log("示例应用投屏activity：当前进度")
                }
                CastScreenStatus.STOPPED -> {
                    LogUtil.log("示例应用投屏activity：停止播放")
                    ui.castLayout.visibility = View.GONE
                    ui.replayCover.visibility = View.VISIBLE
                    ui.playerLayout.visibility = View.VISIBLE
                }
                CastScreenStatus.COMPLETED -> {
                    LogUtil.log("示例应用投屏activity：播放完成")
                    ui.castLayout.visibility = View.GONE
                    ui.replayCover.visibility = View.VISIBLE
                    ui.playerLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * While the user drags, only the time text changes, with exitScreenDuration as the right half.
     * The seek is sent to CastScreenService only on release, which requires
     * CastScreenService.instance to be non-null at that moment.
     */
    var mProgressChangeListener: MySeekBar.OnProgressChangedListener= object : MySeekBar.OnProgressChangedListener {
        override fun onProgressChanged(seekBar: MySeekBar, progress: Float, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            val position = progress.toLong()
            val sb = java.lang.StringBuilder()
            sb.append(formatSeconds(position.toInt()))
            sb.append("/")
            sb.append(formatSeconds(exitScreenDuration.toInt()))
            ui.castSeekBar.setTimeText(sb.toString())
        }

        override fun onStartTrackingTouch(seekBar: MySeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: MySeekBar) {
            val progress = seekBar.getProgress()
            CastScreenService.instance!!.seekTo(progress.toInt())
        }
    }
    /**
     * Starts at 1 and the TimerTask adds 1 each second, on the Timer's thread.
     * onRequestPointChapter sends it as behavior_weight, and onNextSongData resets it to 1.
     */
    private var behaviorWeight = 1
    /**
     * Converts milliseconds to "mm:ss", or to "hh:mm:ss" when there is at least one hour. For
     * example, 3,725,000 ms is 3725 s, which gives second 5, minute 2 and hour 1, so "01:02:05".
     * 65,000 ms gives "01:05". Fractions of a second are dropped by the integer division.
     */
    private fun formatTime(time: Long): String {
        var durationleft = (time / 1000).toInt()
        // 秒
        val second = durationleft % 60
        durationleft /= 60
        // 分
        val minute = durationleft % 60
        durationleft /= 60
        // 时
        val hour = durationleft
        return if (hour > 0) String.format(
            Locale.US,
            "%02d:%02d:%02d",
            *arrayOf(hour, minute, second)
        ) else String.format(Locale.US, "%02d:%02d", *arrayOf(minute, second))
    }

    /**
     * The reverse of detachPlayer, called when the screen turns portrait. The view is appended
     * back into the saved videoContainer with aspect-ratio mode 2, and the adapter's own
     * controller is reattached and anchored to it.
     */
    private fun attachPlayer() {
        if (videoView == null) {
            return
        }
        isFull = false
        ui.fullScreenContainer.visibility = View.GONE
        ui.fullScreenContainer.removeAllViews()
        ui.topLayout.visibility = View.VISIBLE
        ui.bottomLayout.visibility = View.VISIBLE
        videoView?.setDisplayAspectRatio(2)
        videoContainer?.addView(videoView, -1)
        videoView?.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)
    }

    /**
     * The back and exit buttons only request portrait. The actual move of the video back into the
     * list happens later in onConfigurationChanged. Touches on the full-screen controller go to
     * onTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initFullScreen() {
        ui.fullScreenContainer.visibility = View.GONE
        ui.fullScreenController.setOnTouchListener(this)
        ui.fullScreenBackView
            .setOnClickListener { v: View? ->
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        ui.fullScreenHideView.setOnClickListener { v: View? ->
            ui.fullScreenController.hide()
        }
        ui.fullScreenOptionView.setOnClickListener { }
        ui.fullScreenExitView
            .setOnClickListener { v: View? ->
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        // RESTARTVIDEO is also received by this activity's own PlayEnum handler, which hides the
        // cover and shows the pause icon.
        ui.replayCover.setOnClickListener {
                RxUtil.send(PlayEnum.RESTARTVIDEO)
        }
    }

    /**
     * The result is forwarded to UMShareAPI so that share flows started through ShareUtil receive
     * their callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Steps run in this order: stop the video, report the weight for the current chapter,
     * broadcast the download-destroy id, stop the cast service, then leave. pointPending is false
     * here, so the report's response does not reload anything.
     */
    override fun onBackFinish() {
         RxUtil.send(PlayEnum.STOPVIDEO)
        onRequestPointChapter()
                RxUtil.send(R.id.course_details_list_download_destroy.toString())
        val intent = Intent(this, CastScreenService::class.java)
        stopService(intent)
        onBack()
    }

    /**
     * In full screen this only returns to portrait. Otherwise it stops the cast service and
     * finishes, without the stop-video and point report that onBackFinish sends.
     */
    override fun onBackPressed() {
        if (ui.fullScreenContainer.visibility == View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            val intent = Intent(this, CastScreenService::class.java)
            stopService(intent)
            finish()
        }
    }

    /**
     * The argument c is passed on under KEY_CHAPTER_ID to the cashier screen. Both callers pass
     * the course id here, or the text "null" when it is missing.
     */
    fun onChoiceDialog(c: String) {
        val dialog = CourseBuyDialog(
            this,
            R.mipmap.icon_course_no_buy,
            "未购买该课程",
            "购买后学习全部内容",
            "立即购买"
        )
        dialog.show()
        dialog.setListener(object : CourseBuyDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                dialog.dismiss()
                val token = AppUtils.getPreferences(this@ChapterMultiMediaActivity).getString(AppSettings.KEY_TOKEN)
                val len = token.length
                // A non-empty stored token counts as logged in. Logged-in users see the course
                // details paused and the cashier opened; everyone else goes to login.
                if (len > 0) {
                            RxUtil.send(R.id.course_details_is_paus.toString())
                    startActivity<CashRigisterActivity>(ZDActivity.KEY_CHAPTER_ID to c.toString())
                } else {
                    startActivity<LoginSelectActivity>()
                }
            }

        })
    }

    /**
     * Android delivers this callback only when the activity handles orientation changes itself,
     * and the player moves below depend on that. The adapter null check means nothing moves before
     * chapter data has loaded.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            //竖屏
            if (adapter != null) {
                attachPlayer()
                ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR)
                    .a(true).l(R.color.white)
                    .i(true).g()
            }
        } else {
            //横屏
            if (adapter != null) {
                LogUtil.log("示例应用：屏幕方向控制")
                detachPlayer()
                ImmersionBar.with(this)
                    .a(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .g()
            }
        }
    }

    /**
     * Order matters here: ui must exist before model, listeners or any request touches it.
     * PlayAudioService and CastScreenService are started here, and cast controls use
     * CastScreenService.instance afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ChapterMultiMediaUi(this)
        ui.setContentView(this)
        model = ChapterMultiMediaModel(getRequest(), this)
        startService(Intent(this, PlayAudioService::class.java))
        extraMap = intent.getStringExtra("extraMap")
        // The `?: { ... }.invoke()` form runs the lambda only when extraMap is null. In that case
        // the ids come from the intent extras instead.
        extraMap?.let {
            extraMapResult =
                JsonUtil.fromJson(it, ChapterMultiMediaExtraMap::class.java)
            chapter_id = extraMapResult!!.chapter_id
            course_id = extraMapResult!!.course_id
        } ?:{
            chapter_id = intent.getStringExtra(ZDActivity.KEY_CHAPTER_ID)
            course_id = intent.getStringExtra(ZDActivity.KEY_COURSE_ID)
        }.invoke()
        LogUtil.log("示例应用通知接收：$extraMapResult")
        // A null chapter_id shows the error state. An empty one matches neither branch, so no
        // request is made and no error is shown.
        chapter_id?.let {
            if (!it.isEmpty()) {
                if (from == null) {
                    from = "h5"
                }
                onRequestChapterMultiMedia(
                    chapter_id!!,
                    from!!
                )
            }
        } ?:{
            ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败")
        }.invoke()
        // The intent title is shown first. In h5 mode, onDataChaopterMutil later replaces it with
        // the title from the response.
        titleName = intent.getStringExtra(ZDActivity.KEY_TITLE)
        titleName?.let {
            ui.titleText.text = titleName
        }
        initFullScreen()
        // The current isCollection decides between add and remove. The icon changes only when the
        // response reports code 1.
        ui.collectionIcon.setOnClickListener(View.OnClickListener { v: View? ->
            if (!isCollection) {
                onRequestAddChapterCollection(chapter_id!!)
            } else {
                onRequestCloseChapterCollection(chapter_id!!)
            }
        })
        startService(Intent(this, CastScreenService::class.java))
        // Restores the local player and cover, then stops cast playback and marks the cast as not
        // shown. Those last two steps happen only if the service instance exists.
        ui.exitCastView.setOnClickListener {
            ToastUtil.show("退出投屏")
            ui.castLayout.visibility = View.GONE
                ui.replayCover.visibility = View.VISIBLE
            ui.playerLayout.visibility =
                View.VISIBLE
            if (CastScreenService.instance !=null) {
                CastScreenService.instance!!.stop()
                CastScreenService.instance!!.setCastShown(false)
            }
        }
        // Both the layout and the icon toggle cast playback the same way.
        ui.castPlayLayout.setOnClickListener { v: View? ->
            onExitScreenPlayPaus()
        }
        ui.castPlayIcon.setOnClickListener {
            onExitScreenPlayPaus()
        }
        ui.castBackView.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ui.castExitView.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ui.castSeekBar.setOnProgressChangedListener(mProgressChangeListener)
        // A cast request pauses local playback and opens CastScreenDialog. On close, the bars are
        // hidden again because this path starts from the full-screen controller.
        ui.fullScreenController.callback = object : MediaControllerCallback {
            override fun onSeekStart() {
                LogUtil.log("示例应用埋点：拖动进度条")
            }
            override fun onSeekStop() {
                LogUtil.log("示例应用埋点：停止拖动")

            }
            override fun onCastScreen() {
                RxUtil.send(PlayEnum.PAUSEVIDEO)
                ui.castLayout.visibility = View.GONE
                ui.playerLayout.visibility = View.VISIBLE
                val dialog = CastScreenDialog(this@ChapterMultiMediaActivity, "", 0)
                dialog.show()
                dialog.setCallback(object : CastScreenCallback {
                    override fun onClose() {
                        ImmersionBar.with(this@ChapterMultiMediaActivity)
                            .a(false)
                            .hideBar(BarHide.FLAG_HIDE_BAR)
                            .g()
                    }

                })
            }

        }
    }

    /**
     * Runs after every successful load, including each chapter switch, and builds a new adapter
     * each time. The previous and next handlers close over this result, so they use the latest
     * response.
     */
    fun onDataChaopterMutil(result: ChapterMultiMediaResult) {
        // The title is taken from the response only in h5 mode, from audio first and then from
        // media.
        if (from == "h5") {
            if (result.data!!.audio != null) {
                ui.titleText.text = result.data!!.audio!!.title
            } else if (result.data!!.media != null) {
                ui.titleText.text = result.data!!.media!!.title
            }
        }
        adapter = ChapterMultiMediaAdapter(this, this, disposables)
        ui.recyclerView.layoutManager = LinearLayoutManager(this)
        ui.recyclerView.adapter = adapter
        // An isCollection of 0 means not collected, and any other value means collected.
        if (result.data!!.isCollection == 0) {
            ui.collectionIcon
                .setImageResource(R.mipmap.icon_player_keep)
            isCollection = false
        } else {
            ui.collectionIcon
                .setImageResource(R.mipmap.icon_player_keep_on)
            isCollection = true
        }
        adapter?.let {
            it.bindData(result.data!! ,chapter_id!!,course_id, result.data!!.courseTitle , from!!)
        }
        AppGlobals.playInfo.isCollection = isCollection
        if (result.data!!.media != null) {
            ui.mediaBar.visibility = View.VISIBLE
            v.b(ui.recyclerView,z.b(this,50))
            val list: MutableList<ChapterMultiAudioPlayList> =
                result.data!!.media!!.playList
            //判断是否选中
            for (p in list) {
                p.isSelect = chapter_id == p.chapterId.toString()
            }
            ui.playListView.setOnClickListener { }
            // The current chapter is found in playListChapter, and the previous id is read from
            // the response playList at index - 1. At index 0 a toast is shown and nothing else
            // happens. If the current chapter is not found, id stays "".
            ui.previousView.setOnClickListener {
                var id = ""
                for ((index, item) in playListChapter.withIndex()) {
                    if (chapter_id == item.chapterId.toString()) {
                        if (index == 0) {
                            ToastUtil.show("没有上一节了")
                            return@setOnClickListener
                        }
                        id = result.data!!.media!!.playList[index - 1].chapterId.toString()
                    }
                }
                // 2 is the default here, and only an isTry of 1 counts as a trial chapter in the
                // checks below.
                var isTry = 2
                for ((index, item) in playListChapter.withIndex()) {
                    if (id == item.chapterId.toString()) {
                        isTry = item.isTry
                    }
                }
                //如果是精选课程
                if (result.data?.isChoice == 1) {
                    if (result.data?.isBuyChoice == 1) {
                        onNextSongData(id)
                    } else {
                        if (isTry == 1) {
                            onNextSongData(id)
                        } else {
                            onChoiceDialog(result.data?.courseId?.toString() ?: "null")
                        }
                    }
                } else {
                    //如果是VIP
                    if (AppUtils.getPreferences(this)
                            .getInt(AppSettings.KEY_VIP) == 1) {
                        onNextSongData(id)
                    } else {
                        if (result.data!!.isFree == 1) { // 免费
                            onNextSongData(id)
                        } else {
                            if (isTry == 1) {
                                onNextSongData(id)
                            } else {
                                onVipDialog()
                            }
                        }
                    }
                }

            }

            // Bounds check example: with 5 entries and the current chapter at index 4, size 5 <= 4
            // + 1, so the toast is shown and no chapter is loaded.
            ui.nextView.setOnClickListener {
                var id = ""
                for ((index, item) in playListChapter.withIndex()) {
                    if (chapter_id == item.chapterId.toString()) {
                        if (result.data!!.media!!.playList.size <= (index + 1)) {
                            ToastUtil.show("没有下一节了")
                            return@setOnClickListener
                        }
                        id = result.data!!.media!!.playList.get(index + 1)
                            .chapterId.toString()
                    }
                }
                var isTry = 2
                for ((index, item) in playListChapter.withIndex()) {
                    if (id == item.chapterId.toString()) {
                        isTry = item.isTry
                    }
                }
                //如果是精选课程
                if (result.data?.isChoice == 1) {
                    if (result.data?.isBuyChoice == 1) {
                        onNextSongData(id)
                    } else {
                        if (isTry == 1) {
                            onNextSongData(id)
                        } else {
                            onChoiceDialog(result.data?.courseId?.toString() ?: "null")
                        }
                    }
                } else {
                    //如果是VIP
                    if (AppUtils.getPreferences(this)
                            .getInt(AppSettings.KEY_VIP) == 1) {
                        onNextSongData(id)
                    } else {
                        if (result.data!!.isFree == 1) { // 免费
                            onNextSongData(id)
                        } else {
                            if (isTry == 1) {
                                onNextSongData(id)
                            } else {
                                onVipDialog()
                            }
                        }
                    }
                }

            }
        } else {
            ui.mediaBar.visibility = View.GONE
            v.b(ui.recyclerView,z.b(this,0))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).a()

    }

    /**
     * Both handles are cancelled and nulled, so onResume's timer == null check starts a fresh
     * timer. Calling this twice does nothing the second time.
     */
    fun onEndTime() {
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Checks the service's playing state. When not playing, it calls play with the last stored URL
     * and duration; otherwise it pauses, and the icon follows the new state. Requires
     * CastScreenService.instance to be non-null.
     */
    fun onExitScreenPlayPaus() {
                if (!CastScreenService.instance!!.isPlaying()) {
                        CastScreenService.instance!!.play(exitScreenVideoUrl, exitScreenDuration.toInt())
                        ui.castPlayIcon.setImageResource(R.mipmap.icon_video_chapter_paus)
                } else {
                        CastScreenService.instance!!.pause()
                        ui.castPlayIcon.setImageResource(R.mipmap.icon_video_chapter_s_play)
                }
    }

    /**
     * Keeps the adapter's view and controller for attachPlayer and detachPlayer, then flips the
     * orientation. The view is moved later, in onConfigurationChanged. A null view leaves
     * everything unchanged.
     */
    fun onFullScreen(
        videoView: PLVideoTextureView?,
        mediaController: MyMediaController
    ) {
        if (videoView == null) {
            return
        }
        isFull = true
        this.videoView = videoView
        this.mediaController = mediaController
        // The completion listener is set on the adapter's view, so the cover appears when playback
        // ends whether or not the screen is in full screen.
        this.videoView?.setOnCompletionListener {
            ToastUtil.show("播放完毕")
            ui.replayCover.visibility = View.VISIBLE
        }
        if (ui.fullScreenContainer
                .visibility != View.VISIBLE
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The back key is consumed here and super is skipped, so back goes through onBackFinish,
     * except in full screen, where it only returns to portrait.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (ui.fullScreenContainer.visibility == View.VISIBLE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    return true
                }
                onBackFinish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onNextSongData(chapterids: String) {
        pointPending = true
        // The report below sends the weight gathered for the chapter being left, and the weight
        // then restarts at 1 for the next chapter.
        adapter?.let {
                    RxUtil.send(PlayEnum.STOPVIDEO)
        }
        ui.showLoading()
        onRequestPointChapter()
        behaviorWeight = 1
        // chapter_id changes only after onRequestPointChapter has built its params. The report
        // therefore carries the old chapter, while onResponsePointCourse reads the new one when it
        // runs.
        chapter_id = chapterids
    }

    /**
     * The timer stops before the screen is left so that hidden time does not add weight.
     * needRestart records whether the video was playing, and onResume restarts only when it was true.
     */
    override fun onPause() {
        onEndTime()
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.log("示例应用：章节onPause")
        // In the playing branch, needRestart is set to true right before the check, so PAUSEVIDEO
        // is sent and onResume will restart. In the paused branch, PAUSEVIDEO is sent and
        // needRestart ends false, so a video the user paused stays paused on return.
        adapter?.let {
            if (it.isVideoPlaying()) {
                needRestart = true
                if (needRestart) {
                    LogUtil.log("示例应用：章节onPause-PAUSEVIDEO")
                            RxUtil.send(PlayEnum.PAUSEVIDEO)
                } else {
                    LogUtil.log("示例应用：章节onPause-STOPVIDEO")
                            RxUtil.send(PlayEnum.STOPVIDEO)
                }
            } else if (it.isVideoPaused()) {
                needRestart = adapter?.isVideoPaused()!!
                if (needRestart) {
                    RxUtil.send(PlayEnum.PAUSEVIDEO)
                } else {
                    RxUtil.send(PlayEnum.STOPVIDEO)
                }
                needRestart = false
            }
        }
    }

    override fun onPointCourse(params: topicParams) {
        model.onPointCourse(params)
    }

    override fun onRequestAddChapterCollection(chapter_id: String) {
        LoadingDialogUtil.show(this)
        model.onRequestAddChapterCollection(chapter_id)
    }

    override fun onRequestChapterMultiMedia(
        chapter_id: String,
        from: String
    ) {
        ui.showLoading()
        model.onRequestChapterMultiMedia(chapter_id, from)
    }

    override fun onRequestCloseChapterCollection(chapter_ids: String) {
        LoadingDialogUtil.show(this)
        model.onRequestCloseChapterCollection(chapter_ids)
    }

    /**
     * Sends behavior_type "7", with the weight counted since the last reset. The timer's first
     * tick runs at delay 0, so 30 seconds of viewing after a reset gives about 32. A null
     * chapter_id becomes the text "null" through toString.
     */
    fun onRequestPointChapter() {
        val topicParams = topicParams()
        topicParams.device_id = AppUtils.getDeviceId()
        topicParams.item_id = chapter_id.toString()
        topicParams.behavior_type = "7"
        topicParams.behavior_weight = behaviorWeight.toString()
        topicParams.behavior_content = ""
        onPointCourse(topicParams)
    }

    /**
     * Toasts the message on every result, but only code 1 changes state. On code 1 it sends the
     * stat event, sets the icon and the global flag, marks matching playRecy entries and sends a
     * behavior_type "4" point with an empty weight.
     */
    override fun onResponseAddChapterCollection(result: SMResult) {
        if (result.code == 1) {
            StatService.onEvent(
                this,
                "course_collect",
                "章节",
                1
            )
            ui.collectionIcon
                .setImageResource(R.mipmap.icon_player_keep_on)
            isCollection = true
            AppGlobals.playInfo.isCollection = isCollection
            //收藏和取消收藏，接口完成之后改变列表中对应章节的收藏状态
            for (recy_play in AppGlobals.playInfo.playRecy) {
                if (chapter_id == recy_play.id.toString()) {
                    recy_play.`_Collection` = true
                }
            }
            val topicParams = topicParams()
            topicParams.device_id = AppUtils.getDeviceId()
            topicParams.item_id = chapter_id.toString()
            topicParams.behavior_type = "4"
            topicParams.behavior_weight = ""
            topicParams.behavior_content = ""
            onPointCourse(topicParams)
        }
        ToastUtil.show(result.message)
    }

    /**
     * A success path needs three things: HTTP success, code 1 and non-null data. playListChapter
     * is stored after the UI is built; the handlers read it only when clicked. Code 48001 shows
     * the error, leaves this screen and opens course details with course_id parsed as an Int.
     */
    override fun onResponseChapterMultiMedia(
        response: HttpResponse<ChapterMultiMediaResult>
    ) {
        if (response.isSuccess()) {
            val result: ChapterMultiMediaResult = response.body()
            if (result.code == 1 && result.data != null) {
                ui.showContent()
                onDataChaopterMutil(result)
                if(result.data!!.media != null){
                    playListChapter = result.data?.media!!.playList
                }
            } else if (result.code == 48001) {
                ui.showError(R.mipmap.icon_default_no_cz, result.message)
                onBack()
                startActivity<JM_CourseDetailsActivity>(ZDActivity.KEY_CHAPTER_ID to Integer.parseInt(course_id))
            } else {
                ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败")
            }
        } else {
            ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败")
        }

    }

    /**
     * The same as the add response, without a stat event or point report: code 1 clears the flags
     * and the matching playRecy entries.
     */
    override fun onResponseCloseChapterCollection(result: SMResult) {
        if (result.code == 1) {
            ui.collectionIcon
                .setImageResource(R.mipmap.icon_player_keep)
            isCollection = false
            AppGlobals.playInfo.isCollection = isCollection
            //收藏和取消收藏，接口完成之后改变列表中对应章节的收藏状态
            for (recy_play in AppGlobals.playInfo.playRecy) {
                if (chapter_id == recy_play.id.toString()) {
                    recy_play.`_Collection` = false
                }
            }
        }
        ToastUtil.show(result.message)
    }

    /**
     * Reloads only after a chapter switch, using the chapter_id that onNextSongData already set.
     */
    override fun onResponsePointCourse(result: SMResult) {
        if (pointPending) {
            val s = chapter_id.toString()
            onRequestChapterMultiMedia(
                s,
                from!!
            )
            pointPending = false
        }
    }

    /**
     * Builds a copy carrying the chapter as point_id and shares it with flag false and type 2,
     * unlike the course share, which passes true and the original result.
     */
    override fun onResponseShareChapter(result: CourseShareResult) {
        if (result.code == 1 && result.data != null) {
            val mResult = CourseShareResult()
            mResult.data = result.data
            mResult.point_id = Integer.parseInt(chapter_id!!)
            ShareUtil()
                .share(RxPermissions(this), mResult, this, this, false, getRequest(), 2)
        } else {
            ToastUtil.show(result.message)
        }
    }

    override fun onResponseShareCourse(result: CourseShareResult) {
        if (result.code == 1 && result.data != null) {
            ShareUtil()
                .share(RxPermissions(this), result, this, this, true, getRequest())
        } else {
            ToastUtil.show(result.message)
        }
    }

    /**
     * The keep-screen-on flag added here pairs with the clear in onPause. The timer restarts only
     * when onEndTime has nulled it, so resuming does not stack timers.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.log("示例应用：章节onResume")
        if (adapter != null) {
            if (needRestart) {
                LogUtil.log("示例应用：章节onResume-mNeedRestart")
                        RxUtil.send(PlayEnum.RESTARTVIDEO)
                ui.replayCover.visibility = View.GONE
                needRestart = false
            }
        }
        if (timer == null) {
            onStartTime()
        }
    }

    override fun onShare() {
        LoadingDialogUtil.show(this)
        model.onRequestShareChapter(chapter_id.toString())
    }

    override fun onStart() {
        super.onStart()
        setActivityName("ChapterMultiMediaActivity")
    }

    /**
     * Schedules with zero delay and a one-second period. run executes on the Timer's own thread,
     * not the main thread.
     */
    fun onStartTime() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // 每秒累加一次观看时长权重
                behaviorWeight = behaviorWeight + 1
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * Returns true, consuming the touch, only for the view with id play_config_view; all other
     * touches are left to the view.
     */
    override fun onTouch(
        v: View,
        event: MotionEvent?
    ): Boolean {
        return v.id == R.id.play_config_view
    }

    fun onVipDialog() {
        val dialog = CourseDialog(
            this,
            R.mipmap.icon_partner_invite_vip_illus_bg,
            "开通VIP会员",
            "才能继续学习后面精彩课程"
            )
        dialog.show()
        dialog.setListener(object : ConfirmDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            // A non-empty token opens the VIP checkout with chapter id "0", and an empty one opens
            // login. The dialog is dismissed in both cases.
            override fun onConfirm() {
                val token = AppUtils.getPreferences(this@ChapterMultiMediaActivity).getString(AppSettings.KEY_TOKEN)
                val len = token.length
                if (len > 0) {
                    startActivity<CheckoutVipActivity>(ZDActivity.KEY_CHAPTER_ID to "0")
                } else {
                    startActivity<LoginSelectActivity>()
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * Every child of the video's current parent is removed, not just the video. That parent is
     * kept for attachPlayer. The video then fills fullScreenContainer, centred, with aspect-ratio
     * mode 1, and is driven by ui.fullScreenController.
     */
    private fun detachPlayer() {
        val player = videoView ?: return
        val viewGroup = player.parent as ViewGroup
        viewGroup.removeAllViews()
        ui.topLayout.visibility = View.GONE
        ui.bottomLayout.visibility = View.GONE
        videoContainer = viewGroup
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity =
            Gravity.CENTER
        ui.fullScreenContainer.addView(videoView, params)
        ui.fullScreenContainer.setVisibility(View.VISIBLE)
        videoView?.setDisplayAspectRatio(1)
        videoView?.setMediaController(ui.fullScreenController)
        ui.fullScreenController.setOnShownListener { }
    }
}
