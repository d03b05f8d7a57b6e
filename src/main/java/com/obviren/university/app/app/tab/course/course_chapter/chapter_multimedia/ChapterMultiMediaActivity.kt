/*
 * Shows one course chapter as a scrolling list of text, pictures, audio and video blocks, with
 * like, collect, opinion and share actions, stepping between chapters, full-screen video and a
 * cast bar for a remote player. onCreate sends the chapter request through
 * ChapterMultiMediaPresenter, and the presenter's answers come back to the onResponse methods.
 * onResponseChapterMultiMedia stores resultData, and bindChapterData turns it into list items and
 * play lists. Video rows, the cast layer and the players talk to the activity through RxUtil
 * events registered in initRxBus, which runs during construction, so handlers that touch the
 * lateinit ui rely on onCreate having run first. A Timer counts seconds on the page, and
 * postBehavior reports them when leaving a chapter or the screen.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.json.parseObject
import app.screen.ScreenState
import web.WebProgressListener
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.PlayerListener
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.AdapterChapterAudio
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.AdapterChapterVideo
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.ChapterContentAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.ChapterLineAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.ChapterMultiPicAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaAudioBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaPicBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaResult
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaVideoBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ProgressBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog.JMChapterDialogActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.ChapterMediaListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoScreenTime
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBeanGeneral
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_opinion.CourseOpinionActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatSeconds
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveBitmap
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.util.share.ShareListener
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.viewToBitmap
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.seekbar.MySeekBar
import me.drakeet.multitype.MultiTypeAdapter
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import java.util.Locale
import kotlin.jvm.internal.Ref
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the view side of ChapterMultiMediaPresenter through ChapterMultiMediaView, and also
 * implements PlaybackCallback, WebProgressListener and View.OnTouchListener. CancelAdapt is the
 * AndroidAutoSize marker interface that excludes this activity from its screen adaptation.
 */
class ChapterMultiMediaActivity : ZDActivity(), ChapterMultiMediaView, PlaybackCallback, WebProgressListener, View.OnTouchListener, CancelAdapt {
    /**
     * Controller of the video row last sent to full screen, kept so exitFullScreen can give the
     * video back to it.
     */
    private var mediaController: MyMediaController? = null

    /**
     * List-row container the video was taken out of by enterFullScreen; exitFullScreen puts the
     * video back into it.
     */
    private var videoContainer: ViewGroup? = null

    // 投屏播放进度
    var exitScreenPostion: Float = 0.toFloat()
    /**
     * Duration from the last VideoScreenTime event; progressListener uses it to preview the time
     * while the user drags.
     */
    var exitScreenDuration: Float = 0.toFloat()
    /**
     * URL from the last cast progress event; onExitScreenPlayPaus sends it again, together with
     * exitScreenPostion, to resume casting.
     */
    var exitScreenVideoUrl: String = ""

    /**
     * Shares the bitmap to the given platform and uses the same image as its own thumbnail.
     * ShareCallback ignores every outcome, so nothing here reacts to success or failure.
     */
    fun shareBitmap(bitmap: Bitmap, platform: SHARE_MEDIA) {
        LogUtil.logChunked("禾苗分享baseActivity分享成功或者失败")
        val imagemin = UMImage(this, bitmap)
        val thumb = UMImage(this, bitmap)
        imagemin.setThumb(thumb)
        ShareAction(this)
                .withMedia(imagemin)
                .setPlatform(platform)
                .setCallback(ShareCallback())
                .share()
    }

    /**
     * Registers the RxUtil handlers while the object is still being constructed, before onCreate;
     * every registration is tied to disposables.
     */
    init {
        initRxBus()
    }

    /**
     * Seek bar of the cast bar: a drag only rewrites the time text, and the seek is sent to the
     * cast session once the finger is lifted.
     */
    private val progressListener = object : MySeekBar.OnProgressChangedListener {
        override fun onStartTrackingTouch(seekBar: MySeekBar) {

        }

        override fun onProgressChanged(seekBar: MySeekBar, progress: Float, fromUser: Boolean) {
            // setProgress calls from the VideoScreenTime handler also reach this method. That
            // handler writes its own text, so only user drags rewrite the text here.
            if (!fromUser) {
                return
            }
            // The stored duration is multiplied by the reported progress and passed to formatTime,
            // which reads its input as milliseconds. The total after the slash comes from
            // formatSeconds applied to the same duration.
            val curPosition = (exitScreenDuration * progress).toLong()
            val text = "${formatTime(curPosition)}/${formatSeconds(exitScreenDuration.toInt())}"
            ui.fullExitScreenSeekBar.setProgressText(text)
        }

        override fun onStopTrackingTouch(seekBar: MySeekBar) {
            val progress = seekBar.getProgress()
            // Sends the seek bar value, cut to an Int, to the current cast session; the safe call
            // does nothing when there is no session.
            CastManager.getInstanceOrNull()?.seekTo2(progress.toInt())
        }
    }

    /**
     * Seconds spent on the current chapter, sent as behavior_weight by postBehavior. It starts at
     * 1, and playChapter sets it back to 1.
     */
    private var playSeconds = 1
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Set by playChapter so that onResponsePointCourse loads the new chapter once the behavior
     * report has been answered; other reports find it false and load nothing.
     */
    private var pointCoursePending = false
    /**
     * Creates a new Timer on each call. onResume is the only caller and calls it only while timer
     * is null, and onPause clears timer, so one counter runs at a time.
     */
    private fun startTimer() {
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                playSeconds += 1
            }
        }
        timerTask = task
        // The first tick runs at once and then one tick every 1000 ms, so playSeconds grows by one
        // each second on the Timer's own thread.
        timer?.schedule(task, 0, 1000)
    }

    /**
     * Cancels both the task and the Timer and sets them to null, which lets the next onResume
     * start a fresh counter.
     */
    private fun stopTimer() {
        timerTask?.let {
            it.cancel()
            timerTask = null
        }
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, which gives hour 1, min 2, sec 5 and "01:02:05". Below an
     * hour, 125000 ms gives "02:05". Locale.US keeps the digits ASCII whatever the device language
     * is.
     */
    private fun formatTime(ms: Long): String {
        val allSeconds: Int = (ms / 1000).toInt()
        val sec: Int = allSeconds % 60
        val min: Int = allSeconds / 60 % 60
        val hour: Int = allSeconds / 3600
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec)
        } else {
            return String.format(Locale.US, "%02d:%02d", min, sec)
        }
    }

    /**
     * Saving and sharing the image goes through WRITE_EXTERNAL_STORAGE. When that permission is
     * already granted the share runs at once. Otherwise an explanation dialog is shown, and
     * ShareBitmapDialogCallback receives the dialog, the requester, the permission list, this
     * activity, the bitmap and the platform.
     */
    private fun shareWithPermission(bitmap: Bitmap, platform: SHARE_MEDIA) {
        val needsPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val rxPermissions = RxPermissions(this)
        val requester = RxPermissionRequester(this, rxPermissions)
        if (requester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareBitmap(bitmap, platform)
        } else {
            val rxPermissionDialog = RxPermissionDialog(this, ZDDialogResult(
                    "禾苗学堂权限申请",
                    "当前功能需要外部存储的读写权限，将保存照片至相册",
                    "授权",
                    "取消"
            ))
            rxPermissionDialog.show()
            // The dialog and the requester are handed over inside Ref.ObjectRef holders, which the
            // callback reads through element.
            rxPermissionDialog.setCallback(ShareBitmapDialogCallback(Ref.ObjectRef<RxPermissionDialog>().apply { element = rxPermissionDialog }, Ref.ObjectRef<RxPermissionRequester>().apply { element = requester }, needsPermissions, this, bitmap, platform))
        }
    }

    /**
     * Once logged in, the productId goes to the cash register as the course to buy.
     */
    private fun showBuyDialog(productId: String) {
        // Shown when the access rules refuse a chapter. TopUpCallback gets the dialog (wrapped in
        // a holder), this activity and the course id.
        val topUpDialogSuccessDialog = TopUpSuccessDialog(this, R.mipmap.icon_course_no_buy,"未购买该课程", "购买后学习全部内容","立即购买")
        topUpDialogSuccessDialog.show()
        topUpDialogSuccessDialog.callback = TopUpCallback(Ref.ObjectRef<TopUpSuccessDialog>().apply { element = topUpDialogSuccessDialog }, this, productId)
    }

    /**
     * Wires the bottom bar (collect, like, opinion, chapter list, previous, next), the cast bar
     * and the landscape controller. onCreate calls it after ui, the adapter and the full-screen
     * views are set up.
     */
    private fun initListeners() {
        val activity = this
        findViewById<LinearLayout>(R.id.play_audio_collection_layout).setOnClickListener {
            // With an empty stored token the click opens onGetAutoLoginConfigActivity and sends no
            // request. Otherwise chapter_id must already be set, or the !! throws.
            if (createDialogBuilder(activity).getString(StorageKeys.token).isNotEmpty()) {
                // isCollection decides the direction: an already collected chapter is removed,
                // otherwise it is added. The response handlers then flip the flag and the counter.
                if (isCollection) {
                    onRequestCloseChapterCollection(chapter_id!!)
                } else {
                    onRequestAddChapterCollection(chapter_id!!)
                }
            } else {
                onGetAutoLoginConfigActivity()
            }
        }

        // Leaving cast mode hides the cast bar and brings back the local play overlay, then
        // disconnects and stops the cast session if one exists.
        ui.fullExitScreenTv.setOnClickListener {
            ToastHelper.showText("退出投屏")
            ui.fullExitScreen.setVisibility(View.GONE)
            ui.stopPlayImage.setVisibility(View.VISIBLE)
            ui.mFullTvStartLayout.setVisibility(View.VISIBLE)
            if (CastManager.getInstanceOrNull() != null) {
                CastManager.getInstanceOrNull()?.disconnect2()
                CastManager.getInstanceOrNull()?.stop()
            }
        }

        ui.fullexitScreenleft.setOnClickListener {
            // The text and the icon of the cast bar's left button both toggle cast play and pause.
            onExitScreenPlayPaus()
        }

        ui.fullexitScreenLeftImg.setOnClickListener {
            onExitScreenPlayPaus()
        }

        ui.fullexitScreenRight.setOnClickListener {
            // The right buttons of the cast bar request portrait, and onConfigurationChanged turns
            // that into exitFullScreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ui.fullexitScreenRightImg.setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Connects the cast seek bar to progressListener.
        ui.fullExitScreenSeekBar.setOnProgressChangedListener(progressListener)

        ui.mLandscapeMC.controlListener = object : ChapterMediaListener {
            // The full-screen previous and next buttons step chapters like the bottom bar does.
            override fun onPlay() {
                ui.leftBackOf.performClick()
            }

            override fun onPause() {
                ui.rightGoTo.performClick()
            }

            override fun onNext() {
                // Next and previous on the landscape controller only write a log line.
                LogUtil.logChunked("禾苗学堂埋点：拖动进度条")
            }

            override fun onPrevious() {
                LogUtil.logChunked("禾苗学堂埋点：停止拖动")
            }

            override fun onFinish() {
                // Pauses the local video and hides the cast bar before CastScreenDialog opens.
                // ChapterDismissListener is given this activity and handles the dialog's
                // dismissal.
                RxUtil.post(PlayEnum.PAUSEVIDEO)
                activity.ui.fullExitScreen.setVisibility(View.GONE)
                activity.ui.mFullTvStartLayout.setVisibility(View.VISIBLE)
                val dialog = CastScreenDialog(activity, "", 0)
                dialog.show()
                dialog.dismissCallback = ChapterDismissListener(activity)

            }
        }

        findViewById<LinearLayout>(R.id.play_audio_like_layout).setOnClickListener {
            if (createDialogBuilder(activity).getString(StorageKeys.token).isNotEmpty()) {
                if (isLike) {
                    onRequestChapterUnLike(chapter_id!!)
                } else {
                    onRequestChapterLike(chapter_id!!)
                }
            } else {
                onGetAutoLoginConfigActivity()
            }
        }

        findViewById<LinearLayout>(R.id.play_audio_opinion_layout).setOnClickListener {
            // AppConfig.opinionCommentList is cleared before CourseOpinionActivity opens with the
            // chapter id and the course id.
            AppConfig.opinionCommentList.clear()
            this.startActivity<CourseOpinionActivity>(key1 to "$chapter_id", key2 to course_id)
        }

        ui.centerLayout.setOnClickListener {
            // Opens the chapter list with request code 1. The choice comes back in
            // onActivityResult as the chapterId and isTry extras.
            val catalogList = resultData.data?.media?.playList
            val dialogIntent = Intent(activity, JMChapterDialogActivity::class.java)
            dialogIntent.putParcelableArrayListExtra(key1, catalogList)
            startActivityForResult(dialogIntent, 1)
        }

        ui.leftBackOf.setOnClickListener {
            var clickPlayId = ""
            // Finds the current chapter in playListChapter and takes the id just before it from
            // the response's media play list, which is the same list playListChapter was last set
            // from.
            playListChapter.forEachIndexed { index, it ->
                if (chapter_id == "${it.chapterId}") {
                    if (index == 0) {
                        // The first chapter has no previous one, so the click ends here with a
                        // toast.
                        ToastHelper.showText("没有上一节了")
                        return@setOnClickListener
                    } else {
                        resultData.data?.media?.playList?.let { playList ->
                            clickPlayId = "${playList[index - 1].chapterId}"
                        }
                    }
                }
            }
            // 2 is only the starting value kept when no entry matches; only an isTry of 1 opens
            // the chapter without the purchase checks.
            var clickIsTry = 2
            playListChapter.forEachIndexed { index, it ->
                if (clickPlayId == "${it.chapterId}") {
                    clickIsTry = it.isTry
                }
            }
            // Access rules, also used by the next button and onActivityResult: bought or trial
            // chapters play; courseFlag 0 plays; courseFlag 1 plays only when the stored isVip is
            // 1 and shows the buy dialog for -1, 0 and 2; courseFlag 2 shows the buy dialog. Any
            // other isVip or courseFlag, or a null courseFlag, does nothing. Example: isBuy 0,
            // isTry 0, courseFlag 1 and isVip 2 show the buy dialog.
            if (resultData.data?.isBuy == 1 || clickIsTry == 1) {
                activity.playChapter("$clickPlayId")
            } else {
                if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 0) {
                    activity.playChapter("$clickPlayId")
                } else if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 1) {
                    when (createDialogBuilder(activity).getInt(StorageKeys.isVip)) {
                        -1, 0 -> {
                            activity.showBuyDialog("${resultData.data?.courseId}")
                        }
                        1 -> {
                            activity.playChapter("$clickPlayId")
                        }
                        2 -> {
                            activity.showBuyDialog("${resultData.data?.courseId}")
                        }
                    }
                } else if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 2) {
                    activity.showBuyDialog("${resultData.data?.courseId}")
                }
            }
        }

        // Mirror of the previous button: takes the id after the current chapter, and on the last
        // chapter stops with a toast.
        ui.rightGoTo.setOnClickListener {
            var clickPlayId = ""
            playListChapter.forEachIndexed { index, it ->
                if (chapter_id == "${it.chapterId}") {
                    resultData.data?.media?.playList?.let { playList ->
                        if (playList.size > index + 1) {
                            clickPlayId = "${playList[index + 1].chapterId}"
                        } else {
                            ToastHelper.showText("没有下一节了")
                            return@setOnClickListener
                        }
                    }
                }
            }
            var clickIsTry = 2
            playListChapter.forEachIndexed { index, it ->
                if (clickPlayId == "${it.chapterId}") {
                    clickIsTry = it.isTry
                }
            }
            // Same access rules as the previous button.
            if (resultData.data?.isBuy == 1 || clickIsTry == 1) {
                activity.playChapter("$clickPlayId")
            } else {
                if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 0) {
                    activity.playChapter("$clickPlayId")
                } else if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 1) {
                    when (createDialogBuilder(activity).getInt(StorageKeys.isVip)) {
                        -1, 0 -> {
                            activity.showBuyDialog("${resultData.data?.courseId}")
                        }
                        1 -> {
                            activity.playChapter("$clickPlayId")
                        }
                        2 -> {
                            activity.showBuyDialog("${resultData.data?.courseId}")
                        }
                    }
                } else if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 2) {
                    activity.showBuyDialog("${resultData.data?.courseId}")
                }
            }

        }
    }

    /**
     * Requires a live cast session: the !! throws when CastManager.getInstanceOrNull() is null.
     * Resuming sends the last url again from the last cast position. Pausing sends the pause.
     */
    private fun onExitScreenPlayPaus() {
        // isPlaybackPaused decides the direction, and the left icon is swapped to match.
        if (CastManager.getInstanceOrNull()!!.isPlaybackPaused()) {
            CastManager.getInstanceOrNull()?.play(exitScreenVideoUrl, exitScreenPostion.toInt())
            ui.fullexitScreenLeftImg.setImageResource(R.mipmap.icon_video_chapter_paus)
        } else {
            CastManager.getInstanceOrNull()?.pause2()
            ui.fullexitScreenLeftImg.setImageResource(R.mipmap.icon_video_chapter_s_play)
        }
    }

    /**
     * Adapter for the chapter body. onInitView creates it over items, and bindChapterData refills
     * items.
     */
    var adapter: MultiTypeAdapter? = null
    var items: MutableList<Any> = mutableListOf()

    /**
     * Counters from the response's commonInfo. Like and collection responses change them locally,
     * and onRefreshBottom shows them.
     */
    var commentNum = 0
    var collectionNum = 0
    var likeNum = 0

    /**
     * A zero count shows the fixed label instead of the number; any other count, even a negative
     * one, is shown as a number.
     */
    private fun onRefreshBottom() {
        if (likeNum == 0) {
            findViewById<TextView>(R.id.play_audio_like_tv).text = "喜欢"
        } else {
            findViewById<TextView>(R.id.play_audio_like_tv).text = "${likeNum}"
        }

        if (collectionNum == 0) {
            findViewById<TextView>(R.id.play_audio_collection_tv).text = "收藏"
        } else {
            findViewById<TextView>(R.id.play_audio_collection_tv).text = "${collectionNum}"
        }

        if (commentNum == 0) {
            findViewById<TextView>(R.id.play_audio_comment_tv).text = "见解"
        } else {
            findViewById<TextView>(R.id.play_audio_comment_tv).text = "${commentNum}"
        }
    }

    /**
     * Audio play list built by bindChapterData and handed to each audio row of the list.
     */
    var playRecy = mutableListOf<CourseDetailsCatalogBean>()

    /**
     * Maps each item class to one row binder: String to ChapterContentAdapter,
     * ChapterMultiMediaContent to ChapterLineAdapter, and one binder each for picture, audio and
     * video beans. The audio and video binders receive disposables.
     */
    private fun onInitView() {
        items.clear()
        adapter = MultiTypeAdapter(items)
        adapter?.register(String::class.java, ChapterContentAdapter())
        adapter?.register(ChapterMultiMediaContent::class.java, ChapterLineAdapter())
        adapter?.register(ChapterMultiMediaPicBean::class.java, ChapterMultiPicAdapter())
        adapter?.register(ChapterMultiMediaAudioBean::class.java, AdapterChapterAudio(disposables))
        adapter?.register(ChapterMultiMediaVideoBean::class.java, AdapterChapterVideo(disposables))
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter
    }

    @SuppressLint("ClickableViewAccessibility")
    var onTouchListener = View.OnTouchListener { v, event ->
        if (v?.id == ui.mFullScreenGroup.id) {
            if (!ui.mLandscapeMC.isShowing()) {
                ui.mLandscapeMC.toggleShow();
            } else {
                ui.mLandscapeMC.hideController();
            }
        }
        false
    }
    /**
     * Set on mLandscapeMC by initFullScreen. It consumes a touch only when the view is
     * play_config_view; any other view lets the touch go through.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        return v.id == R.id.play_config_view
    }

    /**
     * Chapters of the course from the last response that had media; the previous and next buttons
     * look up chapter_id in it.
     */
    var playListChapter = mutableListOf<ChapterMultiAudioPlayList>()

    var isCollection = false

    var isLike = false

    /**
     * Set when a video row goes full screen, cleared by exitFullScreen.
     */
    var isFull = false

    private fun initRxBus() {
        // ProgressBean events are received and ignored.
        RxUtil.register(ProgressBean::class.java, disposables) { }

        RxUtil.register(AdapterChapterVideo.ViewHolder.FullScreenView::class.java, disposables) {
            // A video row asked for full screen; onFullScreen stores its view and controller and
            // requests the other orientation.
            onFullScreen(it.videoView, it.mediaController)
        }

        // Handled like a full-screen request, but enterFullScreen runs at once here instead of
        // waiting for onConfigurationChanged.
        RxUtil.register(AdapterChapterVideo.ViewHolder.ScreenViewIsFull::class.java, disposables) {
            videoView = it.videoView
            mediaController = it.mediaController

            setRequestedOrientation(if (ui.mFullScreenGroup.getVisibility() != View.VISIBLE) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            })
            isFull = true
            LogUtil.logChunked("禾苗学堂：这里是自动横屏下，判断哪个view播放并自动横屏")
            enterFullScreen()
        }

        // String events carry view ids as text. The audio image id forwards ISPLAY to the players,
        // and the two other ids set isCollection and its icon and then redraw the list.
        RxUtil.register(String::class.java, disposables) {
            if (it == R.id.play_audio_img.toString()) {
                RxUtil.post(PlayEnum.ISPLAY)
            }
            if (it == R.id.play_audio_coll_tv.toString()) {
                isCollection = false
                findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
                adapter?.notifyDataSetChanged()
            }
            if (it == R.id.play_audio_like_tv.toString()) {
                isCollection = true
                findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
                adapter?.notifyDataSetChanged()
            }
        }

        // Only events with needBackstagePlay set count. needRestart records whether the video was
        // playing, so onResume can post RESTARTVIDEO.
        RxUtil.register(AdapterChapterVideo.ViewHolder.MedieViewIslistener::class.java, disposables) {
            if (it.needBackstagePlay != null) {
                needRestart = it.isCurVideoPlaying
                if (it.isCurVideoPlaying) {
                    RxUtil.post(PlayEnum.PAUSEVIDEO)
                    LogUtil.logChunked("播放器：：2暂停视频播放，失去音频焦点")

                }
            }
        }

        // Keeps the overlay play image and the play or pause icon in step with the video state
        // posted by rows or by this activity.
        RxUtil.register(PlayEnum::class.java, disposables) {
            when (it) {
                PlayEnum.PAUSEVIDEO -> {
                    ui.stopPlayImage.setVisibility(View.VISIBLE)
                    ui.imageBtstop_play.setImageResource(R.mipmap.icon_video_chapter_play)
                }
                PlayEnum.STOPVIDEO -> {
                    ui.stopPlayImage.setVisibility(View.VISIBLE)
                }
                PlayEnum.RESTARTVIDEO -> {
                    ui.stopPlayImage.setVisibility(View.GONE)
                    ui.imageBtstop_play.setImageResource(R.mipmap.icon_video_chapter_paus)
                }
                else -> {
                }
            }
        }

        // Each cast progress event sets the seek bar range and position, and stores the url,
        // position and duration for resume and drag preview.
        RxUtil.register(VideoScreenTime::class.java, disposables) {
            LogUtil.logChunked("禾苗投屏：进度更新")
            exitScreenVideoUrl = it.videoUrl
            ui.fullExitScreenSeekBar.setMax(it.duration.toFloat())
            ui.fullExitScreenSeekBar.setProgress(it.position.toFloat())
            exitScreenPostion = it.position.toFloat()
            exitScreenDuration = it.duration.toFloat()
            val text = "${formatSeconds(it.position.toInt())}/${formatSeconds(it.duration.toInt())}"
            ui.fullExitScreenSeekBar.setProgressText(text)
        }
        // start shows the cast bar and hides the local controls; infoCode and error bring back the
        // local controls; the other states only write a log line.
        RxUtil.register(ScreenState::class.java, disposables) {
            when (it.state) {
                PlayerListener.PlayerCodes.start -> {
                    LogUtil.logChunked("禾苗投屏activity：链接成功")
                    ui.fullExitScreen.setVisibility(View.VISIBLE)
                    ui.stopPlayImage.setVisibility(View.GONE)
                    ui.mFullTvStartLayout.setVisibility(View.GONE)
                }
                PlayerListener.PlayerCodes.pause -> {
                    LogUtil.logChunked("禾苗投屏activity：关闭连接")
                }
                PlayerListener.PlayerCodes.stop -> {
                    LogUtil.logChunked("禾苗投屏activity：链接失败")
                }
                PlayerListener.PlayerCodes.loading -> {
                    LogUtil.logChunked("禾苗投屏activity：开始播放")
                }
                PlayerListener.PlayerCodes.seekComplete -> {
                    LogUtil.logChunked("禾苗投屏activity：当前进度")
                }
                PlayerListener.PlayerCodes.infoCode -> {
                    LogUtil.logChunked("禾苗投屏activity：停止播放")
                    ui.fullExitScreen.setVisibility(View.GONE)
                    ui.stopPlayImage.setVisibility(View.VISIBLE)
                    ui.mFullTvStartLayout.setVisibility(View.VISIBLE)
                }
                PlayerListener.PlayerCodes.error -> {
                    LogUtil.logChunked("禾苗投屏activity：播放完成")
                    ui.fullExitScreen.setVisibility(View.GONE)
                    ui.stopPlayImage.setVisibility(View.VISIBLE)
                    ui.mFullTvStartLayout.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Backing field of chapter_id. playChapter, onActivityResult and onCreate write it directly.
     */
    private var chapterId: String? = null
    lateinit var model: ChapterMultiMediaPresenter
    /**
     * lateinit and set only in onResponseChapterMultiMedia, so the navigation handlers and
     * onActivityResult throw if they run before the first successful HTTP response.
     */
    lateinit var resultData: ChapterMultiMediaResult
    var chapter_id: String?
        get() {
            return chapterId
        }
        set(value) {
            this.chapterId = value
        }
    var titleName: String? = null

    private var courseId: String = ""
    private var courseTitle: String = ""

    /**
     * Defaults to empty. bindChapterData and the 48001 branch read it with Integer.parseInt, so it
     * must hold digits by then or a NumberFormatException follows.
     */
    var course_id: String
        get() {
            return courseId
        }
        set(value) {
            this.courseId = value
        }
    var course_title: String
        get() {
            return courseTitle
        }
        set(value) {
            this.courseTitle = value
        }

    /**
     * Sent with each chapter request. onCreate sets it to "h5" when it is still null, and
     * bindChapterData picks the play-list source by comparing it with "h5".
     */
    var from: String? = null
    var extraMap: String? = null
    var extraMapResult: ChapterMultiMediaExtraMap? = null

    /**
     * Built in onCreate. Handlers registered during construction read it, so an event that arrives
     * before onCreate would throw.
     */
    lateinit var ui: ChapterMediaView<ChapterMultiMediaActivity>

    private var needRestart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: ui comes first because the presenter, the list, the listeners and the
        // title all use it, and the chapter request comes last.
        super.onCreate(savedInstanceState)
        ui = ChapterMediaView(this)
        ui.setContentView(this)
        model = ChapterMultiMediaPresenter(request, this)
        startService(Intent(this, PlayAudioService::class.java))

        // A JSON extraMap, when present, supplies the chapter and course ids. Otherwise they come
        // from plain extras, where a missing course extra becomes the text "null" through the
        // string template.
        intent.getStringExtra("extraMap")?.let {
            extraMap = it
            extraMapResult = parseObject(it, ChapterMultiMediaExtraMap::class.java)
            chapterId = extraMapResult!!.chapter_id
            courseId = extraMapResult!!.course_id
        } ?: kotlin.run {
            chapterId = intent.getStringExtra(key1)
            courseId = "${intent.getStringExtra(key3)}"
        }

        // The title extra only replaces the header text when it is present.
        titleName = intent.getStringExtra(key2)
        titleName?.let {
            ui.titleText.text = it
        }

        LogUtil.logChunked("禾苗学堂通知接收：${extraMapResult}")

        onInitView()
        initFullScreen()
        initListeners()

        // A null chapter id shows the error view. An empty one sends no request and changes
        // nothing on screen.
        chapter_id?.let {
            if (it.isNotEmpty()) {
                if (from == null) {
                    from = "h5"
                }
                onRequestChapterMultiMedia(it, from!!)
            }
        } ?: kotlin.run {
            ui.showDefaultView(R.mipmap.icon_default_nowifi, "获取数据失败")
        }
        // The landscape controller starts hidden, and the full-screen group gets the tap toggle.
        ui.mLandscapeMC.hideController()
        ui.mFullScreenGroup.setOnTouchListener(onTouchListener)

    }

    override fun onStart() {
        super.onStart()
        activityName = "ChapterMultiMediaActivity"
    }

    override fun onWebProgress(progress: Int) {
        super.onWebProgress(progress)
    }

    override fun onPause() {
        // The timer stops first, so time spent in the background is not counted. The
        // keep-screen-on flag is cleared and ISPLAY is posted on every pause.
        stopTimer()
        super.onPause()
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.logChunked("禾苗学堂：章节onPause")
        RxUtil.post(PlayEnum.ISPLAY)
    }

    override fun onResume() {
        // Keeps the screen on, resumes a video that MedieViewIslistener recorded as playing, and
        // restarts the counter that onPause stopped.
        super.onResume()
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.logChunked("禾苗学堂：章节onResume")
        if(needRestart){
            LogUtil.logChunked("禾苗学堂：章节onResume-mNeedRestart")
            RxUtil.post(PlayEnum.RESTARTVIDEO)
            ui.stopPlayImage.setVisibility(View.GONE)
            needRestart = false
        }
        if (timer == null) {
            startTimer()
        }
    }

    override fun onShare() {
        // Shows loading and asks the presenter for chapter share data; the answer comes back in
        // onResponseShareChapter.
        LoadingDialogUtil.showLoading(this)
        model.onRequestShareChapter("${chapter_id}")
    }

    private var gestureDetector: GestureDetector? = null
    /**
     * Stops the video, reports the seconds spent on this chapter with behavior type 7, then leaves
     * through onBack.
     */
    override fun onBackFinish() {
        RxUtil.post(PlayEnum.STOPVIDEO)

        postBehavior()
        onBack()
    }

    override fun onResponseAddChapterCollection(result: SMResult) {
        // On success: raises the count, marks the matching chapter in
        // PlayNotification.playParams.playRecy as collected, and reports behavior type 4. The
        // server message is shown in every case.
        if (result.code == 1) {
            collectionNum += 1
            onRefreshBottom()
            StatService.onEvent(this, "course_collect", "章节", 1)
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
            isCollection = true
            PlayNotification.playParams.playRecy.forEach {
                if (chapter_id == "${it.id}") {
                    it.is_Collection = true
                }
            }
            val params = topicParams()
            params.device_id = com.zd.university.library.getDeviceId()
            params.item_id = "${chapter_id}"
            params.behavior_type = "4"
            params.behavior_weight = ""
            params.behavior_content = ""
            onPointCourse(params)
        }
        ToastHelper.showText(result.message)
    }

    override fun onResponseChapterLike(result: SMResult) {
        // Like and unlike change state only when code is 1, and show no message.
        if (result.code == 1) {
            isLike = true
            likeNum += 1
            onRefreshBottom()
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_great)
        }
    }

    override fun onResponseChapterUnLike(result: SMResult) {
        if (result.code == 1) {
            isLike = false
            likeNum -= 1
            onRefreshBottom()
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_dis_great)
        }
    }

    override fun onResponseCloseChapterCollection(result: SMResult) {
        // Mirror of adding: lowers the count and unmarks the chapter in the notification play
        // list. The message is always shown, and no behavior report is sent.
        if (result.code == 1) {
            collectionNum -= 1
            onRefreshBottom()
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
            isCollection = false
            PlayNotification.playParams.playRecy.forEach {
                if (chapter_id == "${it.id}") {
                    it.is_Collection = false
                }
            }
        }
        ToastHelper.showText(result.message)
    }

    override fun onResponseShareCourse(result: CourseShareResult) {
        // Course share and chapter share both open ShareDialogActivity with request code 7. They
        // differ only in key2 (0 or 2) and key3 (true or false), and the chapter share also sets
        // point_id.
        if (result.code == 1 && result.data != null) {
            val intent = Intent(this, ShareDialogActivity::class.java)
            intent.putExtra(key1, result)
            intent.putExtra(key2, 0)
            intent.putExtra(key3, true)
            startActivityForResult(intent, 7)
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponseShareChapter(result: CourseShareResult) {
        if (result.code == 1 && result.data != null) {
            val shareResult = CourseShareResult()
            shareResult.data = result.data
            // chapter_id must be numeric here, or parseInt throws.
            shareResult.point_id = Integer.parseInt(chapter_id!!)
            val intent = Intent(this, ShareDialogActivity::class.java)
            intent.putExtra(key1, shareResult)
            intent.putExtra(key2, 2)
            intent.putExtra(key3, false)
            startActivityForResult(intent, 7)
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onPointCourse(topicParams: topicParams) {
        model.onPointCourse(topicParams)
    }

    override fun onResponsePointCourse(result: SMResult) {
        // Every behavior report ends here. Only a report started by playChapter loads the chapter
        // now held in chapter_id, with the stored from value.
        if (pointCoursePending) {
            onRequestChapterMultiMedia("${chapter_id}", this.from!!)
            pointCoursePending = false
        }
    }

    override fun onRequestShareCourse(value: String) {
        super.onRequestShareCourse(value)
    }

    override fun onRequestShareChapter(value: String) {
        model.onRequestShareChapter(value)
    }

    override fun onRequestAddChapterCollection(chapter_id: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestAddChapterCollection(chapter_id)
    }

    override fun onRequestCloseChapterCollection(chapter_ids: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestCloseChapterCollection(chapter_ids)
    }

    override fun onResponseChapterMultiMedia(response: HttpResult<ChapterMultiMediaResult>) {
        // resultData is replaced on every successful HTTP call, even when code is not 1, so later
        // navigation and access checks read that response.
        if (response.isSuccess) {
            val result = response.data
            resultData = response.data
            if (result.code == 1 && result.data != null) {
                ui.showContent()
                items.clear()
                bindChapterData(result)

                // Without media the previous playListChapter stays in place.
                if (result.data!!.media != null) {
                    playListChapter = result.data?.media!!.playList
                }

                // isLike 1 means liked; any other value clears the flag and the icon.
                if (result.data!!.isLike == 1) {
                    isLike = true
                    findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_great)
                } else {
                    isLike = false
                    findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_dis_great)
                }

                // Without commonInfo the counters and labels keep their old values.
                if (result.data!!.commonInfo != null) {
                    likeNum = result.data!!.commonInfo!!.likeNum
                    collectionNum = result.data!!.commonInfo!!.collectionNum
                    commentNum = result.data!!.commonInfo!!.commentNum
                    onRefreshBottom()
                }

            } else if (result.code == 48001) {
                // Code 48001 shows the server message and leaves through onBack. If
                // AppConfig.isPaused is set, it is cleared and CourseDetailsActivity opens for the
                // numeric course_id.
                ui.showDefaultView(R.mipmap.icon_default_no_cz, result.message)
                onBack()
                if (AppConfig.isPaused) {
                    AppConfig.isPaused = false
                    this.startActivity<CourseDetailsActivity>(key1 to Integer.parseInt(course_id))
                }
            } else {
                ui.showDefaultView(R.mipmap.icon_default_nowifi, "获取数据失败")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_default_nowifi, "获取数据失败")
        }
    }

    override fun onRequestChapterMultiMedia(chapter_id: String, from: String) {
        // Shows the loading view; the result comes back to onResponseChapterMultiMedia.
        ui.showLoading()
        model.onRequestChapterMultiMedia(chapter_id, from)
    }

    override fun onRequestChapterLike(chapter_id: String) {
        model.onRequestChapterLike(chapter_id)
    }

    override fun onRequestChapterUnLike(chapter_id: String) {
        model.onRequestChapterUnLike(chapter_id)
    }

    override fun onBackPressed() {
        // In full screen, back only requests portrait, which leads to exitFullScreen through
        // onConfigurationChanged; otherwise the activity finishes.
        if (ui.mFullScreenGroup.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Fills the title, collection state, playRecy, list items and bottom bar from a response whose
     * code is 1 and whose data is non-null.
     */
    private fun bindChapterData(result: ChapterMultiMediaResult) {
        // For "h5" the title comes from the audio block first and from media only when there is no
        // audio.
        if (from == "h5") {
            if (result.data!!.audio != null) {
                ui.titleText.text = result.data!!.audio!!.title
            } else if (result.data!!.media != null) {
                ui.titleText.text = result.data!!.media!!.title
            }

        }

        // isCollection 0 means not collected; any other value counts as collected.
        if (result.data != null && result.data!!.isCollection == 0) {
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
            isCollection = false
        } else {
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
            isCollection = true
        }


        // playRecy is built before the list items because each audio item is given it.
        resultData.data?.let { chapterData ->
            if (from == "h5") {
                LogUtil.logChunked("禾苗学堂：章节数据h5进入")
                val audioPlayList = chapterData.audio?.playList
                val recyAdapter = ArrayList<CourseDetailsCatalogBean>()
                // For "h5" every play-list entry becomes a catalog bean, with the int collection
                // flag turned into a Boolean and the course title, numeric id and cover attached.
                audioPlayList?.let { playList ->
                    for (i in 0 until playList.size) {
                        val courseDetailsCatalogBeanGeneral = CourseDetailsCatalogBeanGeneral()
                        val bean1 = CourseDetailsCatalogBean()
                        bean1.id = playList[i].audioId
                        bean1.audioUrl = playList[i].audioUrl
                        bean1.audioTime = playList[i].audioTime
                        bean1.title = playList[i].chapterTitle
                        bean1.isTry = playList[i].isTry
                        bean1.sort = playList[i].sort
                        bean1.is_Collection = playList[i].isCollection != 0
                        courseDetailsCatalogBeanGeneral.course_title = this.course_title
                        courseDetailsCatalogBeanGeneral.course_id = Integer.parseInt(this.course_id)
                        courseDetailsCatalogBeanGeneral.course_masterImgUrl = chapterData.courseCover
                        bean1.details = courseDetailsCatalogBeanGeneral
                        recyAdapter.add(bean1)
                    }
                    this.playRecy = recyAdapter
                }
            } else {
                LogUtil.logChunked("禾苗学堂：章节数据app进入")
                val audioPlayList = chapterData.audio?.intro
                val recyAdapter = ArrayList<CourseDetailsCatalogBean>()
                // Otherwise only intro entries of type 4 are kept, each with sort 1 and the
                // chapter-level collection flag; audioId is converted with toInt.
                audioPlayList?.let { intro ->
                    for (i in intro) {
                        val courseDetailsCatalogBeanGeneral = CourseDetailsCatalogBeanGeneral()
                        if (i.type == 4) {
                            val bean = CourseDetailsCatalogBean()
                            bean.sort = 1
                            bean.type = i.type
                            bean.id = i.audioId.toInt()
                            bean.audioTime = i.audioTime
                            bean.audioUrl = i.audioUrl
                            bean.title = i.audioTitle
                            bean.is_Collection = chapterData.isCollection == 1
                            courseDetailsCatalogBeanGeneral.course_title = this.course_title
                            courseDetailsCatalogBeanGeneral.course_id = Integer.parseInt(this.course_id)
                            courseDetailsCatalogBeanGeneral.course_masterImgUrl = chapterData.courseCover
                            bean.details = courseDetailsCatalogBeanGeneral
                            recyAdapter.add(bean)
                        }
                    }
                    this.playRecy = recyAdapter
                }
            }
            val media = chapterData.media
            media?.let {
                val content = it.content
                content?.let {
                    for (contentItem in it) {
                        // Content types: 1 adds the item itself (ChapterLineAdapter), 4 an audio
                        // row, 2 a video row, 3 a picture with its size, and 5 its content field
                        // as a list item. Any other type is skipped.
                        when (contentItem.type) {
                            1 -> {
                                items.add(contentItem)
                            }
                            // 音频
                            4 -> {
                                items.add(ChapterMultiMediaAudioBean(contentItem, chapter_id!!, playRecy))
                            }
                            // 视频
                            2 -> {
                                items.add(ChapterMultiMediaVideoBean(contentItem.videoImg, contentItem.videoUrl))
                            }

                            3 -> {
                                items.add(ChapterMultiMediaPicBean(contentItem.imgUrl, contentItem.width, contentItem.height))
                            }
                            5 -> {
                                items.add(contentItem.content)
                            }
                        }
                    }
                }

            }

            // The adapter is pointed at items again and fully redrawn, because the list was
            // cleared and rebuilt.
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        }


        val data = result.data
        val media = data?.media
        if (data != null && media != null) {
            // A chapter with a play list offers the chapter bar (previous, list, next); the list
            // keeps clear of it.
            ui.bottomLayout.setVisibility(View.VISIBLE)
            ui.recyclerView.bottomPadding = dip(50)
            for (item in media.playList) {
                // Only the entry equal to chapter_id is selected; every other entry is cleared.
                item.isSelect = chapter_id == "${item.chapterId}"
            }
        } else {
            // Without media the chapter bar and the list button are hidden and the bottom padding
            // is removed.
            ui.bottomLayout.setVisibility(View.GONE)
            ui.centerLayout.setVisibility(View.GONE)
            ui.recyclerView.bottomPadding = dip(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Outside full screen, returning true consumes the back key: the video is stopped and the
     * watched seconds are reported before leaving. In full screen it goes on to onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && ui.mFullScreenGroup.getVisibility() != View.VISIBLE) {
            onBackFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Requested orientation changes move the video. Portrait calls exitFullScreen and shows
        // the system bars with dark status text. Any other orientation calls enterFullScreen and
        // hides the bars. The adapter check skips both before onInitView has run.
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (adapter != null) {
                exitFullScreen()
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .fitsSystemWindows(true)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .init()
            }
        } else if (adapter != null) {
            LogUtil.logChunked("禾苗学堂：屏幕方向控制")
            enterFullScreen()
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
    }

    /**
     * Moves videoView from its list row into mFullScreenGroup, hides the normal layout and gives
     * the view the landscape controller. It does nothing until a row has supplied a view.
     */
    private fun enterFullScreen() {
        if (videoView == null){
            return
        }
        // The landscape controller is shown for 4000 ms.
        ui.mLandscapeMC.showWithTimeout(4000)
        // The cast assumes videoView has a parent. removeAllViews empties that whole container,
        // which is kept so exitFullScreen can put the view back.
        val portrait_surface_container = videoView?.getParent() as ViewGroup
        portrait_surface_container.removeAllViews()
        ui.relativeLayout.visibility = View.GONE
        ui.bottomView!!.setVisibility(View.GONE)
        this.videoContainer = portrait_surface_container
        val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        ui.mFullScreenGroup.addView(videoView, lp)
        ui.mFullScreenGroup.visibility = View.VISIBLE
        // Display aspect ratio mode 1 is set here; exitFullScreen sets 2.
        videoView?.setDisplayAspectRatio(1)
        videoView?.setMediaController(ui.mLandscapeMC)
        ui.mLandscapeMC.setOnShownListener(object : MyMediaController.OnShownListener {
            override fun onShown() {
            }
        })
    }

    // 退出全屏
    private fun exitFullScreen() {
        // Reverse of enterFullScreen. It also does nothing until a row has supplied a view.
        if (videoView == null){
            return
        }
        isFull = false
        ui.mFullScreenGroup.visibility = View.GONE
        ui.mFullScreenGroup.removeAllViews()
        ui.relativeLayout.visibility = View.VISIBLE
        ui.bottomView!!.setVisibility(View.VISIBLE)
        videoView?.setDisplayAspectRatio(2)
        videoContainer?.let {
            // Index -1 adds the view as the last child of the container it came from.
            it.addView(videoView, -1)
        }
        // The row's own controller is reattached and anchored to the view again.
        videoView?.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)
    }

    /**
     * Reports time on the chapter being left, then stores the new id. Setting pointCoursePending
     * first makes onResponsePointCourse load the new chapter once the report returns.
     */
    private fun playChapter(chapterId: String) {
        // 上报完成后在 onResponsePointCourse 中重新请求章节数据
        pointCoursePending = true
        playSeconds = 1
        if (adapter != null) {
            RxUtil.post(PlayEnum.STOPVIDEO)
        }
        ui.showLoading()
        // postBehavior still reads the old chapterId, so the report belongs to the chapter being
        // left; the new id is stored only afterwards.
        postBehavior()
        this.chapterId = chapterId
    }

    private fun postBehavior() {
        // Behavior type 7 with the counted seconds as weight, for the current chapterId and the
        // device id from getDeviceId.
        val params = topicParams()
        params.device_id = com.zd.university.library.getDeviceId()
        params.item_id = "${this.chapterId}"
        params.behavior_type = "7"
        params.behavior_weight = "$playSeconds"
        params.behavior_content = ""
        onPointCourse(params)
    }

    private var videoView: PLVideoTextureView? = null

    @SuppressLint("ClickableViewAccessibility")
    fun initFullScreen() {
        // Starts with the full-screen group hidden. Zoom and back request portrait, the more
        // button hides the controller, and the stop image posts RESTARTVIDEO.
        ui.mFullScreenGroup.visibility = View.GONE

        ui.mLandscapeMC.setOnTouchListener(this)

        ui.imageBTzoom_out_btn.setOnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        ui.imageBTmore_image_btn.setOnClickListener(View.OnClickListener {
            ui.mLandscapeMC.hideController()
        })

        ui.imageBTscreen_short_image.setOnClickListener {

        }

        ui.imageBTback_image_btn.setOnClickListener(View.OnClickListener {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        })

        ui.stopPlayImage.setOnClickListener {
            RxUtil.post(PlayEnum.RESTARTVIDEO)
        }
    }

    /**
     * Stores the row's view and controller and requests the other orientation; the actual move
     * into full screen happens in onConfigurationChanged. A null view is ignored.
     */
    fun onFullScreen(view: PLVideoTextureView?, mediaController: MyMediaController) {
        if (view == null) return
        isFull = true
        videoView = view
        this.mediaController = mediaController
        // When playback completes, a toast is shown and the overlay play image appears.
        view.setOnCompletionListener {
            ToastHelper.showText("播放完毕")
            ui.stopPlayImage.setVisibility(View.VISIBLE)
        }
        if (ui.mFullScreenGroup.getVisibility() != View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI first, then handled by request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // Request 1 with result 1 is a chapter chosen in JMChapterDialogActivity; missing extras
        // read as 0. The same access rules as previous and next apply, but the chapter loads
        // directly with no behavior report.
        if (resultCode == 1 && requestCode == 1) {
            if (data != null) {
                val chapterId = data.getIntExtra("chapterId", 0)
                val isTry = data.getIntExtra("isTry", 0)
                if (resultData.data?.isBuy == 1 || isTry == 1) {
                    if (adapter != null) {
                        RxUtil.post(PlayEnum.STOPVIDEO)
                    }
                    ui.showLoading()
                    this.chapterId = "$chapterId"
                    onRequestChapterMultiMedia("$chapterId", from!!)
                } else {
                    if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 0) {
                        if (adapter != null) {
                            RxUtil.post(PlayEnum.STOPVIDEO)
                        }
                        ui.showLoading()
                        this.chapterId = "$chapterId"
                        onRequestChapterMultiMedia("$chapterId", from!!)
                    } else if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 1) {
                        when (createDialogBuilder(this).getInt(StorageKeys.isVip)) {
                            -1, 0 -> {
                                showBuyDialog("${resultData.data?.courseId}")
                            }
                            1 -> {
                                if (adapter != null) {
                                    RxUtil.post(PlayEnum.STOPVIDEO)
                                }
                                ui.showLoading()
                                this.chapterId = "$chapterId"
                                onRequestChapterMultiMedia("$chapterId", from!!)
                            }
                            2 -> {
                                showBuyDialog("${resultData.data?.courseId}")
                            }
                        }
                    } else if (resultData.data?.courseFlag != null && resultData.data?.courseFlag == 2) {
                        showBuyDialog("${resultData.data?.courseId}")
                    }
                }
            }
        }
        // Request 7 returns from ShareDialogActivity. The page content is captured as a bitmap and
        // shown in PostersShareDialog with the returned data.
        if (requestCode == 7 && data != null) {
            val result = data.getParcelableExtra<CourseShareResult>("result")
            LogUtil.logChunked("测试海报数据L${result}")
            val bitmap = viewToBitmap(ui.contentView!!)
            val dialog = PostersShareDialog(this, result!!.data, bitmap)
            dialog.show()
            dialog.setShareListener(object : ShareListener {
                override fun onShareImage(itemId: Int, bitmap: Bitmap?) {
                    super.onShareImage(itemId, bitmap)
                }

                override fun onShareType(type: Int) {
                    // Share types: 0 saves the poster, 1 to 4 share to SHARE_MEDIA WEIXIN,
                    // WEIXIN_CIRCLE, QQ and QZONE after checking that the app is installed, and 5
                    // closes the dialog.
                    when (type) {
                        0 -> {
                            val needsPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            val rxPermissions = RxPermissions(this@ChapterMultiMediaActivity)
                            val requester = RxPermissionRequester(this@ChapterMultiMediaActivity, rxPermissions)
                            if (requester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                // Only the activityDialogSharePosterBitmapBg view of the dialog is
                                // captured, not the whole dialog.
                                val mvLayoutHome = dialog.findViewById<View>(R.id.activityDialogSharePosterBitmapBg) as ConstraintLayout
                                saveBitmap(viewToBitmap(mvLayoutHome), this@ChapterMultiMediaActivity)
                            } else {
                                val rxPermissionDialog = RxPermissionDialog(this@ChapterMultiMediaActivity, ZDDialogResult(
                                        "禾苗学堂权限申请",
                                        "当前功能需要外部存储的读写权限，将保存照片至相册",
                                        "授权",
                                        "取消"
                                ))
                                rxPermissionDialog.show()
                                rxPermissionDialog.setCallback(SharePosterDialogCallback(Ref.ObjectRef<RxPermissionDialog>().apply { element = rxPermissionDialog }, requester, needsPermissions, dialog, this@ChapterMultiMediaActivity))
                            }
                        }
                        1 -> {
                            if (UMShareAPI.get(this@ChapterMultiMediaActivity).isInstall(this@ChapterMultiMediaActivity, SHARE_MEDIA.WEIXIN)) {
                                val mvLayoutHome = dialog.findViewById<View>(R.id.activityDialogSharePosterBitmapBg) as ConstraintLayout
                                shareWithPermission(viewToBitmap(mvLayoutHome), SHARE_MEDIA.WEIXIN)
                            } else {
                                ToastHelper.showText("请先安装微信客户端")
                            }
                        }
                        2 -> {
                            if (UMShareAPI.get(this@ChapterMultiMediaActivity).isInstall(this@ChapterMultiMediaActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                val mvLayoutHome = dialog.findViewById<View>(R.id.activityDialogSharePosterBitmapBg) as ConstraintLayout
                                shareWithPermission(viewToBitmap(mvLayoutHome), SHARE_MEDIA.WEIXIN_CIRCLE)
                            } else {
                                ToastHelper.showText("请先安装微信客户端")
                            }
                        }
                        3 -> {
                            if (UMShareAPI.get(this@ChapterMultiMediaActivity).isInstall(this@ChapterMultiMediaActivity, SHARE_MEDIA.QQ)) {
                                val mvLayoutHome = dialog.findViewById<View>(R.id.activityDialogSharePosterBitmapBg) as ConstraintLayout
                                shareWithPermission(viewToBitmap(mvLayoutHome), SHARE_MEDIA.QQ)
                            } else {
                                ToastHelper.showText("请先安装QQ客户端")
                            }
                        }
                        4 -> {
                            if (UMShareAPI.get(this@ChapterMultiMediaActivity).isInstall(this@ChapterMultiMediaActivity, SHARE_MEDIA.QZONE)) {
                                val mvLayoutHome = dialog.findViewById<View>(R.id.activityDialogSharePosterBitmapBg) as ConstraintLayout
                                shareWithPermission(viewToBitmap(mvLayoutHome), SHARE_MEDIA.QZONE)
                            } else {
                                ToastHelper.showText("请先安装QQ客户端")
                            }
                        }
                        5 -> {
                            dialog.dismiss()
                        }
                    }
                }
            })
        }
    }

    /**
     * All four callbacks are empty, so share start, result, error and cancel produce no feedback
     * here.
     */
    private class ShareCallback : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onResult(platform: SHARE_MEDIA?) {
        }

        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
        }
    }

}
