/*
 * Builds the chapter video screen from a portrait layout and a fullscreen overlay, and drives a
 * PLVideoTextureView through start, pause, resume, stop, cast-screen hand-off, end-of-chapter
 * recommendations and chapter download. setVideoData must run after createView and before the
 * other methods, because it assigns act, videoBeanResult, dbUtil and downloadItem and wires every
 * player and button listener. A play request passes an access gate (isFree, then the vipKey
 * preference, then isTry), then checkNetworkAndPlay, then startPlay. From there a Timer thread
 * samples the player position, which pause, resume and stop write to CourseRecord and
 * ChapterRecord through saveProgress. Download status is kept in downloadState, which initDownload
 * and the DownloadListener callbacks update, and which onDownloadOnClick reads to decide whether a
 * tap starts a download.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zd.university.library.LogUtil
import com.zd.university.library.SpUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.BaseAnkoUI
import com.zd.university.library.view.banner.Banner
import com.zd.university.library.view.banner.IndicatorLayout
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.AppSettings
import com.obviren.university.app.R
import com.obviren.university.app.app.cast_screen.CastScreenService
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MediaControllerListener
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.PlayerOptions
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.item.RecommendFullItem
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.CourseDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.request.base_point.DrawPlayBarBean
import com.obviren.university.app.request.base_point.PausedBean
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadItem
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.download.record.ChapterRecord
import com.obviren.university.app.rxdownload.download.record.CourseRecord
import com.obviren.university.app.rxdownload.listener.DownloadListener
import com.obviren.university.app.util.AppGlobals
import com.obviren.university.app.util.AudioPlayUtil
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.util.list.ListBinder
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.seekbar.MySeekBar
import com.obviren.university.app.view.tab.MyDetailsViewPagerIndicator

import java.io.File
import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * Holds every view reference found in createView together with the per-chapter state that
 * setVideoData resets. The callback receives back, cast-screen, collection and share actions.
 */
class VideoChapterUI<T>(callback: VideoChapterContract.Callback) : BaseAnkoUI<T>() {

    /**
     * Assigned in initDownload, so onDownloadOnClick and startDownload throw
     * UninitializedPropertyAccessException if they run before setVideoData.
     */
    lateinit var dbUtil: DbDownUtil
    var callback: VideoChapterContract.Callback = callback
    /**
     * Read by onDownloadOnClick: 0 lets a tap start a download, 7 shows the already-cached toast,
     * and any other value shows the in-progress toast. Only 0, 1 and 7 are ever assigned, by
     * initDownload and by the listener from createDownloadListener.
     */
    var downloadState: Int = 0
    /**
     * Compared with DownloadItem.chapterId in the download listener, so callbacks for another
     * chapter's item do not change this chapter's buttons. saveProgress parses it with toLong.
     */
    var chapterId: String = ""
    var courseId: String = ""
    /**
     * Stored by setVideoData. The info listener seeks with the position parameter captured by its
     * closure, not with this field.
     */
    var lastPosition: Long? = null
    /**
     * One PausedBean is appended per resumeVideo call. setVideoData and stopVideo replace the
     * whole list.
     */
    var pausedList: MutableList<PausedBean> = ArrayList()
    var pausedBean: PausedBean = PausedBean()
    /**
     * Filled by the timer tick that follows a seek-bar release.
     */
    var drawPlayBarList: MutableList<DrawPlayBarBean> = ArrayList()//正在播放时返回进度条的list
    /**
     * Created fresh by onStartTrackingTouch. The next tick after a release appends this same
     * instance to drawPlayBarList.
     */
    var drawPlayBar: DrawPlayBarBean = DrawPlayBarBean()//返回进度条的播放进度
    /**
     * Set only by startPlay and cleared by setVideoData. While it is false, the centre play button
     * runs the full access and network checks instead of resumeVideo.
     */
    var hasStarted: Boolean = false
    var downloadManager: DownloadManager? = null
    var downloadItem: DownloadItem? = null
    var downInfo: DownInfoResult? = null
    /**
     * Set true only when the item reaches FINISH, either in initDownload or in onComplete for the
     * current chapter.
     */
    var isDownloaded: Boolean = false
    //记录进度
    var elapsedSeconds: Int = 1
    /**
     * elapsedSeconds, above, starts at 1 and grows by one each timer tick, so it counts ticks
     * rather than the playback position. setVideoData does not reset it. elapsedMillis holds the
     * player position sampled on the last tick, so saveProgress stores a value up to a second old.
     */
    var elapsedMillis: Long = 0

    /**
     * The chapter passed to setVideoData. playOrCastScreen falls back to it when currentPlay is
     * null, and the cast branch always uses it.
     */
    lateinit var videoBeanResult: VideoChapterPlay

    /**
     * Set by the completion listener to the next chapter in AppGlobals.videoChapterList, or to
     * null at the last chapter. setVideoData clears it.
     */
    var currentPlay: VideoChapterPlay? = null

    /**
     * Raised by onStopTrackingTouch and cleared by the next tick after that tick records the seek
     * end. Both the UI thread and the Timer thread write it.
     */
    var recordingProgress: Boolean = false

    /**
     * Decides which of the two spinners startLoadingAnimation animates.
     */
    var isFullScreen: Boolean = false
    var permission: RxPermissions? = null

    /**
     * Tracks whether the recommendation overlays are visible, so setVideoData can hide any overlay
     * left over from the previous chapter.
     */
    var recommendShowing: Boolean = false

    /**
     * Held so cancelLoadingAnimators can stop the repeating animation. Because the repeat count is
     * infinite, nothing else would end it.
     */
    var loadingAnimator: ObjectAnimator? = null
    var fullLoadingAnimator: ObjectAnimator? = null

    //监听进度
    private var progressTimer: Timer? = null
    /**
     * Replaced on every startProgressTimer call and nulled by cancelProgressTimer.
     */
    private var progressTask: TimerTask? = null
    /**
     * Ticks run on the Timer's own thread, not the UI thread: the first at once, then every 1000
     * ms. Any previous timer is cancelled first, so only one timer ticks at a time.
     */
    private fun startProgressTimer() {
        cancelProgressTimer()
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                if (videoTextureView != null) {
                    // A null position reads as 0. The value passes through Int before it is stored
                    // as Long.
                    elapsedMillis = (if (videoTextureView?.currentPosition != null) videoTextureView?.currentPosition!!.toInt() else 0).toLong()
                    elapsedSeconds += 1
                    if (recordingProgress) {//拖动结束后记录进度条的结束时间
                        recordingProgress = false
                        var end = elapsedMillis / 1000
                        drawPlayBar.endedAt = end.toString()
                        // The end time is the position the tick sees, which can be up to 1000 ms
                        // after the finger was lifted.
                        drawPlayBarList.add(drawPlayBar)
                    }
                } else {
                    LogUtil.log("小明成长：videoTextureView没有初始化")
                }
            }
        }
        progressTimer?.schedule(progressTask, 0, 1000)
    }

    /**
     * Undoes rotation and mirroring and restores aspect-ratio mode 2, which matches the mode
     * setVideoData sets. stopVideo calls it before stopPlayback.
     */
    private fun resetVideoView() {
        videoTextureView.rotation = 0f
        videoTextureView.setMirror(false)
        videoTextureView.setDisplayAspectRatio(2)
    }

    /**
     * Assigned in setVideoData. onDownloadOnClick and playOrCastScreen need it for preferences and
     * dialogs.
     */
    lateinit var act: Activity
    lateinit var collectionImg: ImageView
    lateinit var shareLayout: ImageView
    /**
     * The portrait download button. Its image and isEnabled track the download state, and it is
     * disabled once the chapter is cached.
     */
    lateinit var caLayuot: ImageView

    lateinit var backImg: ImageView
    lateinit var caseScreenImg: ImageView

    lateinit var mFullloadingView: CircleProgressView
    lateinit var mFullScreenGroup: FrameLayout
    lateinit var mFullCollection: ImageView
    lateinit var mFullShare: ImageView
    lateinit var mFullDownload: ImageView
    lateinit var mFullTv: ImageView
    lateinit var mFullTitle: TextView
    lateinit var mFullTvStartLayout: ImageView
    lateinit var mFullstopPlayImage: ImageButton
    lateinit var mFullLock: ImageView
    lateinit var mRightMaue: LinearLayout
    lateinit var mdirectory: TextView
    lateinit var mRightRecyclerView: RecyclerView
    lateinit var mRightShareRecyclerview: RecyclerView
    lateinit var constraintLayout: ConstraintLayout
    lateinit var titleBar: ConstraintLayout
    lateinit var controllerBottom: LinearLayout
    lateinit var stopPlayImage: ImageButton
    lateinit var coverViewImg: MyImageView
    lateinit var coverFullViewImg: MyImageView
    lateinit var loadingView: CircleProgressView
    lateinit var viewPage: ViewPager
    lateinit var vpIndicator: MyDetailsViewPagerIndicator
    lateinit var framLayout: FrameLayout
    lateinit var titleTv: TextView
    lateinit var videoTextureView: PLVideoTextureView
    lateinit var toolbar: Toolbar
    lateinit var recommendIndicator: IndicatorLayout
    lateinit var fullScreenImg: ImageButton
    lateinit var myPlMediaController: MyMediaController
    lateinit var mLandscapeMC: MyMediaController
    lateinit var playImg: ImageButton
    lateinit var playSeekBar: MySeekBar
    lateinit var goneLayout: LinearLayout
    lateinit var goneImg: LinearLayout
    lateinit var imageBtstop_play: ImageView
    //投屏后遥控器播放控制
    lateinit var fullExitScreen: FrameLayout
    lateinit var fullExitScreenTv: TextView
    lateinit var fullExitScreenBack: ImageView
    lateinit var fullexitScreenleft: LinearLayout
    lateinit var fullexitScreenLeftImg: ImageButton
    lateinit var fullExitScreenSeekBar: MySeekBar
    lateinit var fullexitScreenRight: LinearLayout
    lateinit var fullexitScreenRightImg: ImageButton

    lateinit var exitScreen: FrameLayout
    lateinit var exitScreenTv: TextView
    lateinit var exitScreenBack: ImageView
    lateinit var exitScreenleft: LinearLayout
    lateinit var exitScreenLeftImg: ImageButton
    lateinit var exitScreenSeekBar: MySeekBar
    lateinit var exitScreenRight: LinearLayout
    lateinit var exitScreenRightImg: ImageButton
    /*推荐布局*/
    lateinit var recommendLayout: ConstraintLayout
    lateinit var exitScreenToolbar: Toolbar
    lateinit var recommendRecy: Banner
    lateinit var recommendToolbar: Toolbar
    lateinit var recommendBack: ImageView
    lateinit var recommendRestart: LinearLayout
    lateinit var recommendScreen: ImageView
    lateinit var recommendFullLayout: ConstraintLayout
    lateinit var recommendFullRecy: RecyclerView
    lateinit var recommendFullToolbar: Toolbar
    lateinit var recommendFullBack: ImageView
    lateinit var recommendFullRestart: LinearLayout
    lateinit var recommendFullScreen: ImageView
    lateinit var imageBTscreen_short_image: ImageButton
    lateinit var imageBTzoom_out_btn: ImageButton
    lateinit var imageBTmore_image_btn: ImageButton
    lateinit var imageBTback_image_btn: ImageButton

    var recommendBinder: ListBinder<RecommendCoursesBean>? = null

    /**
     * Stacks the portrait layout and the fullscreen layout, both match_parent, inside one vertical
     * layout. In each include block, find runs on that included view. The fullscreen layout reuses
     * ids such as media_controller, controller_stop_play and
     * activity_chapter_video_circle_progess, and each lookup still resolves to the view inside its
     * own layout.
     */
    override fun createView(context: Context): LinearLayout {
        var scrollView = context.verticalLayout {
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
                // Same id as mLandscapeMC. This reference is the portrait instance and is the only
                // controller attached to the player in setVideoData.
                myPlMediaController = find(R.id.media_controller)
                fullScreenImg = find(R.id.full_screen_image)
                stopPlayImage = find(R.id.activity_chapter_video_cover_stop_play)
                backImg = find(R.id.activity_chapter_video_back)
                caseScreenImg = find(R.id.activity_chapter_video_controller_tv_img)
                collectionImg = find(R.id.activity_chapter_video_controller_collecation_img)
                shareLayout = find(R.id.activity_chapter_video_controller_share_img)
                caLayuot = find(R.id.activity_chapter_video_controller_down_img)
                // Back leaves through the callback. recommendBack is wired the same way.
                backImg.setOnClickListener {
                    callback.onFinshBack()
                }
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
                recommendIndicator = find(R.id.activity_chapter_video_recommend_indicator)
                recommendRecy = find(R.id.activity_chapter_video_recommend_recyclerview)
                recommendToolbar = find(R.id.activity_chapter_video_recommend_toolbar)
                recommendBack = find(R.id.activity_chapter_video_recommend_back)
                recommendBack.setOnClickListener {
                    callback.onFinshBack()
                }
                recommendRestart = find(R.id.activity_chapter_video_recommend_restart)
                recommendScreen = find(R.id.activity_chapter_video_recommend_screen)
                controllerBottom = find(R.id.activity_chapter_video_controller_bottom_layout)
            }.lparams(matchParent, matchParent)
            include<View>(R.layout.activity_media_fullscreen) {
                // Found by the same id as myPlMediaController, but inside the fullscreen layout.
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
                // Same id as loadingView, found in the fullscreen layout. startLoadingAnimation
                // animates it only when isFullScreen is true.
                mFullloadingView = find(R.id.activity_chapter_video_circle_progess)
                mFullCollection = find(R.id.activity_chapter_video_controller_collecation_img)
                mFullDownload = find(R.id.activity_chapter_video_controller_down_img)
                mFullTv = find(R.id.activity_chapter_video_controller_tv_img)
                mFullShare = find(R.id.activity_chapter_video_controller_share_img)
                mRightMaue = find(R.id.controller_full_screen_right)
                // 拦截右侧菜单的点击
                mRightMaue.setOnClickListener { }
                // The fullscreen right-hand menu holds this list header and two recycler views.
                // Their contents are set outside this class.
                mdirectory = find(R.id.controller_full_screen_list)
                mRightRecyclerView = find(R.id.controller_full_screen_right_recyclerview)
                mRightShareRecyclerview = find(R.id.controller_full_screen_right_share_recyclerview)
                mFullLock = find(R.id.activity_chapter_video_controller_lock_img)
                recommendFullLayout = find(R.id.activity_chapter_video_full_recommend_clayout)
                recommendFullRecy = find(R.id.activity_chapter_video_full_recommend_recyclerview)
                recommendFullToolbar = find(R.id.activity_chapter_video_full_recommend_toolbar)
                recommendFullBack = find(R.id.activity_chapter_video_full_recommend_back)
                recommendFullRestart = find(R.id.activity_chapter_video_full_recommend_restart)
                recommendFullScreen = find(R.id.activity_chapter_video_full_recommend_screen)
            }.lparams(matchParent, matchParent)
        }
        return scrollView
    }

    /**
     * Reads the player state directly, so it stays false after pauseVideo or stopVideo and while
     * the player is still loading.
     */
    fun isVideoPlaying(): Boolean {
        return videoTextureView.isPlaying
    }

    /**
     * The vipKey preference must equal 1, otherwise the VIP dialog shows and nothing is saved. A
     * DownInfoResult is filled only when no course row exists yet; otherwise an empty one is
     * passed, and startDownload ignores it because downInfo is non-null. An empty audioUrl on the
     * item aborts before anything reaches the database.
     */
    fun onDownloadOnClick(chapterData: VideoChapterData, courseId: String) {
        if (SpUtil.with(act).getInt(AppSettings.vipKey) == 1) {
            if (downloadState == 0) {
                // Re-reads the course row at tap time, so startDownload saves a new one only if it
                // is still missing.
                downInfo = dbUtil.queryDownInfo(courseId.toLong())
                val result = DownInfoResult()
                if (downInfo == null) {
                    result.setCourseId(courseId.toLong())
                    result.setCover(chapterData.courseCover)
                    result.setTitle(chapterData.courseTitle)
                    result.setSubhead(chapterData.courseSubhead)
                    // Teacher fields stay null if courseTeacherInfo is null.
                    result.setTeacherName(chapterData.courseTeacherInfo?.name)
                    result.setTeacherTitle(chapterData.courseTeacherInfo?.title)
                }
                if (downloadItem != null) {
                    if (downloadItem!!.audioUrl.isEmpty()) {
                        ToastUtil.show("章节数据音频文件异常")
                        return
                    }
                }
                LogUtil.log("提示adapter等待：onDownLoadIng%%%%%%%%%%%%%%%%%%%%%%%%%")
                startDownload(result)
                ToastUtil.show("已添加到离线中心")
            } else if (downloadState == 7) {
                ToastUtil.show("已缓存")
            } else {
                ToastUtil.show("已在离线中心缓存中")
            }
        } else {
            showVipDialog(act)
        }
    }

    /**
     * True only when some other code has set the view tag to that exact string.
     */
    fun isBackstagePlay(): Boolean {
        return "backstage_play" == videoTextureView.tag
    }

    /**
     * Nulls both animators after cancelling, so a later call is a no-op.
     */
    fun cancelLoadingAnimators() {
        loadingAnimator?.cancel()
        loadingAnimator = null
        fullLoadingAnimator?.cancel()
        fullLoadingAnimator = null
    }

    /**
     * Without an active cast URL, this plays locally: it prefers currentPlay, the next chapter
     * chosen at completion, over videoBeanResult, and checks isFree, then vipKey 1, then isTry.
     * While casting, it shows the exit-screen controls first and sends videoBeanResult to the cast
     * service from position 0. If access is denied, it restores the local controls, shows the VIP
     * dialog, stops the cast and clears castScreenUrl.
     */
    fun playOrCastScreen() {
        if (AppGlobals.castScreenUrl.isEmpty()) {
            if (currentPlay != null) {
                if (currentPlay!!.isFree == 1) {
                    checkNetworkAndPlay(act, currentPlay!!.videoUrl)
                } else if (SpUtil.with(act).getInt(AppSettings.vipKey) == 1) {
                    checkNetworkAndPlay(act, currentPlay!!.videoUrl)
                } else if (currentPlay!!.isTry == 1) {
                    checkNetworkAndPlay(act, currentPlay!!.videoUrl)
                } else {
                    showVipDialog(act)
                }
            } else {
                if (videoBeanResult.isFree == 1) {
                    checkNetworkAndPlay(act, videoBeanResult.videoUrl)
                } else if (SpUtil.with(act).getInt(AppSettings.vipKey) == 1) {
                    checkNetworkAndPlay(act, videoBeanResult.videoUrl)
                } else if (videoBeanResult.isTry == 1) {
                    checkNetworkAndPlay(act, videoBeanResult.videoUrl)
                } else {
                    showVipDialog(act)
                }
            }
        } else {
            LogUtil.log("小明成长:正在投屏")
            exitScreen.visibility = View.VISIBLE
            stopPlayImage.visibility = View.GONE
            caseScreenImg.visibility = View.GONE
            mFullTvStartLayout.visibility = View.GONE
            fullExitScreen.visibility = View.VISIBLE
            // The cast branch ignores currentPlay, so a cast always starts from videoBeanResult.
            if (videoBeanResult.isFree == 1) {
                CastScreenService.instance!!.playVideo(videoBeanResult.videoUrl, 0)
            } else if (SpUtil.with(act).getInt(AppSettings.vipKey) == 1) {
                CastScreenService.instance!!.playVideo(videoBeanResult.videoUrl, 0)
            } else if (videoBeanResult.isTry == 1) {
                CastScreenService.instance!!.playVideo(videoBeanResult.videoUrl, 0)
            } else {
                exitScreen.visibility = View.GONE
                fullExitScreen.visibility = View.GONE
                stopPlayImage.visibility = View.VISIBLE
                caseScreenImg.visibility = View.VISIBLE
                mFullTvStartLayout.visibility = View.VISIBLE
                showVipDialog(act)
                if (CastScreenService.instance != null) {
                    CastScreenService.instance!!.stopCast()
                }
                AppGlobals.castScreenUrl = ""
            }
        }
    }

    /**
     * The saved position comes from the last timer tick, and the tick stops only after the save.
     * The new PausedBean records the tick count and the wall-clock milliseconds. resumeVideo later
     * closes it with endedAt and appends it.
     */
    fun pauseVideo() {
        PlayAudioService.instance?.pauseAudio()
        LogUtil.log("小红多媒体:暂停播放")
        videoTextureView.pause()
        cancelLoadingAnimators()
        stopPlayImage.visibility = View.VISIBLE
        mFullstopPlayImage.visibility = View.VISIBLE
        saveProgress(courseId, chapterId)
        cancelProgressTimer()
        pausedBean = PausedBean()
        // Example: a pause after 40 ticks stores "40" here, and a resume at tick 40 stores endedAt
        // "40", because the timer is stopped while paused.
        pausedBean.startedAt = elapsedSeconds.toString()
        pausedBean.optionedAt = System.currentTimeMillis().toString()
    }

    /**
     * Restarts the timer before starting the player. If no pauseVideo ran since the last resume,
     * the bean appended here is the same instance that was added before.
     */
    fun resumeVideo() {
        startProgressTimer()
        // Passing true pauses the audio service, the same call startPlay makes.
        PlayAudioService.instance?.pauseAudio(true)
        playImg.setImageResource(R.mipmap.icon_video_chapter_paus)
        imageBtstop_play.setImageResource(R.mipmap.icon_video_chapter_paus)
        videoTextureView.start()
        stopPlayImage.visibility = View.GONE
        mFullstopPlayImage.visibility = View.GONE
        saveProgress(courseId, chapterId)
        pausedBean.endedAt = elapsedSeconds.toString()
        pausedList.add(pausedBean)
    }

    /**
     * Unlike pauseVideo, this discards both record lists and resets the view transform. A later
     * play therefore has to go through startPlay again rather than resumeVideo.
     */
    fun stopVideo() {
        LogUtil.log("小明成长：视频播放器停止")
        PlayAudioService.instance?.stopAudio()
        resetVideoView()
        videoTextureView.stopPlayback()
        cancelLoadingAnimators()
        stopPlayImage.visibility = View.VISIBLE
        mFullstopPlayImage.visibility = View.VISIBLE
        saveProgress(courseId, chapterId)
        cancelProgressTimer()
        pausedList = ArrayList()
        drawPlayBarList = ArrayList()
    }

    /**
     * Does nothing when nothing is scheduled, so pause, stop and the completion listener can all
     * call it freely.
     */
    fun cancelProgressTimer() {
        if (progressTask != null) {
            progressTask?.cancel()
            progressTask = null
        }
        if (progressTimer != null) {
            progressTimer?.cancel()
            progressTimer = null
        }
    }

    /**
     * Both spinners are made visible, but only the current mode's one is animated. When
     * AudioPlayUtil reports isPlay 2, the audio service is closed and the close event is posted.
     * Starting the timer cancels any earlier one.
     */
    fun startPlay(url: String) {
        hasStarted = true
        loadingView.visibility = View.VISIBLE
        mFullloadingView.visibility = View.VISIBLE
        startLoadingAnimation(loadingView, mFullloadingView)
        PlayAudioService.instance?.pauseAudio(true)
        // Setting a new path and calling start means every gated play call, replay included,
        // reloads the stream from the beginning. The info listener then seeks if a saved position
        // was given.
        videoTextureView.setVideoPath(url)
        videoTextureView.start()
        stopPlayImage.visibility = View.GONE
        mFullstopPlayImage.visibility = View.GONE
        if (AudioPlayUtil.audioInfo.isPlay == 2) {
            PlayAudioService.instance?.closeAudio()
            RxUtil.post(R.id.activity_play_close.toString())
        }
        LogUtil.log("小明成长：初始化start开始播放")
        startProgressTimer()
    }

    /**
     * The list is null when recommendCourses is null. The page click and selection listeners are
     * empty, so the banner pages only display.
     */
    fun initRecommendBanner(context: Context, data: VideoChapterData) {
        val list = data.recommendCourses?.items
        recommendRecy
                .setOnPageClickListener { position -> }
                .setOnPageSelectedListener { position -> }
                .setPageViewCreator { ImageView(context) }
                .setIndicator(recommendIndicator)
                .setData(list)
    }

    /**
     * Resets per-chapter state, then configures the player and its listeners, fills the cover,
     * runs initDownload and wires the controller and recommendation buttons. The rxPermissions
     * argument is only stored. Calling it again for another chapter replaces every listener, and
     * the closures capture the new play and position.
     */
    fun setVideoData(play: VideoChapterPlay, data: VideoChapterData, activity: Activity, position: Long? = null,
                     rxPermissions: RxPermissions, disposables: io.reactivex.disposables.a_2, fullScreen: Boolean) {
        permission = rxPermissions
        pausedList = ArrayList()
        drawPlayBarList = ArrayList()
        act = activity
        isFullScreen = fullScreen
        chapterId = play.chapterId.toString()
        courseId = data.courseId.toString()
        lastPosition = position
        videoBeanResult = play
        currentPlay = null
        hasStarted = false
        titleTv.text = play.title
        mFullTitle.text = play.title
        // Options are applied before any path is set. startPlay sets the path later.
        videoTextureView.setAVOptions(PlayerOptions.createAVOptions())
        videoTextureView.setBufferingIndicator(loadingView)
        videoTextureView.setMediaController(myPlMediaController)
        videoTextureView.setDisplayAspectRatio(2)
        videoTextureView.setLooping(false)
        videoTextureView.setOnBufferingUpdateListener { percent -> }
        videoTextureView.setOnSeekCompleteListener { }
        videoTextureView.setOnPreparedListener { preparedTime -> }
        myPlMediaController.hide()
        // Code 3 is the one the log marks as the first rendered frame. On that code the listener
        // hides the cover and both play buttons, stops the spinner, and seeks to the captured
        // position when it is non-null and non-zero. Example: position 90000 gives seekTo(90000),
        // and both null and 0 start from the beginning.
        videoTextureView.setOnInfoListener(PLOnInfoListener { what, extra ->
            if (what == 3) {
                coverViewImg.visibility = View.GONE
                stopPlayImage.visibility = View.GONE
                mFullstopPlayImage.visibility = View.GONE
                myPlMediaController.hide()
                LogUtil.log("小明成长：第一帧视频已成功渲染")
                cancelLoadingAnimators()
                if (position != null && position != 0L) {
                    LogUtil.log("小明成长：快进到上一次播放记录")
                    videoTextureView.seekTo(position)
                }
            }
        })
        // On completion the listener resets the seek bar and looks for the next chapter. With list
        // ids [11, 12, 13] and play id 12 at index 1, currentPlay becomes 13 with isPos 2, and a
        // VideoChapterId event is posted. With id 13, the last entry, or an id not in the list,
        // currentPlay stays null, the timer stops, and the recommendation overlays appear.
        videoTextureView.setOnCompletionListener(PLOnCompletionListener {
            coverViewImg.visibility = View.VISIBLE
            stopPlayImage.visibility = View.VISIBLE
            mFullstopPlayImage.visibility = View.VISIBLE
            ToastUtil.show("播放完毕")
            playSeekBar.setProgress(0f)
            if (!AppGlobals.videoChapterList.isEmpty()) {
                AppGlobals.videoChapterList.forEachIndexed { index, item ->
                    if (play.chapterId == item.chapterId) {
                        // isPos is written onto the shared list item itself, not onto a copy made
                        // here.
                        if (index < AppGlobals.videoChapterList.size - 1) {
                            currentPlay = AppGlobals.videoChapterList[index + 1]
                            currentPlay!!.isPos = index + 1
                        } else {
                            currentPlay = null
                        }
                    }
                }
            }
            if (currentPlay != null) {
                LogUtil.log("小明成长：测试1111111")
                RxUtil.post(VideoChapterId(currentPlay!!.chapterId, false, currentPlay!!, currentPlay!!.isPos))
            } else {
                LogUtil.log("小明成长：测试222222")
                cancelProgressTimer()
                myPlMediaController.hide()
                mLandscapeMC.hide()
                recommendLayout.visibility = View.VISIBLE
                recommendFullLayout.visibility = View.VISIBLE
                recommendShowing = true
                // 拦截推荐布局下层的点击
                recommendLayout.setOnClickListener { }
                // Empty click listeners consume taps so they do not reach the player controls
                // under the overlay.
                recommendFullLayout.setOnClickListener { }
            }
        })
        coverViewImg.setImageURI(play.coverUrl)
        videoTextureView.setCoverView(coverViewImg)
        initDownload(activity, play, data, data.courseId.toString())
        // A seek is recorded in two steps. onStartTrackingTouch stores the start second from the
        // last tick. onStopTrackingTouch raises recordingProgress, and the next tick writes
        // endedAt and appends the bean. Example: a drag from elapsedMillis 65400 gives startedAt
        // "65", and a tick that then reads 120000 gives endedAt "120".
        myPlMediaController.controllerListener = object : MediaControllerListener {
            override fun onStartTrackingTouch() {
                recordingProgress = false
                LogUtil.log("小明成长埋点：拖动进度条")
                drawPlayBar = DrawPlayBarBean()
                val start = elapsedMillis / 1000
                drawPlayBar.startedAt = start.toString()
                drawPlayBar.optionedAt = System.currentTimeMillis().toString()
            }

            override fun onCastScreen() {
                callback.onCaseTv()
            }

            override fun onStopTrackingTouch() {
                recordingProgress = true
                LogUtil.log("小明成长埋点：停止拖动")
            }

            override fun onCollection() {
                callback.onCollectionAC()
            }

            override fun onDownload() {
                onDownloadOnClick(data, data.courseId.toString())
            }

            override fun onShare() {
                callback.onShareDialog()
            }

            override fun onShowChanged(isShowing: Boolean) {}
        }
        // Runs the same access gate as the cover tap. It hides both overlays even when the VIP
        // dialog is shown instead of playback.
        recommendRestart.setOnClickListener {
            LogUtil.log("小明成长：重播" + play.videoUrl)
            if (play.isFree == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else if (SpUtil.with(activity).getInt(AppSettings.vipKey) == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else if (play.isTry == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else {
                showVipDialog(activity)
            }
            recommendLayout.visibility = View.GONE
            recommendFullLayout.visibility = View.GONE
            recommendShowing = false
        }
        recommendFullRestart.setOnClickListener {
            LogUtil.log("小明成长：重播" + play.videoUrl)
            if (play.isFree == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else if (SpUtil.with(activity).getInt(AppSettings.vipKey) == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else if (play.isTry == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else {
                showVipDialog(activity)
            }
            recommendLayout.visibility = View.GONE
            recommendFullLayout.visibility = View.GONE
            recommendShowing = false
        }
        // Both fullscreen overlay buttons only request portrait orientation. They do not hide the
        // overlay.
        recommendFullScreen.setOnClickListener {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        recommendFullBack.setOnClickListener {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        initRecommendBanner(activity, data)
        onRecommendFullLastList(activity, data)
        // Clears an overlay left over from the previous chapter once the new data is bound.
        if (recommendShowing) {
            recommendLayout.visibility = View.GONE
            recommendFullLayout.visibility = View.GONE
            recommendShowing = false
        }
    }

    /**
     * Numbers each recommended course with its index (0, 1, 2, …) before binding, so item views
     * can read pos. The item-click and last-item listeners are empty.
     */
    fun onRecommendFullLastList(context: Context, data: VideoChapterData) {

        data.recommendCourses?.items?.forEachIndexed { index, it -> it.pos = index }
        var banners = data.recommendCourses?.items
        val linear = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recommendFullRecy.layoutManager = linear
        recommendBinder = ListBinder<RecommendCoursesBean>(context, RecommendFullItem())
                .bind(recommendFullRecy)
                .setData(banners)
                .setOnItemClickListener { item, position -> }
        recommendBinder?.setOnLastItemListener { }
    }

    /**
     * Looks up the chapter's DownloadItem row and attaches a listener. For START, PAUSE, DOWN and
     * WAIT it restarts the download when audioUrl is non-empty, and otherwise deletes the row.
     * ERROR deletes the row, and FINISH points play at the local file. With no row, it builds an
     * unsaved item. Both outcomes leave downloadItem non-null, which startDownload relies on.
     */
    fun initDownload(activity: Activity, play: VideoChapterPlay, data: VideoChapterData, courseId: String) {
        dbUtil = DbDownUtil.getInstance()
        downloadManager = DownloadManager.getInstance()
        downInfo = dbUtil.queryDownInfo(courseId.toLong())
        downloadItem = dbUtil.queryDownloadItem(play.chapterId)
        if (downloadItem != null) {
            downloadItem!!.setListener(createDownloadListener(caLayuot, downloadItem!!))
            when (downloadItem!!.state) {
                DownState.START -> {
                    LogUtil.log("提示adapter：起始状态")
                    if (downloadItem!!.audioUrl.length > 0) {
                        downloadManager?.startDown(downloadItem)
                    } else {
                        dbUtil.deleteDownloadItem(downloadItem)
                        ToastUtil.show("视频文件异常，请重新缓存")
                    }
                    // Set to 1 even when the row was just deleted, so onDownloadOnClick reports
                    // the download as in progress.
                    downloadState = 1
                }
                DownState.PAUSE -> {
                    LogUtil.log("提示adapter：暂停中")
                    if (downloadItem!!.audioUrl.length > 0) {
                        downloadManager?.startDown(downloadItem)
                    } else {
                        dbUtil.deleteDownloadItem(downloadItem)
                        ToastUtil.show("视频文件异常，请重新缓存")
                    }
                    downloadState = 1
                }
                DownState.DOWN -> {
                    downloadState = 1
                    LogUtil.log("提示adapter：继续下载")
                    LogUtil.log("提示adapter:数据库：其实这会还在后台下载")
                    if (downloadItem!!.audioUrl.length > 0) {
                        downloadManager?.startDown(downloadItem)
                    } else {
                        dbUtil.deleteDownloadItem(downloadItem)
                        ToastUtil.show("章节数据音频文件异常")
                    }
                }
                DownState.STOP -> {
                    downloadState = 0
                    LogUtil.log("提示adapter：下载停止")
                }
                DownState.ERROR -> {
                    downloadState = 0
                    LogUtil.log("提示adapter：下載錯誤")
                    // The failed row is removed, but downloadItem still points to the object, so a
                    // later tap saves and starts it again.
                    dbUtil.deleteDownloadItem(downloadItem)
                }
                DownState.FINISH -> {
                    downloadState = 7
                    LogUtil.log("提示adapter：下载完成")
                    LogUtil.log("提示adapter:小红数据库：FINISH")
                    // Overwrites videoUrl on the shared play object, which is also
                    // videoBeanResult. Every later gated play, replay and cast call therefore uses
                    // the saved file path.
                    play.videoUrl = downloadItem!!.savePath
                    caLayuot.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    mFullDownload.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    caLayuot.isEnabled = false
                    mFullDownload.isEnabled = false
                    isDownloaded = true
                }
                DownState.WAIT -> {
                    LogUtil.log("提示adapter等待：等待1111")
                    if (downloadItem!!.audioUrl.length > 0) {
                        downloadManager?.startDown(downloadItem)
                    } else {
                        dbUtil.deleteDownloadItem(downloadItem)
                        ToastUtil.show("章节数据音频文件异常")
                    }
                    downloadState = 1
                }
                else -> {
                    downloadState = 0
                    LogUtil.log("提示adapter:数据库：else")
                    isDownloaded = false
                }
            }
        } else {
            LogUtil.log("小红数据库：没有找到这条记录--执行播放url")
            caLayuot.isEnabled = true
            caLayuot.setImageResource(R.mipmap.icon_video_chapter_down)
            mFullDownload.isEnabled = true
            mFullDownload.setImageResource(R.mipmap.icon_video_chapter_down)
            downloadState = 0
            // With no row, a new item is built but not saved; it reaches the database only when
            // the user taps download. Chapter 42 maps to zd42.mp4 inside StoragePaths.videoDir.
            val file = File(StoragePaths.videoDir, "zd" + play.chapterId + ".mp4")
            // The URL given to the constructor is the remote video URL. fillDownloadItem also
            // copies it into audioUrl, the field the empty checks above test.
            val item = DownloadItem(play.videoUrl)
            item.setId(play.chapterId.toLong())
            item.setUpdateProgress(true)
            item.setSavePath(file.absolutePath)
            item.setCourseId(courseId.toLong())
            fillDownloadItem(item, play, data)
            downloadItem = item
            downloadItem!!.setListener(null)
            downloadItem!!.setListener(createDownloadListener(caLayuot, downloadItem!!))
        }
        // Registered after the lookup, so every tap goes through onDownloadOnClick's VIP and state
        // checks.
        caLayuot.setOnClickListener {
            onDownloadOnClick(data, courseId)
        }
        // Only the portrait spinner is made visible here, but startLoadingAnimation picks the
        // animated view from isFullScreen. The spinner animation is cancelled again when access is
        // denied.
        coverViewImg.setOnClickListener {
            loadingView.visibility = View.VISIBLE
            startLoadingAnimation(loadingView, mFullloadingView)
            LogUtil.log("小明成长：封面图播放点击" + play.videoUrl)
            if (play.isFree == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else if (SpUtil.with(activity).getInt(AppSettings.vipKey) == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else if (play.isTry == 1) {
                checkNetworkAndPlay(activity, play.videoUrl)
            } else {
                cancelLoadingAnimators()
                showVipDialog(activity)
            }
        }
        // While hasStarted is true, this handler calls resumeVideo with no access check.
        stopPlayImage.setOnClickListener {
            LogUtil.log("小明成长：开始播放点击" + play.videoUrl)
            // The first tap goes through the access and network checks. Once playback has
            // started, taps only resume.
            if (!hasStarted) {
                LogUtil.log("小明成长：开始播放点击第一次")
                if (play.isFree == 1) {
                    checkNetworkAndPlay(activity, play.videoUrl)
                } else if (SpUtil.with(activity).getInt(AppSettings.vipKey) == 1) {
                    checkNetworkAndPlay(activity, play.videoUrl)
                } else if (play.isTry == 1) {
                    checkNetworkAndPlay(activity, play.videoUrl)
                } else {
                    showVipDialog(activity)
                }
            } else {
                resumeVideo()
            }
        }
    }

    /**
     * Every listener event just dismisses the dialog. Nothing else happens on confirm.
     */
    fun showVipDialog(activity: Activity) {
        var dialog = CourseDialog(activity, R.mipmap.icon_partner_invite_vip_illus_bg, "开通VIP会员", "才能继续学习后面精彩课程")
        dialog.show()
        dialog.setListener {
            dialog.dismiss()
        }
    }

    /**
     * Copies chapter fields onto the item, including a fixed type of 1 and a readState of 0. The
     * video URL goes into audioUrl, and that field's emptiness is what the download code checks.
     * playTime is narrowed to Int.
     */
    fun fillDownloadItem(item: DownloadItem, play: VideoChapterPlay, data: VideoChapterData) {
        item.setChapterId(play.chapterId)
        item.setSort(play.sort)
        item.setIsTry(play.isTry)
        item.setTitle(play.title)
        item.setType(1)
        item.setStudyTotal(data.courseStudyTotal)
        item.setReadState(0)
        item.setAudioUrl(play.videoUrl)
        item.setPlayTime(play.playTime.toInt())
        item.setVideoSize(play.videoSize)
    }

    /**
     * Saves the course row only when none existed at tap time, then always saves the item row. It
     * starts the transfer unless the item is already FINISH.
     */
    fun startDownload(result: DownInfoResult?) {
        if (downInfo == null) {
            dbUtil.saveDownInfo(result)
        }
        dbUtil.saveDownloadItem(downloadItem)
        if (downloadItem!!.state != DownState.FINISH) {
            downloadManager?.startDown(downloadItem)
        }
    }

    /**
     * Each callback updates downloadState and caLayuot's enabled state. onComplete and
     * updateProgress compare the item's chapterId with the current chapterId, so an item belonging
     * to another chapter does not mark this one as cached.
     */
    fun createDownloadListener(view: ImageView, item: DownloadItem): DownloadListener<DownloadItem> {
        return object : DownloadListener<DownloadItem>() {
            /**
             * Only the portrait button is re-enabled here. mFullDownload keeps whatever state it
             * had.
             */
            override fun onPause() {
                caLayuot.isEnabled = true
                LogUtil.log("小明视频下载：暂停")
                downloadState = 0
            }

            override fun onStart() {
                LogUtil.log("小明视频下载:开始下载")
                downloadState = 1
                caLayuot.isEnabled = false
            }

            override fun onStop() {
                caLayuot.isEnabled = true
                downloadState = 0
                LogUtil.log("小明视频下载：停止")
            }

            override fun onWait() {
                downloadState = 0
                LogUtil.log("小明视频下载：等待")
            }

            override fun onNext(t: DownloadItem) {
                LogUtil.log("小明视频下载：下载完成/文件地址->" + t.savePath)
            }

            /**
             * The download event is posted for every completed item, whether or not it belongs to
             * the current chapter.
             */
            override fun onComplete() {
                if (item.chapterId.toString() == chapterId) {
                    caLayuot.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    LogUtil.log("小明视频下载：下载结束")
                    caLayuot.isEnabled = false
                    mFullDownload.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
                    mFullDownload.isEnabled = false
                    isDownloaded = true
                    downloadState = 7
                }
                RxUtil.post(R.id.course_details_download_play_service_id.toString())
            }

            /**
             * Both buttons are disabled for progress on any item. downloadState becomes 1 only
             * when the item is the current chapter's, and 0 otherwise.
             */
            override fun updateProgress(readLength: Long, totalLength: Long, speed: Double, percent: Double) {
                if (item.chapterId.toString() == chapterId) {
                    downloadState = 1
                } else {
                    downloadState = 0
                }
                caLayuot.isEnabled = false
                mFullDownload.isEnabled = false
            }

            /**
             * Deletes the row for the failing item, so the next tap starts a fresh
             * download.
             */
            override fun onError(e: Throwable?) {
                LogUtil.log("小明视频下载：失败" + e)
                caLayuot.isEnabled = true
                dbUtil.deleteDownloadItem(item)
                downloadState = 0
            }
        }
    }

    /**
     * hasStarted is set only when startPlay runs. With the tip preference off,
     * playback starts on any network, even none. Type 2 asks for confirmation first, type 1 plays
     * directly, and any other value only shows a toast.
     */
    fun checkNetworkAndPlay(activity: Activity, url: String) {
        // When the tip preference reads false, this skips the network check and goes straight to
        // startPlay.
        if (!SpUtil.with(activity).getBoolean(AppSettings.mobileNetworkTipKey)) {
            startPlay(url)
        } else if (getNetworkType(activity) == 2) {
            var dialog = ConfirmDialog(activity, "当前网络环境为非wifi状态，确定要继续播放吗？")
            dialog.show()
            dialog.setListener(object : ConfirmDialogListener {
                override fun onConfirm() {
                    startPlay(url)
                    // Confirming once turns the tip preference off, so later calls reach startPlay
                    // without the dialog.
                    SpUtil.with(activity).putBoolean(AppSettings.mobileNetworkTipKey, false)
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        } else if (getNetworkType(activity) == 1) {
            startPlay(url)
        } else {
            // This toast is the only path on which hasStarted stays false, so the next play-button
            // tap runs the checks again.
            ToastUtil.show("请检查网络")
        }
    }

    /**
     * ObjectAnimator sets "progress" by name through reflection, so CircleProgressView needs a
     * matching float setter. Renaming it breaks the spinner without a compile error. Each second,
     * progress runs 0 to 100 over the first 750 ms, then 100 to 150 over the last 250 ms, and
     * repeats forever. Only the view for the current mode animates. Starting again cancels the
     * previous animators first.
     */
    fun startLoadingAnimation(view: CircleProgressView, fullView: CircleProgressView) {
        cancelLoadingAnimators()
        // Keyframe fractions 0, 0.75 and 1 map to progress values 0, 100 and 150.
        val keyframe = Keyframe.ofFloat(0f, 0f)
        val keyframe1 = Keyframe.ofFloat(0.75f, 100f)
        val keyframe2 = Keyframe.ofFloat(1f, 150f)
        if (isFullScreen) {
            fullLoadingAnimator = ObjectAnimator.ofPropertyValuesHolder(fullView,
                    PropertyValuesHolder.ofKeyframe("progress", keyframe, keyframe1, keyframe2))
            fullLoadingAnimator?.duration = 1000
            // A repeat count of -1 is ValueAnimator.INFINITE, so the animation runs until
            // cancelLoadingAnimators is called.
            fullLoadingAnimator?.repeatCount = -1
            fullLoadingAnimator?.start()
        } else {
            loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofKeyframe("progress", keyframe, keyframe1, keyframe2))
            loadingAnimator?.duration = 1000
            loadingAnimator?.repeatCount = -1
            loadingAnimator?.start()
        }
    }

    /**
     * Reads the course row first. If courseId is empty or the query throws, record is null and the
     * save path runs. The save path calls toLong on the empty string, throws
     * NumberFormatException, and the empty catch drops it, so nothing is stored. Otherwise the
     * code builds fresh CourseRecord and ChapterRecord objects with elapsedMillis and either saves
     * or updates them.
     */
    fun saveProgress(courseId: String, chapterId: String) {
        val db = DbDownUtil.getInstance()
        val record: CourseRecord? = if (courseId.length > 0) {
            try {
                db.queryCourseRecord(courseId.toLong())
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        try {
            if (record == null) {
                val course = CourseRecord()
                course.setId(courseId.toLong())
                course.setCourseId(courseId.toLong())
                db.saveCourseRecord(course)
                val chapter = ChapterRecord()
                chapter.setCourseId(courseId.toLong())
                chapter.setChapterId(chapterId.toLong())
                chapter.setPosition(elapsedMillis)
                db.saveChapterRecord(chapter)
            } else {
                val course = CourseRecord()
                course.setId(courseId.toLong())
                course.setCourseId(courseId.toLong())
                db.updateCourseRecord(course)
                val chapter = ChapterRecord()
                chapter.setCourseId(courseId.toLong())
                chapter.setChapterId(chapterId.toLong())
                chapter.setPosition(elapsedMillis)
                db.updateChapterRecord(chapter)
            }
        } catch (e: Exception) {
        }
    }
}
