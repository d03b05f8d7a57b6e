/*
 * Builds and runs a chapter video screen from two included layouts, a portrait player and a
 * fullscreen player, and keeps matching controls in both layouts in step. createContentView must
 * run first to fill the lateinit views. onBindView then wires one chapter's player listeners,
 * access checks and recommend lists, and calls initDownLoadState to restore or prepare the
 * chapter's offline download. Playback starts through startPlayVideo, which checks purchase,
 * trial, courseFlag and the stored vipType before playVideA and startPlayback; videoPause,
 * videoRestart and videoStop then drive a one-second Timer, the pause and drag records, and the
 * saved resume position. On completion the next chapter in AppConfig.playList is posted over
 * RxUtil, or the recommend overlays appear when none follows; castScreen applies the same access
 * checks before sending the video to CastManager.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.BaseStateView
import com.zd.university.library.view.banner.Banner
import com.zd.university.library.view.banner.IndicatorLayout
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.ChapterMediaListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MediaUtils2
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.adapter.ChapterFullRecommendAdapter
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.request.base_point.DrawPlayBarBean
import com.obviren.university.app.request.base_point.PausedBean
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.networkType
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.seekbar.MySeekBar
import com.obviren.university.app.view.tab_layout.MyDetailsViewPagerIndicator
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import app.playback.CarryOnPlayBean
import app.playback.CarryOnPlayResult
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * T is passed straight to BaseStateView and appears nowhere else in this class. callback receives
 * back taps, the cast request from the controller's onFinish, collection and share requests.
 */
class VideoChapterUI<T>(var callback: VideoChapterContract.View) : BaseStateView<T>() {
    /**
     * Fields from here to controllerBottom are found in the portrait layout
     * activity_chapter_video. Most state changes below update a portrait view and its fullscreen
     * counterpart together.
     */
    lateinit var viewPage: ViewPager
    lateinit var vpIndicator: MyDetailsViewPagerIndicator
    lateinit var videoTextureView: PLVideoTextureView
    lateinit var framLayout: FrameLayout
    lateinit var titleTv: TextView
    lateinit var toolbar: Toolbar
    lateinit var titleBar: ConstraintLayout
    lateinit var coverViewImg: MyImageView
    lateinit var loadingView: CircleProgressView
    lateinit var myPlMediaController: MyMediaController
    lateinit var fullScreenImg: ImageButton
    lateinit var stopPlayImage: ImageButton
    lateinit var constraintLayout: ConstraintLayout
    lateinit var backImg: ImageView
    lateinit var caseScreenImg: ImageView
    lateinit var collectionImg: ImageView
    lateinit var shareLayout: ImageView
    /**
     * Portrait download button: initDownLoadState sets its icon and click handler, and the
     * download callback switches it to the finished icon.
     */
    lateinit var caLayuot: ImageView
    lateinit var controllerBottom: LinearLayout
    lateinit var playImg: ImageButton
    lateinit var playSeekBar: MySeekBar
    lateinit var goneLayout: LinearLayout
    lateinit var goneImg: LinearLayout

    /**
     * Cast overlay for the portrait layout; castScreen shows it while a cast runs and hides it
     * again when access is refused.
     */
    lateinit var exitScreenBack: ImageView
    lateinit var exitScreen: FrameLayout
    lateinit var exitScreenTv: TextView
    lateinit var exitScreenleft: LinearLayout
    lateinit var exitScreenLeftImg: ImageButton
    lateinit var exitScreenSeekBar: MySeekBar
    lateinit var exitScreenRight: LinearLayout
    lateinit var exitScreenRightImg: ImageButton
    lateinit var exitScreenToolbar: Toolbar

    /**
     * Portrait recommend overlay, shown by the completion listener when no next chapter follows;
     * it uses a Banner, while the fullscreen overlay uses a horizontal RecyclerView.
     */
    lateinit var recommendLayout: ConstraintLayout
    lateinit var recommendTitleAg: TextView
    lateinit var recommendIndicator: IndicatorLayout
    lateinit var recommendRecy: Banner
    lateinit var recommendToolbar: Toolbar
    lateinit var recommendBack: ImageView
    lateinit var recommendRestart: LinearLayout
    lateinit var recommendScreen: ImageView

    /**
     * Found with the same media_controller id as myPlMediaController, but inside the fullscreen
     * layout, so it is a different view.
     */
    lateinit var mLandscapeMC: MyMediaController
    lateinit var mFullScreenGroup: FrameLayout
    lateinit var coverFullViewImg: MyImageView
    lateinit var imageBTzoom_out_btn: ImageButton
    lateinit var imageBTmore_image_btn: ImageButton
    lateinit var imageBTback_image_btn: ImageButton
    lateinit var imageBTscreen_short_image: ImageButton
    lateinit var mFullstopPlayImage: ImageButton
    lateinit var imageBtstop_play: ImageView
    lateinit var mFullTitle: TextView
    lateinit var fullExitScreenBack: ImageView
    /**
     * mFullTvStartLayout and mFullTv are looked up with the same id in the same layout, so both
     * fields hold one view.
     */
    lateinit var mFullTvStartLayout: ImageView
    lateinit var fullExitScreen: FrameLayout
    lateinit var fullExitScreenTv: TextView
    lateinit var fullexitScreenleft: LinearLayout
    lateinit var fullexitScreenLeftImg: ImageButton
    lateinit var fullExitScreenSeekBar: MySeekBar
    lateinit var fullexitScreenRight: LinearLayout
    lateinit var fullexitScreenRightImg: ImageButton
    /**
     * Same id as loadingView, but found in the fullscreen layout; loadScreenStartAnimation and
     * hindLoading always show or hide both together.
     */
    lateinit var mFullloadingView: CircleProgressView
    lateinit var mFullCollection: ImageView
    lateinit var mFullDownload: ImageView
    lateinit var mFullTv: ImageView
    lateinit var mFullShare: ImageView
    lateinit var mRightMaue: LinearLayout
    lateinit var mdirectory: TextView
    lateinit var mRightRecyclerView: RecyclerView
    lateinit var mRightShareRecyclerview: RecyclerView
    lateinit var mFullLock: ImageView

    lateinit var recommendFullLayout: ConstraintLayout
    lateinit var recommendFullTitleAg: TextView
    lateinit var recommendFullRecy: RecyclerView
    lateinit var recommendFullToolbar: Toolbar
    lateinit var recommendFullBack: ImageView
    lateinit var recommendFullRestart: LinearLayout
    lateinit var recommendFullScreen: ImageView

    lateinit var act: Activity
    /**
     * String forms of the bound chapter and course ids; savePlayRecord and the purchase dialog
     * read them, and the download callback compares chapterIdStr against the item being
     * downloaded.
     */
    var chapterIdStr: String = ""
    var courseIdStr: String = ""
    /**
     * Set from onBindView's isFullScreen; loadScreenStartAnimation uses it to pick which loading
     * view gets the progress animation.
     */
    var fullscreenMode: Boolean = false
    /**
     * Read by the stopPlayImage click: false routes through startPlayVideo with its access checks,
     * true goes straight to videoRestart.
     */
    var startedPlay: Boolean = false
    /**
     * True while the recommend overlays are shown; onBindView hides them when a new chapter is
     * bound with the flag still set.
     */
    var recommendVisible: Boolean = false
    /**
     * Drag flag shared with the timer thread: onPrevious clears it, onNext sets it, and the next
     * tick consumes it and closes the drag record.
     */
    var recording: Boolean = false

    /**
     * Created by startTimer and cleared by cancelTimer. The task runs on the Timer's own thread,
     * so elapsedMillis, tickCount and the drag fields are written from there, not from the main
     * thread.
     */
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    var downInfoResult: DownInfoResult? = null
    /**
     * Download record for the bound chapter, either loaded from the database or built fresh in
     * initDownLoadState; the download methods dereference it with !!, so initDownLoadState must
     * have run first.
     */
    var listData: DownInfo? = null
    /**
     * Player position in milliseconds as of the last timer tick, not the live position;
     * savePlayRecord stores it and onPrevious divides it by 1000 to get seconds.
     */
    var elapsedMillis: Long = 0
    /**
     * Counts timer ticks from 1 and is reset to 1 when startPlayback begins a play. Pause records
     * use it as their time mark.
     */
    var tickCount: Int = 1
    //记录暂停播放的时间点
    var pausedList: MutableList<PausedBean> = ArrayList()
    /**
     * Open pause record: videoPause replaces it with startedAt filled in, and videoRestart fills
     * endedAt and appends it to pausedList.
     */
    var currentPausedBean = PausedBean()

    var recommendAdapter: DiffRecyclerAdapter<RecommendCoursesBean>? = null
    /**
     * Holds lastPosition until the first rendered frame triggers the resume seek, then becomes
     * null so that seek runs at most once per bind.
     */
    var seekPosition: Long? = null
    var rxPermissions: RxPermissions? = null

    // next chapter to play after the current one completes
    var currentPlay: VideoChapterPlay? = null
    /**
     * Chapter bound by the last onBindView; castScreen plays it when no next chapter is queued in
     * currentPlay.
     */
    lateinit var videoBeanResult: VideoChapterPlay

    /**
     * Finished drag records; startedAt and endedAt are whole seconds of play position, optionedAt
     * is wall-clock milliseconds at the drag start.
     */
    var drawPlayBarList: MutableList<DrawPlayBarBean> = ArrayList()
    var drawPlayBar: DrawPlayBarBean = DrawPlayBarBean()

    lateinit var dbUtil: DownloadDbUtil
    /**
     * Download state code used by the tap handlers: 0 queues the chapter, 1 means in progress
     * (onDownloadClick pauses it), 2 resumes on tap, 7 means finished. The download callback and
     * initDownLoadState set it.
     */
    var downloadState: Int = 0
    var downloadManager: DownloadManager? = null
    /**
     * Set true once the chapter file is finished, either restored as FINISH from the database or
     * reported by onComplete.
     */
    var downloaded: Boolean = false
    /** Popups the screen opens over the player; dropped when it leaves. */
    var popWindow: PopupWindow? = null
    var dialogView: View? = null

    /**
     * In fullscreen mode this animator drives mFullloadingView's progress; loadingAnimator drives
     * the portrait loadingView. Each is cancelled before being replaced, and hindLoading cancels
     * both.
     */
    var recommendAnimator: ObjectAnimator? = null
    var loadingAnimator: ObjectAnimator? = null

    /**
     * Returns a vertical layout holding both included layouts at match_parent and binds every
     * lateinit view. Each find runs on its include's inflated view, so an id repeated across the
     * two layouts, such as media_controller, resolves to a separate view in each.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            include<View>(R.layout.activity_chapter_video) {
                constraintLayout = find(R.id.activity_chapter_video_constraintlayout)
                viewPage = find(R.id.activity_chapter_video_viewpager)
                vpIndicator = find(R.id.activity_chapter_video_vp_indicator)
                framLayout = find(R.id.activity_chapter_video_fram)
                titleTv = find(R.id.activity_chapter_video_title)
                videoTextureView = find(R.id.activity_chapter_video_video_texture)
                toolbar = find(R.id.activity_chapter_video_toolbar)
                titleBar = find(R.id.activity_chapter_video_title_bar_clayout)
                coverViewImg = find(R.id.activity_chapter_video_cover_img)
                loadingView = find(R.id.activity_chapter_video_circle_progess)
                myPlMediaController = find(R.id.media_controller)
                fullScreenImg = find(R.id.full_screen_image)
                stopPlayImage = find(R.id.activity_chapter_video_cover_stop_play)
                backImg = find(R.id.activity_chapter_video_back)
                caseScreenImg = find(R.id.activity_chapter_video_controller_tv_img)
                collectionImg = find(R.id.activity_chapter_video_controller_collecation_img)
                shareLayout = find(R.id.activity_chapter_video_controller_share_img)
                caLayuot = find(R.id.activity_chapter_video_controller_down_img)
                // Back taps are wired once here, when the content view is built, rather than on
                // each onBindView.
                backImg.setOnClickListener { callback.onFinshBack() }
                playImg = find(R.id.controller_stop_play)
                playSeekBar = find(R.id.controller_progress_bar)
                goneLayout = find(R.id.gone_course_nowifi)
                goneImg = find(R.id.gone_course_img)
                exitScreenBack = find(R.id.activity_chapter_video_exit_screen_back)
                exitScreen = find(R.id.activity_chapter_video_exit_screen)
                exitScreenTv = find(R.id.activity_chapter_video_exit_screen_tv)
                exitScreenleft = find(R.id.activity_chapter_video_exit_screen_left)
                exitScreenLeftImg = find(R.id.activity_chapter_video_exit_screen_left_imagebutton)
                exitScreenSeekBar = find(R.id.activity_chapter_video_exit_screen_seekbar)
                exitScreenRight = find(R.id.activity_chapter_video_exit_screen_right)
                exitScreenRightImg = find(R.id.activity_chapter_video_exit_screen_right_img)
                exitScreenToolbar = find(R.id.activity_chapter_video_exit_screen_toolbar)
                recommendLayout = find(R.id.activity_chapter_video_recommend_clayout)
                recommendTitleAg = find(R.id.activity_chapter_video_recommend_xlyx)
                recommendIndicator = find(R.id.activity_chapter_video_recommend_indicator)
                recommendRecy = find(R.id.activity_chapter_video_recommend_recyclerview)
                recommendToolbar = find(R.id.activity_chapter_video_recommend_toolbar)
                recommendBack = find(R.id.activity_chapter_video_recommend_back)
                recommendBack.setOnClickListener { callback.onFinshBack() }
                recommendRestart = find(R.id.activity_chapter_video_recommend_restart)
                recommendScreen = find(R.id.activity_chapter_video_recommend_screen)
                controllerBottom = find(R.id.activity_chapter_video_controller_bottom_layout)
            }.lparams(matchParent, matchParent)
            include<View>(R.layout.activity_media_fullscreen) {
                mLandscapeMC = find(R.id.media_controller)
                mFullScreenGroup = find(R.id.full_screen_group)
                coverFullViewImg = find(R.id.controller_full_screen_cover_img)
                imageBTzoom_out_btn = find(R.id.controller_full_screen_zoom_image)
                imageBTmore_image_btn = find(R.id.more_image_btn)
                imageBTback_image_btn = find(R.id.back_image_btn)
                imageBTscreen_short_image = find(R.id.screen_short_image)
                mFullstopPlayImage = find(R.id.cover_stop_play)
                imageBtstop_play = find(R.id.controller_stop_play)
                mFullTitle = find(R.id.full_screen_title)
                fullExitScreenBack = find(R.id.activity_media_video_exit_screen_back)
                mFullTvStartLayout = find(R.id.activity_chapter_video_controller_tv_img)
                fullExitScreen = find(R.id.activity_media_video_exit_screen)
                fullExitScreenTv = find(R.id.activity_media_video_exit_screen_tv)
                fullexitScreenleft = find(R.id.activity_media_video_exit_screen_left)
                fullexitScreenLeftImg = find(R.id.activity_media_video_exit_screen_left_imagebutton)
                fullExitScreenSeekBar = find(R.id.activity_media_video_exit_screen_seekbar)
                fullexitScreenRight = find(R.id.activity_media_video_exit_screen_right)
                fullexitScreenRightImg = find(R.id.activity_media_video_exit_screen_right_img)
                mFullloadingView = find(R.id.activity_chapter_video_circle_progess)
                mFullCollection = find(R.id.activity_chapter_video_controller_collecation_img)
                mFullDownload = find(R.id.activity_chapter_video_controller_down_img)
                mFullTv = find(R.id.activity_chapter_video_controller_tv_img)
                mFullShare = find(R.id.activity_chapter_video_controller_share_img)
                mRightMaue = find(R.id.controller_full_screen_right)
                // An empty click listener makes the right-side panel clickable, so taps on it are
                // consumed instead of reaching the views underneath.
                mRightMaue.setOnClickListener { }
                mdirectory = find(R.id.controller_full_screen_list)
                mRightRecyclerView = find(R.id.controller_full_screen_right_recyclerview)
                mRightShareRecyclerview = find(R.id.controller_full_screen_right_share_recyclerview)
                mFullLock = find(R.id.activity_chapter_video_controller_lock_img)
                recommendFullLayout = find(R.id.activity_chapter_video_full_recommend_clayout)
                recommendFullTitleAg = find(R.id.activity_chapter_video_full_recommend_xlyx)
                recommendFullRecy = find(R.id.activity_chapter_video_full_recommend_recyclerview)
                recommendFullToolbar = find(R.id.activity_chapter_video_full_recommend_toolbar)
                recommendFullBack = find(R.id.activity_chapter_video_full_recommend_back)
                recommendFullRestart = find(R.id.activity_chapter_video_full_recommend_restart)
                recommendFullScreen = find(R.id.activity_chapter_video_full_recommend_screen)
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * Binds one chapter. createContentView must have run first, since every view here is lateinit.
     * lastPosition is in milliseconds and is applied only when non-null and non-zero.
     */
    fun onBindView(
        videoBean: VideoChapterPlay,
        chapterData: VideoChapterData,
        act: Activity,
        lastPosition: Long? = null,
        rxPermissionsJM: RxPermissions,
        disposables: CompositeDisposable,
        isFullScreen: Boolean
    ) {
        // Pause and drag records from an earlier chapter are dropped here, before the new chapter
        // can play.
        rxPermissions = rxPermissionsJM
        pausedList = ArrayList()
        drawPlayBarList = ArrayList()
        this.act = act
        fullscreenMode = isFullScreen
        chapterIdStr = videoBean.chapterId.toString()
        courseIdStr = chapterData.courseId.toString()
        seekPosition = lastPosition
        videoBeanResult = videoBean
        titleTv.text = videoBean.title
        mFullTitle.text = videoBean.title
        // Options, buffering indicator, controller and display ratio are set before startPlayback
        // calls setVideoPath. Looping is off so the completion listener fires at the end of the
        // video.
        videoTextureView.setAVOptions(MediaUtils2.createPlayerOptions())
        videoTextureView.setBufferingIndicator(loadingView)
        videoTextureView.setMediaController(myPlMediaController)
        videoTextureView.setDisplayAspectRatio(2)
        videoTextureView.setLooping(false)
        // Only logs; when buffering reports 1 percent with a resume position it records that
        // position, and the actual seek happens in the info listener.
        videoTextureView.setOnBufferingUpdateListener { percent ->
            if (percent == 1 && lastPosition != null) {
                LogUtil.logChunked("小明成长：初始化startSeekTo$lastPosition")
            }
        }
        videoTextureView.setOnSeekCompleteListener {
            LogUtil.logChunked("小明成长：setOnSeekCompleteListener：")
        }
        videoTextureView.setOnPreparedListener { preparedTime ->
            LogUtil.logChunked("小明成长：视频播放器监听setOnPreparedListener：$preparedTime")
        }
        // The portrait control bar is made visible on each bind, and the controller is refreshed
        // to match the new chapter.
        controllerBottom.visibility = View.VISIBLE
        myPlMediaController.refresh()
        videoTextureView.setOnInfoListener { what, _, _ ->
            // 3: the first video frame has been rendered
            if (what == 3) {
                coverViewImg.visibility = View.GONE
                stopPlayImage.visibility = View.GONE
                mFullstopPlayImage.visibility = View.GONE
                myPlMediaController.refresh()
                LogUtil.logChunked("小明成长：第一帧视频已成功渲染")
                hindLoading()
                // Resumes once: with lastPosition 90000 the first rendered frame seeks to 90000 ms
                // and clears seekPosition, so a later first-frame event in the same bind, such as
                // after a replay, starts from the beginning. A lastPosition of 0 or null never
                // seeks.
                if (lastPosition != null && lastPosition != 0L && seekPosition != null) {
                    LogUtil.logChunked("小明成长：快进到上一次播放记录")
                    videoTextureView.seekTo(lastPosition)
                    seekPosition = null
                }
            }
        }
        // On completion the covers and play buttons return in both layouts and the portrait
        // progress bar goes back to 0.
        videoTextureView.setOnCompletionListener {
            coverViewImg.visibility = View.VISIBLE
            stopPlayImage.visibility = View.VISIBLE
            mFullstopPlayImage.visibility = View.VISIBLE
            ToastHelper.showText("播放完毕")
            playSeekBar.setProgress(0f)
            // Finds the bound chapter in AppConfig.playList and queues the entry after it. With
            // three entries and the current chapter at index 1, currentPlay becomes entry 2 with
            // isPos 2; at index 2 it becomes null. If the chapter is not in the list, or the list
            // is empty, currentPlay keeps its earlier value.
            if (AppConfig.playList.isNotEmpty()) {
                AppConfig.playList.forEachIndexed { index, play ->
                    if (videoBean.chapterId == play.chapterId) {
                        if (index < AppConfig.playList.size - 1) {
                            currentPlay = AppConfig.playList[index + 1]
                            currentPlay!!.isPos = index + 1
                        } else {
                            currentPlay = null
                        }
                    }
                }
            }
            // A queued next chapter is posted as a VideoChapterId event for subscribers to load;
            // otherwise the timer stops and both recommend overlays appear.
            if (currentPlay != null) {
                LogUtil.logChunked("小明成长：测试1111111")
                RxUtil.post(VideoChapterId(currentPlay!!.chapterId, false, currentPlay!!, currentPlay!!.isPos))
            } else {
                LogUtil.logChunked("小明成长：测试222222")
                cancelTimer()
                myPlMediaController.refresh()
                mLandscapeMC.refresh()
                recommendLayout.visibility = View.VISIBLE
                recommendFullLayout.visibility = View.VISIBLE
                recommendVisible = true
                // These listeners only log; having any listener makes the overlays consume taps so
                // the player below does not react.
                recommendLayout.setOnClickListener {
                    LogUtil.logChunked("小明成长：防止点击时间透传")
                }
                recommendFullLayout.setOnClickListener {
                    LogUtil.logChunked("小明成长：防止点击时间透传")
                }
                // The overlay heading is one of two fixed texts, chosen by the showStudyAgain flag
                // stored through createDialogBuilder.
                if (act.createDialogBuilder().getBoolean(StorageKeys.showStudyAgain)) {
                    recommendTitleAg.text = "学了又学"
                    recommendFullTitleAg.text = "学了又学"
                } else {
                    recommendTitleAg.text = "热门课程"
                    recommendFullTitleAg.text = "热门课程"
                }
            }
        }
        // The cover shows the chapter's cover image and is handed to the player, which manages it
        // as its cover view while playing.
        coverViewImg.setImageURI(videoBean.coverUrl)
        videoTextureView.setCoverView(coverViewImg)
        // Must run before the controller listener is used, because onDownload relies on dbUtil and
        // listData that this call sets up.
        initDownLoadState(act, videoBean, chapterData, chapterData.courseId.toString())
        // Controller callbacks: play and pause do nothing here, and the rest forward to the screen
        // callback or to the download path.
        myPlMediaController.controlListener = object : ChapterMediaListener {
            override fun onPlay() {}

            override fun onPause() {}

            override fun onFinish() {
                callback.onCaseTv()
            }

            // Opens a drag record: startedAt is the last tick's position in seconds and optionedAt
            // the wall clock. recording is cleared so a tick during the drag cannot close it
            // early.
            override fun onPrevious() {
                recording = false
                LogUtil.logChunked("小明成长埋点：拖动进度条")
                drawPlayBar = DrawPlayBarBean()
                drawPlayBar.startedAt = (elapsedMillis / 1000).toString()
                drawPlayBar.optionedAt = System.currentTimeMillis().toString()
            }

            // Marks the drag as finished; the timer's next tick fills endedAt and appends the
            // record.
            override fun onNext() {
                recording = true
                LogUtil.logChunked("小明成长埋点：停止拖动")
            }

            override fun onCollection() {
                callback.onCollectionAC()
            }

            // The controller's download goes through onDownloadOnClick, which checks chapterData's
            // access flags, while the caLayuot button checks videoBean's flags.
            override fun onDownload() {
                onDownloadOnClick(chapterData, chapterData.courseId.toString(), act)
            }

            override fun onShare() {
                callback.onShareDialog()
            }

        }
        // Access check repeated across this class: purchase or trial allows play; otherwise
        // courseFlag 0 allows, 1 allows only when the stored vipType is 1, and 2 is refused. Other
        // values set up nothing here.
        if (videoBean.isBuy == 1 || videoBean.isTry == 1) {
            recommendRestart.setOnClickListener {
                playVideA(act, videoBean.videoUrl)
                hideRecommend()
            }
            recommendFullRestart.setOnClickListener {
                playVideA(act, videoBean.videoUrl)
                hideRecommend()
            }
        } else {
            when (videoBean.courseFlag) {
                0 -> {
                    recommendRestart.setOnClickListener {
                        playVideA(act, videoBean.videoUrl)
                        hideRecommend()
                    }
                    recommendFullRestart.setOnClickListener {
                        playVideA(act, videoBean.videoUrl)
                        hideRecommend()
                    }
                }
                1 -> {
                    // For courseFlag 1, vipType values -1, 0 and 2 show the purchase dialog right
                    // away during binding and leave the restart buttons without a listener; any
                    // other vipType does nothing.
                    when (act.createDialogBuilder().getInt(StorageKeys.vipType)) {
                        -1, 0, 2 -> {
                            showPurchaseDialog(act, courseIdStr)
                            hideRecommend()
                        }
                        1 -> {
                            recommendRestart.setOnClickListener {
                                playVideA(act, videoBean.videoUrl)
                                hideRecommend()
                            }
                            recommendFullRestart.setOnClickListener {
                                playVideA(act, videoBean.videoUrl)
                                hideRecommend()
                            }
                        }
                    }
                }
                // courseFlag 2 without purchase or trial shows the purchase dialog immediately as
                // the chapter binds.
                2 -> {
                    showPurchaseDialog(act, courseIdStr)
                    hideRecommend()
                }
            }
        }
        // Both fullscreen recommend buttons only request portrait orientation; the activity
        // decides how to react to the rotation.
        recommendFullScreen.setOnClickListener { act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        recommendFullBack.setOnClickListener { act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        // Both recommend lists are rebuilt from chapterData on every bind, so they always show
        // this chapter's recommendations.
        initRecommendBanner(act, chapterData)
        onRecommendFullLastList(act, chapterData)
        // Hides overlays left over from an earlier completion when the same view holder is bound
        // to a new chapter.
        if (recommendVisible) {
            hideRecommend()
        }
    }

    /**
     * Returns a callback that maps download events onto downloadState and the download icons. It
     * is attached to the DownInfo that initDownLoadState prepares.
     */
    fun initDownLoadListener(downLayout: ImageView, downInfo: DownInfo): DownloadCallback<DownInfo> {
        return object : DownloadCallback<DownInfo> {
            override fun onError(e: Throwable?) {
                LogUtil.logChunked("小明视频下载：失败$e")
                // A failed download removes listData's record from the database and drops back to
                // state 0, so the next tap queues it again.
                dbUtil.delete(listData)
                downloadState = 0
            }

            override fun onPause() {
                LogUtil.logChunked("小明视频下载：暂停")
                downloadState = 0
            }

            override fun onStop() {
                downloadState = 0
                LogUtil.logChunked("小明视频下载：停止")
            }

            /**
             * Progress marks state 1 only when the reported item is the bound chapter; progress
             * for any other chapter sets 0. Either way the fullscreen download button is disabled.
             */
            override fun updateProgress(readLength: Long, totalLength: Long, progress: Double, speed: Double) {
                if (downInfo.chapterId.toString() == chapterIdStr) {
                    downloadState = 1
                } else {
                    downloadState = 0
                }
                mFullDownload.isEnabled = false
            }

            /**
             * Finished: both download buttons show the done icon, the fullscreen one is disabled,
             * and state 7 makes later taps report that the chapter is already cached.
             */
            override fun onComplete(t: DownInfo) {
                caLayuot.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                LogUtil.logChunked("小明视频下载：下载结束")
                mFullDownload.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                mFullDownload.isEnabled = false
                downloaded = true
                downloadState = 7
                // Posts a fixed string event over RxUtil for other subscribers; this class does
                // not read it back.
                RxUtil.post("2131362609")
            }

            override fun onNext(t: DownInfo) {
                LogUtil.logChunked("小明视频下载：下载完成/文件地址->${t.savePath}")
            }

            override fun onStart(t: DownInfo) {
                LogUtil.logChunked("小明视频下载:开始下载")
                downloadState = 1
            }

            override fun onWait(t: DownInfo) {
                downloadState = 0
                LogUtil.logChunked("小明视频下载：等待")
            }
        }
    }

    /**
     * Loads the course's download result and the chapter's download record from DownloadDbUtil,
     * reattaches a listener, and resumes or resets by stored state. It also wires the download,
     * cover and play-button taps, so it must run on every bind.
     */
    fun initDownLoadState(act: Activity, videoBean: VideoChapterPlay, chapterData: VideoChapterData, courseId: String) {
        dbUtil = DownloadDbUtil.getInstance()
        downloadManager = DownloadManager.getInstance()
        // courseId must parse as a Long; toLong throws on anything else, and the same holds in the
        // download handlers below.
        downInfoResult = dbUtil.getDownloadResultById(courseId.toLong())
        listData = dbUtil.getDownInfo(videoBean.chapterId)
        if (listData != null) {
            listData!!.listener = initDownLoadListener(caLayuot, listData!!)
            // START, PAUSE, DOWN and WAIT restart the download through DownloadManager if the
            // record has a URL, and otherwise delete it and show a toast. In all four branches
            // downloadState becomes 1, even when the record was just deleted.
            when (listData!!.state) {
                DownState.START -> {
                    LogUtil.logChunked("提示adapter：起始状态")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        downloadManager?.start(listData)
                    } else {
                        dbUtil.delete(listData)
                        ToastHelper.showText("视频文件异常，请重新缓存")
                    }
                    downloadState = 1
                }
                DownState.PAUSE -> {
                    LogUtil.logChunked("提示adapter：暂停中")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        downloadManager?.start(listData)
                    } else {
                        dbUtil.delete(listData)
                        ToastHelper.showText("视频文件异常，请重新缓存")
                    }
                    downloadState = 1
                }
                DownState.DOWN -> {
                    downloadState = 1
                    LogUtil.logChunked("提示adapter：继续下载")
                    LogUtil.logChunked("提示adapter:数据库：其实这会还在后台下载")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        downloadManager?.start(listData)
                    } else {
                        dbUtil.delete(listData)
                        ToastHelper.showText("章节数据音频文件异常")
                    }
                }
                DownState.STOP -> {
                    downloadState = 0
                    LogUtil.logChunked("提示adapter：下载停止")
                }
                DownState.ERROR -> {
                    downloadState = 0
                    LogUtil.logChunked("提示adapter：下載錯誤")
                    dbUtil.delete(listData)
                }
                // A finished download swaps videoBean.videoUrl to the saved file path. Every later
                // play of this videoBean reads the URL at tap time, so it plays the local file.
                DownState.FINISH -> {
                    downloadState = 7
                    LogUtil.logChunked("提示adapter：下载完成")
                    LogUtil.logChunked("提示adapter:小红数据库：FINISH")
                    videoBean.videoUrl = listData!!.savePath
                    caLayuot.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    mFullDownload.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    mFullDownload.isEnabled = false
                    downloaded = true
                }
                DownState.WAIT -> {
                    LogUtil.logChunked("提示adapter等待：等待1111")
                    if (listData!!.audioUrl.isNotEmpty()) {
                        downloadManager?.start(listData)
                    } else {
                        dbUtil.delete(listData)
                        ToastHelper.showText("章节数据音频文件异常")
                    }
                    downloadState = 1
                }
                else -> {
                    downloadState = 0
                    LogUtil.logChunked("提示adapter:数据库：else")
                    downloaded = false
                }
            }
        } else {
            // No record yet: build one in memory but do not store it. It reaches the database only
            // when the user taps download and updateDownLoadInfoForDownLoad inserts it.
            LogUtil.logChunked("小红数据库：没有找到这条记录--执行播放url")
            caLayuot.setImageResource(R.mipmap.icon_video_chapter_down)
            mFullDownload.isEnabled = true
            mFullDownload.setImageResource(R.mipmap.icon_video_chapter_down)
            downloadState = 0
            // The file is named from the chapter id; chapterId 42 gives zd42.mp4 inside
            // StoragePaths.videoDir.
            val file = File(StoragePaths.videoDir, "zd" + videoBean.chapterId + ".mp4")
            val info = DownInfo(videoBean.videoUrl)
            info.id = videoBean.chapterId.toLong()
            info.setUpdateProgress(true)
            info.savePath = file.absolutePath
            info.infoId = courseId.toLong()
            initDownInfo(info, videoBean, chapterData)
            listData = info
            // The listener is cleared before the new callback is attached, so the fresh record
            // holds exactly one listener.
            listData!!.listener = null
            listData!!.listener = initDownLoadListener(caLayuot, listData!!)
        }
        // The download button applies the same access check as playback, then hands off to
        // onDownloadClick, which acts on downloadState.
        caLayuot.setOnClickListener {
            if (videoBean.isBuy == 1 || videoBean.isTry == 1) {
                onDownloadClick(courseId, chapterData)
            } else {
                when (videoBean.courseFlag) {
                    0 -> onDownloadClick(courseId, chapterData)
                    1 -> when (act.createDialogBuilder().getInt(StorageKeys.vipType)) {
                        -1, 0, 2 -> showPurchaseDialog(act, courseId)
                        1 -> onDownloadClick(courseId, chapterData)
                    }
                    2 -> showPurchaseDialog(act, courseId)
                }
            }
        }
        // A cover tap starts the loading animation before the access check, then goes through
        // startPlayVideo.
        coverViewImg.setOnClickListener {
            loadScreenStartAnimation(loadingView, mFullloadingView)
            LogUtil.logChunked("小明成长：封面图播放点击${videoBean.videoUrl}")
            startPlayVideo(videoBean, courseId)
        }
        // The first tap goes through the access check and starts the stream; later taps resume the
        // existing playback with videoRestart.
        stopPlayImage.setOnClickListener {
            LogUtil.logChunked("小明成长：开始播放点击${videoBean.videoUrl}")
            if (!startedPlay) {
                LogUtil.logChunked("小明成长：开始播放点击第一次")
                startPlayVideo(videoBean, courseId)
            } else {
                videoRestart()
            }
        }
    }

    /**
     * Copies the chapter's fields into the download record; chapterType is always 1 and readLength
     * starts at 0.
     */
    fun initDownInfo(result: DownInfo, bean: VideoChapterPlay, chapterData: VideoChapterData) {
        result.chapterId = bean.chapterId
        result.sort = bean.sort
        result.`try` = bean.isTry
        result.title = bean.title
        result.chapterType = 1
        result.studyTotal = chapterData.courseStudyTotal
        result.readLength = 0
        // audioUrl carries the video URL, so the audioUrl emptiness checks elsewhere test this
        // chapter's video URL.
        result.audioUrl = bean.videoUrl
        // playTime must be a decimal integer string such as "360"; Integer.parseInt throws
        // NumberFormatException for anything else, including an empty string.
        result.audioTime = Integer.parseInt(bean.playTime)
        result.audioSize = bean.videoSize
    }

    /**
     * Tap handler for the portrait download button: state 0 queues the download, 1 pauses it and 2
     * resumes it. State 7 and any other value do nothing.
     */
    fun onDownloadClick(courseId: String, chapterData: VideoChapterData) {
        when (downloadState) {
            0 -> {
                downInfoResult = dbUtil.getDownloadResultById(courseId.toLong())
                // The course result is filled only when the database has no entry for this course,
                // and courseTeacherInfo must then be non-null or the !! throws.
                val result = DownInfoResult()
                if (downInfoResult == null) {
                    result.id = courseId.toLong()
                    result.imgUrl = chapterData.courseCover
                    result.title = chapterData.courseTitle
                    result.subTitle = chapterData.courseSubhead
                    result.tName = chapterData.courseTeacherInfo!!.name
                    result.tPosition = chapterData.courseTeacherInfo!!.title
                }
                // A record with an empty URL stops here with a toast before anything is written to
                // the database.
                if (listData != null) {
                    if (listData!!.audioUrl.isEmpty()) {
                        ToastHelper.showText("章节数据音频文件异常")
                        return
                    }
                }
                LogUtil.logChunked("提示adapter等待：onDownLoadIng%%%%%%%%%%%%%%%%%%%%%%%%%")
                updateDownLoadInfoForDownLoad(result)
                ToastHelper.showText("已添加到离线中心")
            }
            1 -> {
                LogUtil.logChunked("提示adapter等待：pause%%%%%%%%%%%%%%%%%%%%%%%%%")
                downloadManager?.pause(listData)
                ToastHelper.showText("已暂停")
            }
            2 -> {
                downloadManager?.start(listData)
                ToastHelper.showText("继续下载")
            }
        }
    }

    /**
     * Controller-side download entry: the same access rules as playback, but read from
     * chapterData. The purchase dialog opens on the act field rather than the passed context.
     */
    fun onDownloadOnClick(chapterData: VideoChapterData, courseId: String, context: Context) {
        if (chapterData.isBuy == 1 || chapterData.isTry == 1) {
            onDownloadOffline(courseId, chapterData)
        } else {
            when (chapterData.courseFlag) {
                0 -> onDownloadOffline(courseId, chapterData)
                1 -> when (context.createDialogBuilder().getInt(StorageKeys.vipType)) {
                    -1, 0, 2 -> showPurchaseDialog(act, courseId)
                    1 -> onDownloadOffline(courseId, chapterData)
                }
                2 -> showPurchaseDialog(act, courseId)
            }
        }
    }

    /**
     * Like onDownloadClick in state 0, but it never pauses: state 7 says the chapter is cached and
     * any other state says it is already in the offline queue.
     */
    private fun onDownloadOffline(courseId: String, data: VideoChapterData) {
        when (downloadState) {
            0 -> {
                downInfoResult = dbUtil.getDownloadResultById(courseId.toLong())
                val result = DownInfoResult()
                if (downInfoResult == null) {
                    result.id = courseId.toLong()
                    result.imgUrl = data.courseCover
                    result.title = data.courseTitle
                    result.subTitle = data.courseSubhead
                    result.tName = data.courseTeacherInfo!!.name
                    result.tPosition = data.courseTeacherInfo!!.title
                }
                if (listData != null) {
                    if (listData!!.audioUrl.isEmpty()) {
                        ToastHelper.showText("章节数据音频文件异常")
                        return
                    }
                }
                LogUtil.logChunked("提示adapter等待：onDownLoadIng%%%%%%%%%%%%%%%%%%%%%%%%%")
                updateDownLoadInfoForDownLoad(result)
                ToastHelper.showText("已添加到离线中心")
            }
            7 -> ToastHelper.showText("已缓存")
            else -> ToastHelper.showText("已在离线中心缓存中")
        }
    }

    /**
     * Adds the course result only when the database had none, then inserts the chapter record and
     * starts it unless it is already FINISH. listData must be non-null here because of the !!.
     */
    private fun updateDownLoadInfoForDownLoad(resultInfo: DownInfoResult) {
        if (downInfoResult == null) {
            dbUtil.add(resultInfo)
        }
        dbUtil.insertDownInfoList(listData)
        if (listData!!.state != DownState.FINISH) {
            downloadManager?.start(listData)
        }
    }

    /**
     * Shows both loading views and loops a progress animation on one of them. The loadingView
     * parameter has the same name as the field, so this.loadingView is needed to reach the field.
     */
    private fun loadScreenStartAnimation(loadingView: CircleProgressView, fullLoadingView: CircleProgressView) {
        //Keyframe是定义了Animation的其中一帧，比如我想让动画在某个时间点改变ImageView的属性值到某个值
        //就可以通过Keyframe来完成。 总的来说是为了处理一些复杂而灵活的动画。
        this.loadingView.visibility = View.VISIBLE
        mFullloadingView.visibility = View.VISIBLE
        // Progress keyframes: 0 at the start, 100 at three quarters, 150 at the end. With linear
        // steps between them, an animated fraction of 0.375 gives 50 and 0.875 gives 125.
        val keyframe1 = Keyframe.ofFloat(0f, 0f)
        val keyframe2 = Keyframe.ofFloat(0.75f, 100f)
        val keyframe3 = Keyframe.ofFloat(1f, 150f)

        //利用Keyframe定义的值，生成进度条的动画
        if (fullscreenMode) {
            val progressHolder = PropertyValuesHolder.ofKeyframe("progress", keyframe1, keyframe2, keyframe3)
            recommendAnimator?.cancel()
            recommendAnimator = ObjectAnimator.ofPropertyValuesHolder(fullLoadingView, progressHolder)
            recommendAnimator?.duration = 1000
            recommendAnimator?.repeatCount = -1
            recommendAnimator?.start()
        } else {
            val progressHolder = PropertyValuesHolder.ofKeyframe("progress", keyframe1, keyframe2, keyframe3)
            loadingAnimator?.cancel()
            loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingView, progressHolder)
            loadingAnimator?.duration = 1000
            loadingAnimator?.repeatCount = -1
            loadingAnimator?.start()
        }
    }

    /**
     * Called on the first rendered frame, on pause and on stop; it hides both loading views and
     * cancels both animators, whichever one is running.
     */
    private fun hindLoading() {
        loadingView.visibility = View.GONE
        mFullloadingView.visibility = View.GONE
        loadingAnimator?.cancel()
        loadingAnimator = null
        recommendAnimator?.cancel()
        recommendAnimator = null
    }

    /**
     * Clears both overlays and the recommendVisible flag together, so the flag always matches the
     * overlays.
     */
    private fun hideRecommend() {
        recommendLayout.visibility = View.GONE
        recommendFullLayout.visibility = View.GONE
        recommendVisible = false
    }

    /**
     * Undoes rotation and mirroring and restores the display ratio that onBindView sets.
     */
    private fun resetVideoDisplay() {
        videoTextureView.rotation = 0f
        videoTextureView.setMirror(false)
        videoTextureView.setDisplayAspectRatio(2)
    }

    /**
     * Keeps the play and pause images in both layouts in step: a pause shows the big play buttons
     * and play icons, a resume hides them and shows pause icons.
     */
    private fun setPauseState(isPause: Boolean = false) {
        if (isPause) {
            stopPlayImage.visibility = View.VISIBLE
            mFullstopPlayImage.visibility = View.VISIBLE
            playImg.setImageResource(R.mipmap.icon_video_chapter_s_play)
            imageBtstop_play.setImageResource(R.mipmap.icon_video_chapter_play)
        } else {
            stopPlayImage.visibility = View.GONE
            mFullstopPlayImage.visibility = View.GONE
            playImg.setImageResource(R.mipmap.icon_video_chapter_paus)
            imageBtstop_play.setImageResource(R.mipmap.icon_video_chapter_paus)
        }
    }

    // ticks once per second while the video plays
    private fun startTimer() {
        // Each call creates a new Timer whose first tick runs right away and then every 1000 ms.
        // tickCount grows by one per tick, so a play started by startPlayback reads 4 at about 2.5
        // seconds (ticks at 0, 1 and 2 s).
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // This check runs on the timer thread; the position is read from the player there
                // and kept in elapsedMillis for the save and drag code.
                if (videoTextureView != null) {
                    val position: Int = if (videoTextureView?.currentPosition != null) {
                        videoTextureView?.currentPosition!!.toInt()
                    } else {
                        0
                    }
                    elapsedMillis = position.toLong()
                    tickCount = tickCount + 1
                    // recording is set by onNext. The next tick closes the drag record with
                    // the position after the drag and appends it once. For example, a drag
                    // starting at 12000 ms and a tick reading 45500 ms give startedAt "12" and
                    // endedAt "45".
                    if (recording) {
                        recording = false
                        drawPlayBar.endedAt = (elapsedMillis / 1000).toString()
                        drawPlayBarList.add(drawPlayBar)
                    }
                } else {
                    LogUtil.logChunked("小明成长：videoTextureView没有初始化")
                }
            }
        }
        timerTask = task
        timer?.schedule(task, 0L, 1000L)
    }

    /**
     * Keeps tickCount, so a pause record and the watch report read the count reached so far.
     */
    fun cancelTimer() {
        // Both the task and the Timer are cancelled and nulled, so startTimer can create fresh
        // ones later.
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
     * Saves the resume point per course: a missing record is inserted, an existing one updated,
     * both with elapsedMillis from the last tick. The chapter bean's id is the course id, so one
     * bean per course holds the latest chapter.
     */
    private fun savePlayRecord(courseId: String, chapterId: String) {
        val util = DownloadDbUtil.getInstance()
        try {
            // An empty courseId skips the lookup and takes the insert branch, where toLong throws;
            // the catch below swallows that and any database error, so nothing is saved.
            if ((if (courseId.isNotEmpty()) util.findCarryOnResult(courseId.toLong()) else null) == null) {
                val course = CarryOnPlayResult()
                course.id = courseId.toLong()
                course.playId = courseId.toLong()
                util.insertCarryOnResult(course)
                val chapter = CarryOnPlayBean()
                chapter.id = courseId.toLong()
                chapter.chapterId = chapterId.toLong()
                chapter.playLength = elapsedMillis
                util.insertCarryOnBean(chapter)
            } else {
                val course = CarryOnPlayResult()
                course.id = courseId.toLong()
                course.playId = courseId.toLong()
                util.updateCarryOnResult(course)
                val chapter = CarryOnPlayBean()
                chapter.id = courseId.toLong()
                chapter.chapterId = chapterId.toLong()
                chapter.playLength = elapsedMillis
                util.updateCarryOnBean(chapter)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The listener is attached after show, and purchase handling is done by RechargeDialogHandler.
     */
    fun showPurchaseDialog(context: Context, courseId: String) {
        // The dialog uses a fixed icon and texts and is shown before its callback is attached.
        val dialog = TopUpSuccessDialog(context, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
        dialog.show()
        dialog.callback = RechargeDialogHandler(dialog, context, courseId)
    }

    /**
     * Access check in front of playVideA; a refused chapter opens the purchase dialog, and
     * courseFlag 1 with a vipType outside -1, 0, 1 and 2 does nothing.
     */
    fun startPlayVideo(videoBean: VideoChapterPlay, courseId: String) {
        if (videoBean.isBuy == 1 || videoBean.isTry == 1) {
            playVideA(act, videoBean.videoUrl)
        } else {
            when (videoBean.courseFlag) {
                0 -> playVideA(act, videoBean.videoUrl)
                1 -> when (act.createDialogBuilder().getInt(StorageKeys.vipType)) {
                    -1, 0, 2 -> showPurchaseDialog(act, courseId)
                    1 -> playVideA(act, videoBean.videoUrl)
                }
                2 -> showPurchaseDialog(act, courseId)
            }
        }
    }

    /**
     * startedPlay turns true only when startPlayback runs. When the prompt is cancelled, later
     * taps on the play image still go through startPlayVideo.
     */
    fun playVideA(act: Activity, path: String) {
        LogUtil.logChunked("palyVideo执行首次播放:$path")
        // With the stored mobilePlayTip off, playback starts whatever the network.
        if (!act.createDialogBuilder().getBoolean(StorageKeys.mobilePlayTip)) {
            startPlayback(path)
        } else if (networkType() == 2) {
            val dialog = ExitDialog(act, "当前网络环境为非wifi状态，确定要继续播放吗？")
            dialog.show()
            dialog.setCallback(object : ExitDialogCallback {
                override fun onConfirm() {
                    startPlayback(path)
                    act.createDialogBuilder().putBoolean(StorageKeys.mobilePlayTip, false)
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        } else if (networkType() == 1) {
            // A networkType() of 1 plays directly; any other value shows a toast and does not
            // play.
            startPlayback(path)
        } else {
            ToastHelper.showText("请检查网络")
        }
    }

    /**
     * Starts a fresh play of path and sets the flags and counters that pause, restart and
     * completion rely on. The timer starts last, after the player has been given its path and
     * started.
     */
    fun startPlayback(path: String) {
        startedPlay = true
        // Restarting the count here makes pause records begin from this play rather than from an
        // earlier chapter.
        tickCount = 1
        myPlMediaController.playStarted = true
        myPlMediaController.refresh()
        loadScreenStartAnimation(loadingView, mFullloadingView)
        // Posts a ServiceFocus event with the flag true; videoPause posts the same code without
        // the flag and videoStop posts a different code.
        RxUtil.post(PlayConfig.ServiceFocus(8, true))
        videoTextureView.setVideoPath(path)
        videoTextureView.start()
        setPauseState(false)
        // When PlayNotification reports isPlay as 2, two more events go out over RxUtil, one of
        // them a fixed string, for other subscribers.
        if (PlayNotification.playParams.isPlay == 2) {
            LogUtil.logChunked("小明成长：初始化start播放，音频正在播放")
            RxUtil.post(PlayConfig.ServiceMutlitype(4))
            RxUtil.post("2131362213")
        }
        LogUtil.logChunked("小明成长：初始化start开始播放")
        startTimer()
    }

    /**
     * Pauses, saves the resume point from the last tick, then opens a pause record stamped with
     * tickCount and the wall clock. The timer is cancelled last, so tickCount stays at the pause
     * value.
     */
    fun videoPause() {
        RxUtil.post(PlayConfig.ServiceFocus(8))
        LogUtil.logChunked("小红多媒体:暂停播放")
        videoTextureView.pause()
        hindLoading()
        setPauseState(true)
        savePlayRecord(courseIdStr, chapterIdStr)
        currentPausedBean = PausedBean()
        currentPausedBean.startedAt = tickCount.toString()
        currentPausedBean.optionedAt = System.currentTimeMillis().toString()
        cancelTimer()
    }

    /**
     * Resumes the player and a new timer, saves the resume point, and closes the open pause record
     * with the current tickCount before appending it.
     */
    fun videoRestart() {
        LogUtil.logChunked("小明成长：视频课程重新开始播放")
        startTimer()
        RxUtil.post(PlayConfig.ServiceFocus(8, true))
        setPauseState(false)
        videoTextureView.start()
        savePlayRecord(courseIdStr, chapterIdStr)
        // tickCount does not grow while paused, so a pause at tick 12 gives startedAt "12" and an
        // endedAt near 12; the time spent paused shows only in optionedAt, not in the tick fields.
        currentPausedBean.endedAt = tickCount.toString()
        pausedList.add(currentPausedBean)
    }

    /**
     * Stops without clearing the path: play buttons return, display and loading reset, the resume
     * point is saved, and pause and drag records are discarded.
     */
    fun videoStop() {
        LogUtil.logChunked("小明成长：视频播放器停止")
        setPauseState(true)
        RxUtil.post(PlayConfig.ServiceFocus(9))
        resetVideoDisplay()
        hindLoading()
        savePlayRecord(courseIdStr, chapterIdStr)
        cancelTimer()
        pausedList = ArrayList()
        drawPlayBarList = ArrayList()
    }

    /**
     * Reads the player directly, so it reflects the player state, not startedPlay.
     */
    fun isPlaying(): Boolean {
        return videoTextureView.isPlaying
    }

    /**
     * Background play is marked by the string tag on the texture view; any other tag, or none,
     * reads as false.
     */
    fun isBackstagePlay(): Boolean {
        return "backstage_play" == videoTextureView.tag
    }

    /** Marks or clears background play through the same tag isBackstagePlay reads. */
    fun setBackstagePlay(backstage: Boolean) {
        videoTextureView.tag = if (backstage) "backstage_play" else null
    }

    /**
     * Each item gets its list index as pos before the adapter sees it. A missing recommendCourses
     * or items gives the adapter an empty list.
     */
    private fun onRecommendFullLastList(context: Context, data: VideoChapterData) {
        // Items are numbered in place, so the same beans also carry pos when initRecommendBanner
        // uses them.
        data.recommendCourses?.items?.forEachIndexed { index, bean ->
            bean.pos = index
        }
        val dataA = data.recommendCourses?.items
        // The fullscreen list scrolls horizontally and in normal order.
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recommendFullRecy.layoutManager = manager

        recommendAdapter = DiffRecyclerAdapter<RecommendCoursesBean>(context, ChapterFullRecommendAdapter())
                .bindRecyclerView(recommendFullRecy).setData(dataA.orEmpty())
                .setDiffCallback(RecommendDiffCallback())
        // Two items count as the same entry when their courseId matches.
        recommendAdapter?.setItemsTheSame { oldItem, newItem -> oldItem.courseId == newItem.courseId }
    }

    /**
     * The portrait Banner gets the same items as the fullscreen list; taps go to
     * RecommendClickListener with the given context.
     */
    private fun initRecommendBanner(context: Context, data: VideoChapterData) {
        val dataA = data.recommendCourses?.items
        recommendRecy.setViewCreator(RecommendViewCreator())
                .setBinder(RecommendBinder())
                .setOnBannerClick(RecommendClickListener(context))
                .setIndicator(recommendIndicator)
                .setData(dataA)
    }

    /**
     * With no cast list set, the video plays locally: the queued next chapter if there is one,
     * otherwise the bound chapter, each behind the usual access check. With a cast list, the cast
     * overlays show and the bound chapter goes to CastManager from position 0.
     */
    fun castScreen(context: Context) {
        if (AppConfig.castVideoList.isEmpty()) {
            // currentPlay is set by the completion listener, so after a chapter ends the next
            // chapter plays, but the purchase dialog still uses the bound course's courseIdStr.
            if (currentPlay != null) {
                currentPlay?.let { play ->
                    if (play.isBuy == 1 || play.isTry == 1) {
                        playVideA(act, play.videoUrl)
                    } else {
                        when (play.courseFlag) {
                            0 -> playVideA(act, play.videoUrl)
                            1 -> when (context.createDialogBuilder().getInt(StorageKeys.vipType)) {
                                -1, 0, 2 -> showPurchaseDialog(act, courseIdStr)
                                1 -> playVideA(act, play.videoUrl)
                            }
                            2 -> showPurchaseDialog(act, courseIdStr)
                        }
                    }
                }
            } else if (videoBeanResult.isBuy == 1 || videoBeanResult.isTry == 1) {
                playVideA(act, videoBeanResult.videoUrl)
            } else {
                when (videoBeanResult.courseFlag) {
                    0 -> playVideA(act, videoBeanResult.videoUrl)
                    1 -> when (context.createDialogBuilder().getInt(StorageKeys.vipType)) {
                        -1, 0, 2 -> showPurchaseDialog(act, courseIdStr)
                        1 -> playVideA(act, videoBeanResult.videoUrl)
                    }
                    2 -> showPurchaseDialog(act, courseIdStr)
                }
            }
        } else {
            // Casting hides the local play and cast buttons and shows the exit-cast overlays
            // before the access check runs.
            LogUtil.logChunked("小明成长:正在投屏")
            exitScreen.visibility = View.VISIBLE
            stopPlayImage.visibility = View.GONE
            caseScreenImg.visibility = View.GONE
            mFullTvStartLayout.visibility = View.GONE
            fullExitScreen.visibility = View.VISIBLE
            // Allowed chapters are sent to the cast device from position 0; when CastManager has
            // no instance, nothing is sent and the overlays stay shown.
            if (videoBeanResult.isBuy == 1 || videoBeanResult.isTry == 1) {
                CastManager.getInstanceOrNull()?.play(videoBeanResult.videoUrl, 0)
            } else {
                when (videoBeanResult.courseFlag) {
                    0 -> CastManager.getInstanceOrNull()?.play(videoBeanResult.videoUrl, 0)
                    1 -> when (context.createDialogBuilder().getInt(StorageKeys.vipType)) {
                        -1, 0, 2 -> {
                            exitScreen.visibility = View.GONE
                            fullExitScreen.visibility = View.GONE
                            stopPlayImage.visibility = View.VISIBLE
                            caseScreenImg.visibility = View.VISIBLE
                            mFullTvStartLayout.visibility = View.VISIBLE
                            showPurchaseDialog(act, courseIdStr)
                            CastManager.getInstanceOrNull()?.stop()
                            AppConfig.castVideoList = ""
                        }
                        1 -> CastManager.getInstanceOrNull()?.play(videoBeanResult.videoUrl, 0)
                    }
                    2 -> {
                        exitScreen.visibility = View.GONE
                        fullExitScreen.visibility = View.GONE
                        stopPlayImage.visibility = View.VISIBLE
                        caseScreenImg.visibility = View.VISIBLE
                        mFullTvStartLayout.visibility = View.VISIBLE
                        showPurchaseDialog(act, courseIdStr)
                        CastManager.getInstanceOrNull()?.stop()
                        AppConfig.castVideoList = ""
                    }
                }
            }
        }
    }
}
