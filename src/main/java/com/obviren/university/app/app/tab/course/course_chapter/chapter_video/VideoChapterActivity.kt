/*
 * Plays one chapter's video inside a course, moves the player between the portrait layout and a
 * landscape full-screen group, casts it to a TV, and handles like, collection, share and opinion
 * actions. Chapter detail is requested through mPresenter.requestChapterDetail and arrives in
 * onResponseVideoChapter. That method fills videoResult, chapterData and
 * AppConfig.chapterVideoList, then binds ui and the pager. The chapter switches made here from
 * list taps, the landscape controller and the end of a cast all go through onItemRefresh, which
 * checks access before requesting the new detail. Orientation requests from onFullScreen and the
 * controller arrive in onConfigurationChanged, which calls attachVideoView or
 * restorePortraitLayout and shares the state in isFull, isLockStatus and isFrsitFull. Events from
 * other screens come in over RxUtil subscriptions held in JMdisposables, and viewing behavior is
 * reported through mPresenter.onPointCourse when the page is left or the chapter changes.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mobstat.StatService
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.pili.pldroid.player.widget.PLVideoView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.ToastUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.cast_screen.CastScreenDialog
import com.obviren.university.app.app.cast_screen.DismissListener
import com.obviren.university.app.app.cast_screen.PlayerListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter.AdapterChapterVideo
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaExtraMap
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.ChapterMediaListener
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.CenterLayoutManager
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.full_adapter.ChapterVideoDelegate
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.full_adapter.ShareItemDelegate
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.app.tab.course.course_opinion.CourseOpinionActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.DrawPlayBarBean
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.request.base_point.videoContentResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.view.seekbar.MySeekBar
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

import app.screen.ScreenState
import io.reactivex.disposables.CompositeDisposable
import app.api.BehaviorRequest
import app.json.parseObject
import app.json.toJsonString

import java.util.Locale
import kotlin.jvm.internal.Ref

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * The activity is its own View.OnTouchListener through onTouch, which initFullScreen installs on
 * mLandscapeMC.
 */
@Suppress("NAME_SHADOWING")
class VideoChapterActivity : BaseJMActivity<VideoChapterContract.View, VideoChapterContract.Presenter>() ,VideoChapterContract.View , View.OnTouchListener{

    /**
     * Set by the landscape controller's onShare before onShareDialog. onResponseShare reads it to
     * choose the side share panel over ShareDialogActivity, and onRightShare clears it.
     */
    var isShareFull = false
    /**
     * True while the texture view sits in mFullScreenGroup. attachVideoView sets it and
     * restorePortraitLayout clears it. onFullScreen, onResume, the cast dialog dismissal and
     * onResponseVideoChapter read it to choose landscape handling.
     */
    var isFull = false
    /**
     * True while the landscape orientation lock is on. onConfigurationChanged then leaves a
     * landscape layout as it is.
     */
    var isLockStatus = false
    /**
     * List index of the chapter picked through onItemRefresh. onBindViewPage copies it into
     * result.data.pos when it posts a non-refresh update.
     */
    var listPos = 0
    /**
     * Only attachVideoView sets this field and mediaController, so restorePortraitLayout has
     * nothing to put back until the first full-screen move.
     */
    private var videoView : PLVideoTextureView? = null
    private var mediaController : MyMediaController? = null
    /**
     * Portrait container the texture view was taken from, kept so restorePortraitLayout can add
     * the view back.
     */
    private var videoParent : ViewGroup? = null
    /**
     * Set in onPause to record whether playback was running, and consumed once by onResume to
     * restart it.
     */
    private var resumePlayback :Boolean = false
    /**
     * Set by onItemRefresh. The next successful onResponseVideoChapter then sends the report held
     * in topicResult for the previous chapter and clears this flag.
     */
    var isItemRefresh = false
    /**
     * Latest cast position and duration from VideoScreenTime events. mProgressChangeListener uses
     * the duration to build its label while the user drags.
     */
    var exitScreenPostion: Float=0f
    var exitScreenDuration: Float=0f
    /**
     * Last chapter detail from onResponseVideoChapter. While it is null, onItemRefresh requests
     * nothing and onRightDis builds no list.
     */
    var chapterData :VideoChapterData? = null
    /**
     * Counters shown by onRefreshBottom. They are loaded from commonInfo and moved by one on each
     * successful like or collection response.
     */
    var commentNum :Int = 0
    var collectionNum :Int = 0
    var likeNum :Int = 0
    /**
     * Adapter of the landscape chapter list, rebuilt on every call to onRightDis.
     */
    var adapterML: DiffRecyclerAdapter<VideoChapterPlay>? = null

    /**
     * AppConfig.opinionCommentList is cleared before the opinion screen opens with chapter_id as
     * key1 and course_id as key2.
     */
    private fun openOpinion(view: View) {
        LogUtil.logInfo("见解纯视频章节courseId:$course_id--$chapter_id")
        AppConfig.opinionCommentList.clear()
        startActivity<CourseOpinionActivity>(ZDActivity.key1 to chapter_id.toString(), ZDActivity.key2 to course_id.toString())
    }

    /**
     * A non-empty stored token counts as logged in. isLike then picks unlike or like, and the
     * answer arrives in onResposneChapterUnLike or onResponseChapterLike. With no token the
     * auto-login flow opens instead.
     */
    private fun toggleLike(view: View) {
        if(createDialogBuilder(this@VideoChapterActivity).getString(StorageKeys.token).isNotEmpty()){
            if(isLike){
                this@VideoChapterActivity.mPresenter.onRequestChapterUnLike(chapter_id.toString())
            }else{
                this@VideoChapterActivity.mPresenter.onRequestChapterLike(chapter_id.toString())
            }
        }else{
           onGetAutoLoginConfigActivity()
        }
    }
    private fun onCollectionClick(v: View) {
        onCollectionAC()
    }
    /**
     * Set when onFullScreen requests landscape from the portrait layout. The next
     * onConfigurationChanged clears it and delays its orientation reset by 1500 ms instead of
     * applying the reset at once.
     */
    var isFrsitFull = false
    /**
     * The cast bar's play and pause controls and their full-screen counterparts all route to
     * onExitScreenPlayPaus.
     */
    private fun onPlayPauseBarClick(v: View) {
        onExitScreenPlayPaus()
    }

    private fun onPlayPauseTopClick(v: View) {
        onExitScreenPlayPaus()
    }

    private fun onPlayPauseCenterClick(v: View) {
        onExitScreenPlayPaus()
    }

    /**
     * Both cast-bar back buttons route to onFullScreen.
     */
    private fun onFullScreenBarClick(v: View) {
        onFullScreen()
    }

    private fun onFullScreenButtonClick(v: View) {
        onFullScreen()
    }

    /**
     * Requesting portrait leads to onConfigurationChanged, which moves the player back with
     * restorePortraitLayout.
     */
    private fun onPortraitButtonClick(v: View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun onPortraitLabelClick(v:View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun onBackClick(v: View) {
        onBack()
    }
    /**
     * True between onPause and onResume. While it is set, onItemRefresh ignores chapter switches
     * and onBindViewPage skips ui.castScreen.
     */
    var isPause = false
    /**
     * Moves the shared texture view out of its portrait parent into mFullScreenGroup and gives it
     * the landscape controller. A null view is ignored. isFull guards the move: once the view
     * already sits in mFullScreenGroup, a repeat call only rebinds the aspect ratio, controller and
     * loading view.
     */
    private fun attachVideoView(
        videoView: PLVideoTextureView?,
        controller: MyMediaController
    ) {
        // Without a view nothing is stored, so the portrait controller and saved parent stay as
        // they were.
        if (videoView == null)
            return
        this.videoView = videoView
        this.mediaController = controller
        // The landscape controller is shown for 4000 ms on every call, whether or not the view
        // moves.
        ui.mLandscapeMC.showWithTimeout(4000)
        if (isFull) {
            LogUtil.logInfo("全屏后，不需要在重新配置全屏布局")
            this.videoView?.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT)
            ui.mLandscapeMC.setAnchorView(this.videoView)
            this.videoView?.setMediaController(ui.mLandscapeMC)
            this.videoView?.setBufferingIndicator(ui.mFullloadingView)
        } else {
            this.isFull = true
            // The cast to ViewGroup requires the view to have a parent. removeAllViews empties the
            // whole portrait container, and restorePortraitLayout later adds back only the video.
            val parent = this.videoView?.parent as ViewGroup
            parent.removeAllViews()

            // The portrait layout is hidden before the group that now holds the video is made
            // visible.
            ui.constraintLayout.visibility = View.GONE
            this.videoParent = parent
            ui.mFullScreenGroup.addView(this.videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            })
            ui.mFullScreenGroup.visibility = View.VISIBLE
            this.videoView?.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT)
            this.videoView?.setMediaController(ui.mLandscapeMC)
            this.videoView?.setBufferingIndicator(ui.mFullloadingView)
        }

        // The landscape collection icon reflects isCollection at the moment of the call. The
        // collection responses update it again afterwards.
        if (isCollection) {
            ui.mFullCollection.setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
        } else {
            ui.mFullCollection.setImageResource(R.mipmap.icon_video_chapter_collection)
        }
        // Each call replaces the landscape controller's listener with this new object.
        ui.mLandscapeMC.controlListener = object : ChapterMediaListener {
            override fun onFinish() {
                // The controller's onFinish callback opens the cast flow through onCaseTv.
                onCaseTv()
            }

            override fun onPlay() {
                //切换到上一章节
                var index: VideoChapterPlay? = null
                // onPlay looks for the entry before the current one, matching on
                // videoResult.chapterId. The loop never stops early, so with duplicate ids the
                // last match decides, and a match at index 0 yields null.
                if (AppConfig.chapterVideoList.isNotEmpty()) {
                    AppConfig.chapterVideoList.forEachIndexed { index2, videoChapterContent ->
                        if (videoResult.chapterId == videoChapterContent.chapterId) {
                            if (index2 > 0) {
                                index = AppConfig.chapterVideoList[index2 - 1]
                                // isPos stores the list index: with the current chapter at index
                                // 3, the entry at 2 is chosen and gets position 2, which later
                                // becomes listPos.
                                index?.isPos = index2 - 1
                            } else {
                                index = null
                            }
                        }
                    }
                }
                // The switch goes through onItemRefresh with isRefresh false, so access is checked
                // before the new detail is requested.
                if (index != null) {
                    onItemRefresh(VideoChapterId(index!!.chapterId,false,index!!,index!!.isPos))
                } else {
                    ToastUtil.showToast(this@VideoChapterActivity, "没有上一节")
                }
            }

            override fun onPause() {
                //切换到下一章节
                var index: VideoChapterPlay? = null
                // onPause is the mirror case: it takes the entry after the current one and yields
                // null when the current chapter is last. With ids 5, 8, 9 and current 8, index
                // becomes chapter 9 with isPos 2.
                if (AppConfig.chapterVideoList.isNotEmpty()) {
                    AppConfig.chapterVideoList.forEachIndexed { index2, videoChapterContent ->
                        if (videoResult.chapterId == videoChapterContent.chapterId) {
                            if (index2 < AppConfig.chapterVideoList.size - 1) {
                                index = AppConfig.chapterVideoList[index2 + 1]
                                index?.isPos = index2 + 1
                            } else {
                                index = null
                            }
                        }
                    }
                }
                if (index != null) {
                    onItemRefresh(VideoChapterId(index!!.chapterId,false,index!!,index!!.isPos))
                } else {
                    ToastUtil.showToast(this@VideoChapterActivity, "没有下一节")
                }
            }

            // onStop opens the side chapter list through onRightDis.
            override fun onStop() {
                onRightDis()
            }

            override fun onNext() {
                // This starts recording a progress drag. ui.recording is cleared, and a new
                // DrawPlayBarBean gets startedAt in whole seconds from elapsedMillis, so 65400
                // becomes "65". optionedAt is the wall-clock time in milliseconds.
                LogUtil.logInfo("全屏拖动进度条")
                ui.recording = false
                LogUtil.logInfo("小明成长埋点：拖动进度条")
                ui.drawPlayBar =  DrawPlayBarBean()
                val currentTimeValue = ui.elapsedMillis.div(1000)
                ui.drawPlayBar.startedAt = currentTimeValue.toString()
                ui.drawPlayBar.optionedAt = System.currentTimeMillis().toString()
            }

            override fun onPrevious() {
                // The drag record ends when ui.recording is set back to true.
                ui.recording = true
                LogUtil.logInfo("小明成长埋点：停止拖动")
            }

            override fun setFullScreen(fullScreen: Boolean) {
                // Unlocking requests UNSPECIFIED, so the sensor and the system settings decide
                // orientation again.
                isLockStatus = fullScreen
                if (isLockStatus) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }

            override fun onCollection() {
                onCollectionAC()
            }

            override fun onDownload() {//全屏下载
                // Download needs the loaded chapterData. Before the first detail response, the tap
                // does nothing.
                if (chapterData != null) {
                    ui.onDownloadOnClick(chapterData!!,chapterData?.courseId.toString(),this@VideoChapterActivity)
                }
            }
            override fun onShare() {//全屏分享
                // isShareFull makes onResponseShare show the side share panel rather than the
                // share activity.
                isShareFull = true
                onShareDialog()
            }

        }

        LogUtil.logInfo("小明成长：横屏充满")
        // Display rotation values 0 to 3 are the Surface rotations of 0, 90, 180 and 270 degrees.
        // This branch only logs them.
        when(windowManager.defaultDisplay.rotation){
            0->LogUtil.logInfo("小明成长：横屏充满0du")
            1->LogUtil.logInfo("小明成长：横屏充满90du")
            2->LogUtil.logInfo("小明成长：横屏充满180du")
            3->LogUtil.logInfo("小明成长：横屏充满270du")
        }
    }

    /**
     * Reverses attachVideoView. The portrait controller is shown for 4000 ms and isFull is cleared
     * even when no view was ever moved; only after that does the method return early for a null
     * videoView.
     */
    private fun restorePortraitLayout() {
        ui.myPlMediaController.showWithTimeout(4000)
        isFull = false
        if (videoView == null)
            return


        // The full-screen group is emptied before the view is added back, because a view can have
        // only one parent and addView would throw IllegalStateException while the group still held
        // it.
        ui.mFullScreenGroup.visibility = View.GONE
        ui.mFullScreenGroup.removeAllViews()
        ui.constraintLayout.visibility = View.VISIBLE
        videoView?.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT)
        // Index -1 appends the view as the last child of the saved parent. mediaController is the
        // portrait controller saved by attachVideoView.
        videoParent?.addView(videoView, -1)
        videoView?.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)

        LogUtil.logInfo("小明成长：竖屏")
    }

    /**
     * Both reload handlers show the loading dialog and request the current chapter_id again.
     * reloadOnClick is bound to the empty-data view and reloadFromError to the error layout.
     */
    private fun reloadOnClick(v: View) {
        LoadingDialogUtil.showLoading(this)
        mPresenter.requestChapterDetail("$chapter_id")
    }

    private fun reloadFromError(view: View) {
        LoadingDialogUtil.showLoading(this)
        mPresenter.requestChapterDetail("$chapter_id")

    }
    /**
     * A handler that does nothing. Registering it adds one more String subscription to
     * JMdisposables.
     */
    private val onRxDoMainRegister2: (String)->Unit = { }
    /**
     * Every subscription goes into JMdisposables, which onDestroy disposes. onCreate calls this
     * once after ui exists; a second call would register duplicate handlers.
     */
    private fun registerRxListeners() {
        RxUtil.register(String::class.java, JMdisposables) {
            // Only the single String value below reacts, by opening the auto-login flow; all other
            // strings are ignored.
            when(it){
                // 触发自动登录
                "2131362391"->onGetAutoLoginConfigActivity()
            }
        }
        RxUtil.register(String::class.java, JMdisposables, onRxDoMainRegister2)
        RxUtil.register(AdapterChapterVideo.ViewHolder.MedieViewIslistener::class.java,JMdisposables) {
            // Playback is paused only when needBackstagePlay is non-null and isCurVideoPlaying is
            // true.
            if (it.needBackstagePlay != null && it.isCurVideoPlaying) {
                ui.videoPause()
                LogUtil.logInfo("播放器：：2暂停视频播放，失去音频焦点")
            }
        }
        // These are playback commands posted over RxUtil. Each branch sets the cover mask and play
        // icon to match before it calls ui.
        RxUtil.register(PlayEnum::class.java,JMdisposables) {
            when (it) {
                PlayEnum.STARTVIDEO -> {//开始播放
                    LogUtil.logInfo("小明成长：自动播放")
                    ui.castScreen(this@VideoChapterActivity)
                }
                PlayEnum.PAUSEVIDEO -> {
                    ui.stopPlayImage.visibility = View.VISIBLE//播放暂停显示蒙层
                    ui.playImg.setImageResource(R.mipmap.icon_video_chapter_play)
                    LogUtil.logInfo("小明成长-----------：视频播放暂停RX")
                    ui.videoPause()
                }
                PlayEnum.RESTARTVIDEO -> {//播放视频
                    ui.stopPlayImage.visibility = View.GONE
                    ui.playImg.setImageResource(R.mipmap.icon_video_chapter_paus)
                    ui.videoRestart()
                }
                PlayEnum.STOPVIDEO -> {
                    ui.stopPlayImage.visibility = View.VISIBLE
                    ui.videoStop()
                }
                PlayEnum.ISPLAY -> {
                    // ISPLAY is a query, so the answer goes out as a new posted event rather than
                    // a return value.
                    RxUtil.post(AdapterChapterVideo.ViewHolder.MedieViewIslistener(
                            ui.isPlaying(),
                            ui.isBackstagePlay()))
                }
                else -> {}
            }
        }

        // List taps post a VideoChapterId, and the handler is the same onItemRefresh that the
        // landscape controller uses.
        RxUtil.register(VideoChapterId::class.java,JMdisposables) {//视频点击刷新
            onItemRefresh(it)
        }

        RxUtil.register(VideoScreenTime::class.java,JMdisposables) {//投屏进度更新
            LogUtil.logInfo("小明投屏：进度更新")
            // Both cast seek bars take their max and progress from the same event. The values are
            // also kept for mProgressChangeListener.
            ui.exitScreenSeekBar.setMax(it.duration.toFloat())

            ui.exitScreenSeekBar.setProgress(it.position.toFloat())


            ui.fullExitScreenSeekBar.setMax(it.duration.toFloat())

            ui.fullExitScreenSeekBar.setProgress(it.position.toFloat())
            exitScreenPostion = it.position.toFloat()
            exitScreenDuration = it.duration.toFloat()
            // The label reads position/duration, with each part formatted by formatDuration.
            val exitScreenText = StringBuilder().append("").append(it.position.toInt().formatDuration())
                    .append("/").append(it.duration.toInt().formatDuration()).toString()
            ui.exitScreenSeekBar.setProgressText(exitScreenText)
            ui.fullExitScreenSeekBar.setProgressText(exitScreenText)
        }
        RxUtil.register(ScreenState::class.java,JMdisposables) {
            when (it.state) {
                PlayerListener.PlayerCodes.start ->{
                    LogUtil.logInfo("小明投屏activity：链接成功")
                    LogUtil.logInfo(("小明投屏activity：前进前${ui.elapsedMillis}"))
                    // Casting starts from the local position in whole seconds, so an elapsedMillis
                    // of 125700 gives 125.
                    val currentTimeValue = ui.elapsedMillis.div(1000)
                    LogUtil.logInfo(("小明投屏activity：前进$currentTimeValue"))
                    // AppConfig.lastSearchText holds the id of the chapter being cast, and every
                    // cast-ending path in this class empties it.
                    AppConfig.lastSearchText = videoResult.chapterId.toString()
                    CastManager.getInstanceOrNull()?.play(videoResult.videoUrl,currentTimeValue.toInt())
                    //投屏中蒙层
                    ui.exitScreen.visibility = View.VISIBLE
                    ui.fullExitScreen.visibility = View.VISIBLE
                    ui.mFullTvStartLayout.visibility = View.GONE
                    ui.stopPlayImage.visibility = View.GONE
                    ui.caseScreenImg.visibility = View.GONE
                    ui.coverViewImg.visibility = View.GONE
                }
                PlayerListener.PlayerCodes.pause -> LogUtil.logInfo("小明投屏activity：关闭连接")
                PlayerListener.PlayerCodes.stop -> LogUtil.logInfo("小明投屏activity：链接失败")
                PlayerListener.PlayerCodes.loading -> LogUtil.logInfo("小明投屏activity：开始播放")
                PlayerListener.PlayerCodes.seekComplete -> LogUtil.logInfo("小明投屏activity：当前进度")
                PlayerListener.PlayerCodes.infoCode -> LogUtil.logInfo("小明投屏activity：停止播放")
                // This code moves casting on to the next chapter in AppConfig.chapterVideoList.
                // When the current chapter is last or not found, nothing is loaded.
                PlayerListener.PlayerCodes.error -> {
                    LogUtil.logInfo("小明投屏activity：播放完成")
                    //播放完成后切换到下一章节
                    var re: VideoChapterPlay = VideoChapterPlay()
                    // re starts as an empty VideoChapterPlay and hasNext guards its use. This
                    // search matches on chapter_id rather than videoResult. With ids 4, 7, 9 and
                    // chapter_id 7, re becomes chapter 9 with isPos 2.
                    var hasNext = false
                    if (AppConfig.chapterVideoList.isNotEmpty()) {
                        AppConfig.chapterVideoList.forEachIndexed { index2, videoChapterContent ->
                            if (chapter_id == videoChapterContent.chapterId) {
                                if (index2 < AppConfig.chapterVideoList.size - 1) {
                                    re = AppConfig.chapterVideoList[index2+1]
                                    re.isPos = index2+1
                                    hasNext = true
                                }
                            }
                        }
                    }
                    if (!hasNext) {
                        AppConfig.lastSearchText = ""
                        return@register
                    }
                    // The next chapter is loaded before the access check. onItemRefresh resets the
                    // overlays, and the visibility set below runs after it, so these values are
                    // the ones that stay.
                    AppConfig.lastSearchText = re.chapterId.toString()
                    onItemRefresh(VideoChapterId(re.chapterId,false,re,re.isPos))
                    // Access decides whether casting goes on. Flag 0 always continues, and flags 1
                    // and 2 continue when bought or on trial. Otherwise flag 1 follows vipType:
                    // 1 continues, while -1, 0 and 2 show the purchase dialog and end the casting
                    // state. Flag 2 shows the purchase dialog.
                    when (re.courseFlag) {
                        0 -> {//订阅课程
                            ui.exitScreen.visibility = View.VISIBLE
                            ui.fullExitScreen.visibility = View.VISIBLE
                            ui.mFullTvStartLayout.visibility = View.GONE
                            ui.stopPlayImage.visibility = View.GONE
                            ui.caseScreenImg.visibility = View.GONE
                            ui.coverViewImg.visibility = View.GONE
                        }
                        1 -> {//增值课程
                            if (re.isBuy == 1 || re.isTry == 1) {//试听可以播放
                                ui.exitScreen.visibility = View.VISIBLE
                                ui.fullExitScreen.visibility = View.VISIBLE
                                ui.mFullTvStartLayout.visibility = View.GONE
                                ui.stopPlayImage.visibility = View.GONE
                                ui.caseScreenImg.visibility = View.GONE
                                ui.coverViewImg.visibility = View.GONE
                            } else {
                                when (createDialogBuilder(this@VideoChapterActivity).getInt(StorageKeys.vipType)) {
                                    -1, 0, 2 -> {
                                        ui.exitScreen.visibility = View.GONE
                                        ui.fullExitScreen.visibility = View.GONE
                                        ui.mFullTvStartLayout.visibility = View.VISIBLE
                                        ui.stopPlayImage.visibility = View.VISIBLE
                                        ui.caseScreenImg.visibility = View.VISIBLE
                                        ui.coverViewImg.visibility = View.VISIBLE
                                        ui.showPurchaseDialog(this@VideoChapterActivity, course_id.toString())
                                        AppConfig.lastSearchText = ""
                                    }//弹框立即购买
                                    1 -> {
                                        ui.exitScreen.visibility = View.VISIBLE
                                        ui.fullExitScreen.visibility = View.VISIBLE
                                        ui.mFullTvStartLayout.visibility = View.GONE
                                        ui.stopPlayImage.visibility = View.GONE
                                        ui.caseScreenImg.visibility = View.GONE
                                        ui.coverViewImg.visibility = View.GONE
                                    }//弹框自动试听
                                    else -> {}
                                }
                            }
                        }
                        2 -> {//订阅增值专栏
                            if (re.isBuy == 1 || re.isTry == 1) {//试听可以播放
                                ui.exitScreen.visibility = View.VISIBLE
                                ui.fullExitScreen.visibility = View.VISIBLE
                                ui.mFullTvStartLayout.visibility = View.GONE
                                ui.stopPlayImage.visibility = View.GONE
                                ui.caseScreenImg.visibility = View.GONE
                                ui.coverViewImg.visibility = View.GONE
                            } else {
                                ui.exitScreen.visibility = View.GONE
                                ui.fullExitScreen.visibility = View.GONE
                                ui.mFullTvStartLayout.visibility = View.VISIBLE
                                ui.stopPlayImage.visibility = View.VISIBLE
                                ui.caseScreenImg.visibility = View.VISIBLE
                                ui.coverViewImg.visibility = View.VISIBLE
                                ui.showPurchaseDialog(this@VideoChapterActivity, course_id.toString())
                                AppConfig.lastSearchText = ""
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Touches on the portrait frame toggle the portrait controller, and touches on the full-screen
     * group toggle the landscape one. Returning false leaves the event unconsumed, so the views'
     * own handling still runs.
     */
    private fun toggleControlsOnTouch(v: View?, event: MotionEvent?): Boolean {//点击显示或隐藏控制器
        if(v?.id==ui.framLayout.id){
            if (!ui.myPlMediaController.isShowing) {
                ui.myPlMediaController.toggleShow()
            } else {
                ui.myPlMediaController.hideController()
            }
        }
        if(v?.id==ui.mFullScreenGroup.id){
            if (!ui.mLandscapeMC.isShowing) {
                ui.mLandscapeMC.toggleShow()
            } else {
                ui.mLandscapeMC.hideController()
            }
        }

        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFullScreen() {//开启全屏播放初始化
        // The group starts hidden until attachVideoView shows it. Touches on the landscape
        // controller go to onTouch, which consumes only those on play_config_view.
        ui.mFullScreenGroup.visibility = View.GONE
        ui.mLandscapeMC.setOnTouchListener(this)
        // Back and zoom-out both request portrait, and the resulting configuration change restores
        // the layout. The stop mask restarts playback.
        ui.imageBTback_image_btn.setOnClickListener {
            onPortraitTapPrimary(it)
        }
        ui.imageBTmore_image_btn.setOnClickListener {
            hideMediaController(it)
        }
        ui.imageBTscreen_short_image.setOnClickListener {
        }
        ui.imageBTzoom_out_btn.setOnClickListener { onPortraitTapSecondary(it) }
        ui.stopPlayImage.setOnClickListener { onPlayToggleClick(it) }
    }
    /**
     * Nothing opens while videoUrl is empty, as it is before the first chapter response.
     * currentLength is the start position in seconds, narrowed to Int.
     */
    private fun showCastDialog(currentLength:Long){
        if(videoUrl.isNotEmpty()){
            val castScreenDialog = CastScreenDialog(this, videoUrl, currentLength.toInt())
            castScreenDialog.show()
            // On dismissal the system bars are hidden again in full screen, or restored to the
            // portrait style otherwise.
            castScreenDialog.dismissCallback = object :DismissListener{
                override fun onDismiss() {
                    if(isFull){
                        ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
                    }else{
                        ImmersionBar.with(this@VideoChapterActivity).hideBar(BarHide.FLAG_SHOW_BAR).
                            navigationBarColor(R.color.transparent).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
                    }
                }

            }
        }
    }

    /**
     * The dialog is wrapped in a Ref.ObjectRef and handed to VideoChapterPayDialogListener
     * together with the activity and courseId. The callback is set after show().
     */
    private fun showBuyDialog(courseId:String) {
        val topUpSuccessDialog = TopUpSuccessDialog(this, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
        topUpSuccessDialog.show()
        topUpSuccessDialog.callback = VideoChapterPayDialogListener(Ref.ObjectRef<TopUpSuccessDialog>().apply { element = topUpSuccessDialog }, this@VideoChapterActivity, courseId)
    }
    //播放时间格式化
    private fun formatTime(time: Long): String {
        // Milliseconds are truncated to whole seconds and then split. 3725000 gives 1 h, 2 min and
        // 5 s, shown as "01:02:05". 65000 has no hours and gives "01:05". Locale.US keeps the
        // digits ASCII.
        val totalSeconds = (time / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    private fun onPortraitTapPrimary(view:View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun hideMediaController(view:View) {
        ui.mLandscapeMC.hideController()
    }

    private fun onPortraitTapSecondary(view:View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun onPlayToggleClick(view:View) {
        ui.videoRestart()
    }
    /** 解锁屏幕方向 */
    private fun unlockOrientationDelayed(activity: VideoChapterActivity) {
        // Posted 1500 ms after the first portrait change that follows onFullScreen, so the forced
        // orientation is released after that delay rather than during the change.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        LogUtil.logInfo("小明成长：锁屏撒大声地撒大所大所多")
    }
    /** 按系统自动旋转设置决定屏幕方向 */
    private fun autoRotateDelayed(activity: VideoChapterActivity) {
        // A value of 1 for ACCELEROMETER_ROTATION means system auto-rotate is on, so orientation
        // is left to the sensor. Otherwise the screen stays in sensor landscape, which still
        // allows both landscape directions.
        if (Settings.System.getInt(activity.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION) == 1) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            LogUtil.logInfo("小明成长：当前锁定状态为跟随状态，跟随感应器")
        } else {
            LogUtil.logInfo("小明成长：当前锁定状态为锁定状态，无视感应器")
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
    /**
     * Restores the local cover and controls, disconnects and stops the cast session, and clears
     * AppConfig.lastSearchText.
     */
    private fun exitCastOnClick(view:View) {
        ToastHelper.showText("退出投屏")
        ui.exitScreen.visibility = View.GONE
        ui.fullExitScreen.visibility = View.GONE
        ui.mFullTvStartLayout.visibility = View.VISIBLE
        ui.stopPlayImage.visibility = View.VISIBLE
        ui.caseScreenImg.visibility = View.VISIBLE
        ui.coverViewImg.visibility = View.VISIBLE
        CastManager.getInstanceOrNull()?.disconnect2()
        CastManager.getInstanceOrNull()?.stop()
        AppConfig.lastSearchText = ""
    }
    private fun onCastPlayToggleClick(view: View) {
        onExitScreenPlayPaus()
    }
    /**
     * A lock (isLockStatus) only holds in landscape, where sensor landscape is requested again.
     * Portrait can only be reached while locked by an explicit request, so it clears the lock.
     * Otherwise the player is moved to match the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.logInfo("小明成长：屏幕方向控制111111")
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLockStatus = false
            if (isLockStatus) {
                LogUtil.logInfo("小明成长：锁屏状态不执行操作")
            } else {
                restorePortraitLayout()
                ImmersionBar.with(this@VideoChapterActivity).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.transparent)
                        .statusBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
                // After a first entry from onFullScreen, the reset to UNSPECIFIED is delayed 1500
                // ms through unlockOrientationDelayed. In every other case it is applied at once.
                if(!isFrsitFull){
                    this@VideoChapterActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }else{
                    isFrsitFull = false
                    Handler().postDelayed({
                        unlockOrientationDelayed(this@VideoChapterActivity)
                    }, 1500)
                }
            }

        } else {
            if (isLockStatus) {
                LogUtil.logInfo("小明成长：锁屏状态全屏也不不执行操作")
                this@VideoChapterActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                LogUtil.logInfo("小明成长：屏幕方向控制")
                // Landscape moves the player with attachVideoView and hides the system bars.
                // fitsSystemWindows(false) lets the layout reach under the bars.
                attachVideoView(ui.videoTextureView, ui.myPlMediaController)
                ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
                if(!isFrsitFull){
                    this@VideoChapterActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }else{
                    isFrsitFull = false
                    Handler().postDelayed({
                        autoRotateDelayed(this@VideoChapterActivity)
                    }, 1500)
                }

            }


        }
    }

    private fun onPortraitTapTertiary(view: View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    /**
     * Same as exitCastOnClick, except that exitScreen keeps its visibility.
     */
    private fun exitCastOnClickAlt(view: View) {
        ToastHelper.showText("退出投屏")
        ui.fullExitScreen.visibility = View.GONE
        ui.mFullTvStartLayout.visibility = View.VISIBLE
        ui.stopPlayImage.visibility = View.VISIBLE
        ui.caseScreenImg.visibility = View.VISIBLE
        ui.coverViewImg.visibility = View.VISIBLE
        CastManager.getInstanceOrNull()?.disconnect2()
        CastManager.getInstanceOrNull()?.stop()
        AppConfig.lastSearchText = ""
    }
    private fun onFullScreenTap(view: View) {
        onFullScreen()
    }
    private fun onFullScreenTapAlt(view: View) {
        onFullScreen()
    }
    lateinit var ui : VideoChapterUI<VideoChapterActivity>



    /**
     * Results are forwarded to UMShareAPI so the share SDK can finish its callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onAutoLoginConfig() {
        onGetAutoLoginConfigActivity()
    }

    /**
     * In full screen, back only requests portrait and the page stays open. Otherwise the play
     * record is deleted, the timer is cancelled, and a type "5" report is sent before finish. That
     * report carries weight ui.tickCount and a JSON body of the pause and drag lists. onFinshBack
     * builds the same report.
     */
    override fun onBackPressed() {
        if(ui.mFullScreenGroup.visibility==View.VISIBLE){//全屏播放
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else{
            if (ui.listData != null) {
                ui.dbUtil.delete(ui.listData)
                ui.dbUtil.close()
                ui.listData = null
                ui.popWindow = null
            }
            ui.cancelTimer()
            videoContent = videoContentResult()
            videoContent.paused = ui.pausedList
            videoContent.dragPlayBar = ui.drawPlayBarList
            val params = topicParams()
            params.device_id = com.zd.university.library.getDeviceId()
            params.item_id = chapter_id.toString()
            params.behavior_type = "5"
            params.behavior_weight = ui.tickCount.toString()
            params.behavior_content = videoContent.toJsonString().toString()
            mPresenter.onPointCourse(params)
            finish()
        }
    }

    /**
     * A null result.data changes nothing. The first call creates the pager with two tabs, selects
     * one and starts playback of videoResult.videoUrl. Later calls keep the adapter and post the
     * new video content over RxUtil.
     */
    fun onBindViewPage(result:VideoChapterResult){//绑定导航栏

        val titles = mutableListOf<VPIndicatorBean>()
        titles.add(VPIndicatorBean("文稿", ""))

        titles.add(VPIndicatorBean("章节", ""))
        if(result.data!=null){
            if(adapter==null){
                adapter = VideoChapterPagerAdapter(supportFragmentManager,result.data!!, titles)
                ui.viewPage.setAdapter(adapter)
                ui.viewPage.setOffscreenPageLimit(2)
                ui.vpIndicator.setViewPager(ui.viewPage)

                ui.vpIndicator.setItemTextSize(16, 16)
                ui.vpIndicator.setItemTextColor(resources.getColor(R.color.color_black),resources.getColor(R.color.color_theme))
                ui.vpIndicator.setItemCount(titles.size)
                ui.vpIndicator.setTabItemTitles(titles)
                // Index 1 selects the second title, the chapter list.
                ui.vpIndicator.setCurrentItem(1)
                ui.vpIndicator.setVisibleTabCount(2)
                ui.vpIndicator.setVisibility(View.VISIBLE)
                ui.mFullTvStartLayout.visibility = View.VISIBLE
                ui.controllerBottom.visibility = View.VISIBLE
                ui.playVideA(this,videoResult.videoUrl)
            }else{
                //替换播放地址
                LogUtil.logInfo("小明课程：数据绑定刷新")
                RxUtil.post(VideoChapterRxContent(result.data!!.video!!))
                // With isRefresh false, the whole data is posted as well, with pos taken from
                // listPos.
                if(!isRefresh){
                    LogUtil.logInfo("小明课程：数据绑定刷新刷新了item>>>>>>>>$listPos")
                    result.data?.pos = listPos
                    RxUtil.post(result.data)
                }
                // ui.castScreen is skipped while the activity is paused.
                if(!isPause){
                    ui.castScreen(this)
                    LogUtil.logInfo("小明课程：数据绑定刷新执行了播放STARTVIDEO>>>>>>>>")
                }
            }
        }

    }
    /**
     * Cast button. Local playback is paused and the cover shown before anything is decided. Flag 0
     * casts. Flag 1 casts when bought or on trial; otherwise vipType 1 casts, and -1, 0 and 2
     * show the purchase dialog. Flag 2 casts only when bought or on trial.
     */
    override fun onCaseTv() {//电视播放
        ui.videoPause()
        ui.exitScreen.visibility = View.GONE
        ui.fullExitScreen.visibility = View.GONE
        ui.caseScreenImg.visibility = View.VISIBLE
        ui.coverViewImg.visibility = View.VISIBLE
        // The position passed to the cast dialog is in whole seconds.
        val currentTimeValue = ui.elapsedMillis.div(1000)
        LogUtil.logInfo("小明成长:当前播放时长:$currentTimeValue")
        when (videoResult.courseFlag) {
            0 -> showCastDialog(currentTimeValue)
            1 -> {
                if (videoResult.isBuy != 1 && videoResult.isTry != 1) {
                    when (createDialogBuilder(this@VideoChapterActivity).getInt(StorageKeys.vipType)) {
                        -1, 0, 2 -> {
                            ui.showPurchaseDialog(this@VideoChapterActivity, course_id.toString())
                        }//弹框立即购买
                        1 -> {
                            showCastDialog(currentTimeValue)
                        }//弹框自动试听
                        else -> {}
                    }
                } else {
                    //直接播放
                    showCastDialog(currentTimeValue)
                }
            }
            2 -> {
                if (videoResult.isBuy == 1 || videoResult.isTry == 1) {
                    //直接播放
                    showCastDialog(currentTimeValue)
                } else {
                    ui.showPurchaseDialog(this@VideoChapterActivity, course_id.toString())
                }

            }
        }
    }

    /**
     * Loading is shown before the request. The add or close response later updates the count, the
     * icons and isCollection.
     */
    override fun onCollectionAC() {
        if(createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()){//登录收藏
            LoadingDialogUtil.showLoading(this)
            if(isCollection){
                mPresenter.onRequestCloseChapterCollection(chapter_id.toString())
            }else{
                mPresenter.onRequestAddChapterCollection(chapter_id.toString())
            }
        }else{//未登录跳转到登录
            onGetAutoLoginConfigActivity()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this@VideoChapterActivity).navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
        // ui has to be built and set as content before the title bars, listeners and findViewById
        // calls below, because all of them need its views.
        ui = VideoChapterUI(this@VideoChapterActivity)
        ui.setContentView(this@VideoChapterActivity)
        ui.exitScreenSeekBar.setOnProgressChangedListener(mProgressChangeListener)
        ui.fullExitScreenSeekBar.setOnProgressChangedListener(mProgressChangeListener)
        ui.constraintLayout.setVisibility(View.VISIBLE)
        ImmersionBar.setTitleBar(this@VideoChapterActivity,ui.toolbar)
        ImmersionBar.setTitleBar(this@VideoChapterActivity,ui.titleBar)
        ImmersionBar.setTitleBar(this@VideoChapterActivity,ui.recommendToolbar)
        ImmersionBar.setTitleBar(this@VideoChapterActivity,ui.exitScreenToolbar)
        // An extraMap JSON string takes priority and supplies the chapter and course ids, leaving
        // playLength null. Otherwise the ids come from key1 and key3, and the start position from
        // key2.
        extraMap = intent.getStringExtra("extraMap")
        if (extraMap != null) {
            extraMapResult = extraMap.toString().parseObject(ChapterMultiMediaExtraMap::class.java)
            chapter_id = extraMapResult!!.chapter_id.toInt()
            course_id = extraMapResult!!.course_id.toInt()

        } else {
            chapter_id = intent.getIntExtra(ZDActivity.key1, -1)
            course_id = intent.getIntExtra(ZDActivity.key3, 0)
            playLength = intent.getLongExtra(ZDActivity.key2, 0)
        }
        // chapter_id -1 means no id arrived, so no request is made.
        if (chapter_id != -1) {
            LoadingDialogUtil.showLoading(this)
            mPresenter.requestChapterDetail("$chapter_id")
        }



        StatService.onEvent(this@VideoChapterActivity, "course_detail", "视频课程", 1)

        // Both setup steps need ui to exist, so they run after it is set.
        initFullScreen()
        registerRxListeners()

        ui.exitScreenTv.setOnClickListener { exitCastOnClick(it) }
        ui.exitScreenleft.setOnClickListener { onCastPlayToggleClick(it) }
        ui.exitScreenLeftImg.setOnClickListener { onPlayPauseBarClick(it) }

        ui.fullexitScreenleft.setOnClickListener { onPlayPauseTopClick(it) }
        ui.fullexitScreenLeftImg.setOnClickListener { onPlayPauseCenterClick(it) }

        ui.exitScreenBack.setOnClickListener { onFullScreenBarClick(it) }
        ui.fullExitScreenBack.setOnClickListener { onFullScreenButtonClick(it) }

        ui.exitScreenRight.setOnClickListener { onPortraitButtonClick(it) }
        ui.fullexitScreenRight.setOnClickListener { onPortraitLabelClick(it) }
        ui.fullScreenImg.setOnClickListener { onBackClick(it) }
        ui.fullexitScreenRightImg.setOnClickListener { onPortraitTapTertiary(it) }
        ui.fullExitScreenTv.setOnClickListener { exitCastOnClickAlt(it) }
        ui.exitScreenRightImg.setOnClickListener { onFullScreenTap(it) }
        ui.recommendScreen.setOnClickListener { onFullScreenTapAlt(it) }
        findViewById<LinearLayout>(R.id.play_audio_opinion_layout).setOnClickListener { openOpinion(it) }
        findViewById<LinearLayout>(R.id.play_audio_like_layout).setOnClickListener { toggleLike(it) }
        findViewById<LinearLayout>(R.id.play_audio_collection_layout).setOnClickListener { onCollectionClick(it) }

        // The portrait frame and the full-screen group share onTouchListener, which tells them
        // apart by id.
        ui.framLayout.setOnTouchListener(onTouchListener)
        ui.mFullScreenGroup.setOnTouchListener(onTouchListener)

    }

    /**
     * Disposing JMdisposables ends every RxUtil subscription before the player is stopped and the
     * ui references are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        JMdisposables.dispose()
        ui.cancelTimer()
        ui.videoTextureView.stopPlayback()
        ui.videoStop()
        ui.popWindow = null
        ui.dialogView = null

    }
    /**
     * Toggles the cast. When it is paused, playback restarts from the local position in seconds,
     * not from exitScreenPostion; otherwise the cast is stopped. Only exitScreenLeftImg gets the
     * new icon.
     */
    fun onExitScreenPlayPaus(){
        if(CastManager.getInstanceOrNull()!!.isPlaybackPaused()){//暂停
            val currentTimeValue = ui.elapsedMillis.div(1000)
            CastManager.getInstanceOrNull()?.play(videoResult.videoUrl,currentTimeValue.toInt())
            ui.exitScreenLeftImg.setImageResource(R.mipmap.icon_video_chapter_paus)
        }else{//播放
            CastManager.getInstanceOrNull()?.stop()
            ui.exitScreenLeftImg.setImageResource(R.mipmap.icon_video_chapter_s_play)
        }
    }

    /**
     * Builds the same type "5" report as onBackPressed, then leaves through onBack.
     */
    override fun onFinshBack() {
        if (ui.listData != null) {
            ui.dbUtil.delete(ui.listData)
            ui.dbUtil.close()
            ui.listData = null
            ui.popWindow = null
        }
        ui.cancelTimer()
        videoContent = videoContentResult()
        videoContent.paused = ui.pausedList
        videoContent.dragPlayBar = ui.drawPlayBarList
        val params = topicParams()
        params.device_id = com.zd.university.library.getDeviceId()
        params.item_id = chapter_id.toString()
        params.behavior_type = "5"
        params.behavior_weight = ui.tickCount.toString()
        params.behavior_content = videoContent.toJsonString().toString()
        mPresenter.onPointCourse(params)
        onBack()
    }

    /**
     * When already full, the view is attached again and the bars hidden again;
     * onResponseVideoChapter relies on this after loading a new chapter. Otherwise only an
     * orientation is requested, and the move happens in onConfigurationChanged. isFrsitFull marks
     * a landscape request made from portrait.
     */
    fun onFullScreen(){
        if (isFull) {
            LogUtil.logInfo("全屏状态，切换重新执行一遍全屏状态______直接全屏处理")
            attachVideoView(ui.videoTextureView, ui.myPlMediaController)
            ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
        } else {
            if(ui.mFullScreenGroup.visibility!=View.VISIBLE){
                isFrsitFull = true
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }else{
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        LogUtil.logInfo("小明成长：全屏接口")
    }

    /**
     * Switches are dropped while paused. The report for the chapter being left is built into
     * topicResult before chapter_id changes. It is sent only by the next successful
     * onResponseVideoChapter.
     */
    fun onItemRefresh(data: VideoChapterId) {
        if(!isPause){
            listPos = data.position
            LogUtil.logInfo("小明成长：item单机刷新事件>>>>>>>>>>>")
            isItemRefresh = true
            videoContent = videoContentResult()
            videoContent.paused = ui.pausedList
            //拖动播放条的时间范围。
            videoContent.dragPlayBar = ui.drawPlayBarList
            topicResult = topicParams()
            topicResult.device_id = com.zd.university.library.getDeviceId()
            topicResult.item_id = chapter_id.toString()
            topicResult.behavior_type = "5"
            topicResult.behavior_weight = ui.tickCount.toString()
            topicResult.behavior_content = videoContent.toJsonString().toString()
            // From here on chapter_id names the new chapter, even when access is denied below and
            // no detail is requested.
            chapter_id = data.chapterId
            isRefresh = data.isRefresh
            playLength = 0
            //关闭之前的视频
            ui.videoStop()
            ui.setBackstagePlay(false)
            //控制权限
            if (chapterData != null) {

                // Flag 0 loads. Flags 1 and 2 load when bought or on trial. Otherwise flag 1 loads
                // for vipType 1 and calls showBuyDialog for -1, 0 and 2, while flag 2 calls
                // showBuyDialog. Any other flag requests nothing.
                when (data.result!!.courseFlag) {
                    0 -> mPresenter.requestChapterDetail(chapter_id.toString())
                    1 ->{//增值
                        if(data.result!!.isBuy==1||data.result!!.isTry==1){
                            mPresenter.requestChapterDetail(chapter_id.toString())
                        }else{
                            when (createDialogBuilder(this@VideoChapterActivity).getInt(StorageKeys.vipType)) {
                                -1, 0, 2 -> showBuyDialog(chapterData?.courseId.toString())//弹框立即购买
                                1 -> mPresenter.requestChapterDetail(chapter_id.toString())//弹框自动试听
                                else -> {}
                            }
                        }
                    }
                    2 -> {//增值专栏
                        if(data.result!!.isBuy==1||data.result!!.isTry==1){
                            mPresenter.requestChapterDetail(chapter_id.toString())
                        }else{
                            //弹框立即购买
                            showBuyDialog(chapterData?.courseId.toString())
                        }
                    }
                }

            }
            // Every switch that gets past the pause check puts the overlays back into the
            // non-casting state.
            ui.currentPlay = null
            ui.exitScreen.visibility = View.GONE
            ui.fullExitScreen.visibility = View.GONE
            ui.mFullTvStartLayout.visibility = View.VISIBLE
            ui.stopPlayImage.visibility = View.VISIBLE
            ui.caseScreenImg.visibility = View.VISIBLE
            ui.coverViewImg.visibility = View.VISIBLE
        }
    }

    /**
     * FLAG_KEEP_SCREEN_ON is cleared so the screen may sleep, and onResume adds it back.
     * resumePlayback records whether playback was running so onResume can restart it.
     */
    override fun onPause() {
        super.onPause()
        isPause = true
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.logInfo("小明成长：视频章节onPause" + ui.isBackstagePlay() + "--" + ui.isPlaying())
        if (ui.isBackstagePlay()) {
            resumePlayback = ui.isPlaying()
            if (resumePlayback) {
                ui.videoPause()
            } else {
                ui.videoStop()
            }
        } else if (ui.isPlaying()) {
            resumePlayback = ui.isPlaying()
            if (resumePlayback) {
                LogUtil.logInfo("小明成长-----------：视频播放暂停")
                ui.videoPause()
            } else {
                ui.videoStop()
            }
        }
    }

    /**
     * Report responses are ignored.
     */
    override fun onPointCourseResult(result: SMResult) {

    }
    /**
     * Sends a behavior report directly through request rather than mPresenter, with the weight
     * fixed at "1". onRightShare passes the channel name as content and type "3".
     */
    fun onPointTopicParams(request: RequestManager, behavior_content:String, id:String, behavior_type:String, i:Int) {
        val params = topicParams()
        params.device_id = com.zd.university.library.getDeviceId()
        params.item_id = id
        params.behavior_type = behavior_type
        params.behavior_weight = "1"
        params.behavior_content = behavior_content
        request.send(HttpType.POST,
                BehaviorRequest().reportBehavior(params),
                SMResult::class.java, ResponseCallback())
    }

    /**
     * A count of 0 shows the label text instead of a number. Any other value is shown as its
     * number.
     */
    fun onRefreshBottom(){
        if(likeNum==0){
            findViewById<TextView>(R.id.play_audio_like_tv).text = "喜欢"
        }else{
            findViewById<TextView>(R.id.play_audio_like_tv).text = likeNum.toString()
        }
        if(collectionNum==0){
            findViewById<TextView>(R.id.play_audio_collection_tv).text = "收藏"
        }else{
            findViewById<TextView>(R.id.play_audio_collection_tv).text = collectionNum.toString()
        }
        if(commentNum==0){
            findViewById<TextView>(R.id.play_audio_comment_tv).text = "见解"
        }else{
            findViewById<TextView>(R.id.play_audio_comment_tv).text = commentNum.toString()
        }
    }
    /**
     * Only code 1 changes the count and the icons. The message toast and the type "4" behavior
     * report follow in every case.
     */
    override fun onResponseAddChapterCollection(result: SMResult) {
        if(result.code == 1){
            collectionNum ++
            onRefreshBottom()
            ui.collectionImg.setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
            ui.mFullCollection.setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
            //底部状态栏均更新收藏图片、收藏状态开关
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
            isCollection = true
        }
        ToastHelper.showText(result.message)
        val params = topicParams()
        params.device_id = com.zd.university.library.getDeviceId()
        params.item_id = chapter_id.toString()
        params.behavior_type = "4"
        params.behavior_weight = ""
        params.behavior_content = ""
        mPresenter.onPointCourse(params)
    }

    /**
     * Only code 1 sets isLike and raises likeNum.
     */
    override fun onResponseChapterLike(result: SMResult) {//喜欢点击回调
        if (result.code == 1) {
            isLike = true
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_great)
            likeNum ++
            onRefreshBottom()
        }
    }

    override fun onResponseCloseChapterCollection(result: SMResult) {
        if(result.code == 1){
            collectionNum --
            onRefreshBottom()
            ui.collectionImg.setImageResource(R.mipmap.icon_video_chapter_collection)
            ui.mFullCollection.setImageResource(R.mipmap.icon_video_chapter_collection)

            //底部状态栏均更新收藏图片、收藏状态开关
            findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
            isCollection = false
        }
        ToastHelper.showText(result.message)
    }

    /**
     * With isShareFull set, the side panel gets a copy whose point_id is chapter_id. Otherwise
     * ShareDialogActivity opens with the original result, key2 set to 2 and key3 set to false,
     * under request code 7.
     */
    override fun onResponseShare(result: CourseShareResult) {
        LoadingDialogUtil.dismissLoading()
        if(result.code==1&&result.data!=null){//填充分享数据

            val shareResult = CourseShareResult()
            shareResult.data = result.data
            shareResult.point_id  = chapter_id
            if(isShareFull){
                //全屏分享
                onRightShare(shareResult)
            }else{
                //第一步，点击按钮，弹框
                val intent = Intent(this, ShareDialogActivity::class.java)
                intent.putExtra(ZDActivity.key1, result)
                intent.putExtra(ZDActivity.key2, 2)
                intent.putExtra(ZDActivity.key3, false)
                startActivityForResult(intent, 7)
            }
        }else{
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponseVideoChapter(result: VideoChapterResult) {//章节接口回调

        if(result.code == 1){
            if(result.data!=null){
                // Any isCollection value other than 0 counts as collected.
                isCollection = result.data!!.isCollection!=0
                //收藏图片
                if(isCollection){
                    ui.collectionImg.setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
                    ui.mFullCollection.setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
                    findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_collection)
                }else{
                    ui.collectionImg.setImageResource(R.mipmap.icon_video_chapter_collection)
                    ui.mFullCollection.setImageResource(R.mipmap.icon_video_chapter_collection)
                    findViewById<ImageView>(R.id.play_audio_collection_img).setImageResource(R.mipmap.icon_opinion_dis_collection)
                }
                if (result.data!!.commonInfo != null) {
                    likeNum = result.data!!.commonInfo!!.likeNum
                    collectionNum = result.data!!.commonInfo!!.collectionNum
                    commentNum = result.data!!.commonInfo!!.commentNum
                    onRefreshBottom()
                }
                //找到当前播放的章节
                var current :VideoChapterPlay = VideoChapterPlay()
                // Entries whose chapterId equals chapter_id are marked isPlay. With no match,
                // current stays an empty VideoChapterPlay; with several matches, the last one
                // wins.
                result.data!!.video!!.playList.forEach {
                    if(chapter_id == it.chapterId){
                        it.isPlay = true
                        current = it
                    }
                }
                if(result.data!!.isLike==1){
                    isLike = true
                    findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_great)
                }else{
                    isLike= false
                    findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_dis_great)
                }
                //填充数据源
                videoUrl = current.videoUrl
                // videoResult and AppConfig.chapterVideoList must be set before onBindViewPage,
                // which starts playback from videoResult.videoUrl. The previous and next switches
                // also search that list.
                videoResult = current
                AppConfig.chapterVideoList = result.data!!.video!!.playList
                chapterData = result.data!!
                ui.playSeekBar.setProgressText(formatTime(0) + "/" + formatTime(0))
                ui.onBindView(current,result.data!!,this@VideoChapterActivity,playLength,RxPermissions(this@VideoChapterActivity),JMdisposables,isFull)
                onBindViewPage(result)
                // The report prepared by onItemRefresh for the chapter just left is sent now.
                if(isItemRefresh){
                    LogUtil.logInfo("小明成长：视频itemRefresh")
                    isItemRefresh = false
                    mPresenter.onPointCourse(topicResult)
                }
                // In full screen, onFullScreen attaches the texture view to the landscape group
                // again.
                if(isFull){
                    //重新执行全屏播放逻辑
                    LogUtil.logInfo("全屏状态，切换重新执行一遍全屏状态")
                    onFullScreen()
                }




            }else{
                ui.showDefaultView(R.mipmap.icon_default_none_course, result.message.toString())

                ui.iconView?.setOnClickListener{reloadOnClick(it)}
            }

        }else if(result.code == 48001){
            // Code 48001 closes the page. When AppConfig.isPaused was set, it is cleared and the
            // course details open for a non-zero course_id.
            ui.showDefaultView(R.mipmap.icon_default_no_cz, result.message)
            onBack()
            if(AppConfig.isPaused){
                AppConfig.isPaused = false
                if (course_id != 0) {
                    startActivity<CourseDetailsActivity>(ZDActivity.key1 to course_id)
                }
            }
        }else{
          // Other codes show the error layout, and a tap on it reloads the chapter.
          ui.goneLayout.visibility = View.VISIBLE
          ui.goneImg.visibility = View.VISIBLE
          ui.goneLayout.setOnClickListener { reloadFromError(it) }
          ToastHelper.showText(result.message)

        }
    }

    override fun onResposneChapterUnLike(result: SMResult) {
        if (result.code == 1) {
            isLike = false
            findViewById<ImageView>(R.id.play_audio_like_img).setImageResource(R.mipmap.icon_opinion_dis_great)
            likeNum --
            onRefreshBottom()
        }
    }
    /**
     * Playback restarts only when onPause paused running playback. In full screen the bars are
     * hidden again.
     */
    override fun onResume() {
        super.onResume()
        isPause  = false
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.logInfo("小明成长：视频章节onResume")
        if (resumePlayback) {//同一个页面返回刷新播放
            ui.videoRestart()
            ui.stopPlayImage.visibility = View.GONE
            resumePlayback = false
        }
        if(isFull){
            ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
        }

    }

    /**
     * pos starts at 1 and takes the sort of the last entry marked isPlay. The list scrolls to pos
     * - 1, so sort 3 scrolls to index 2. Each call makes a new CenterLayoutManager and adapter.
     * Item taps go to VideoChapterOnRightDis3 with the manager, the activity and the play list.
     */
    fun onRightDis() {
        ui.mRightRecyclerView.visibility = View.VISIBLE
        ui.mRightShareRecyclerview.visibility = View.GONE
        ui.mRightMaue.visibility = View.VISIBLE
        //初始化list
        if (chapterData != null) {
            var pos: Int = 1
            chapterData!!.video!!.playList.forEach {
                if (it.isPlay)
                    pos = it.sort
            }

            val linear= CenterLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            ui.mRightRecyclerView.layoutManager = linear
            adapterML = DiffRecyclerAdapter<VideoChapterPlay>(this@VideoChapterActivity,ChapterVideoDelegate())
                .bindRecyclerView(ui.mRightRecyclerView)
                .setDataList(chapterData!!.video!!.playList)
                    .setDiffCallback(VideoChapterPlayDiffCallback())

            linear.smoothScrollToPosition(ui.mRightRecyclerView, RecyclerView.State(),pos-1)
            adapterML?.setOnItemClick(VideoChapterOnRightDis3(Ref.ObjectRef<CenterLayoutManager>().apply { element = linear }, this@VideoChapterActivity, Ref.ObjectRef<List<VideoChapterPlay>>().apply { element = chapterData!!.video!!.playList }))
        }
    }

    override fun onDownload() {
    }

    /**
     * The five platform entries are laid out three per row, and the tapped position picks the
     * SHARE_MEDIA. Each share needs that client installed. Once a share starts, a type "3" report
     * names the channel.
     */
    fun onRightShare(param: CourseShareResult) {
        LogUtil.logInfo("全屏分享")
        ui.mRightRecyclerView.visibility = View.GONE
        ui.mRightShareRecyclerview.visibility = View.VISIBLE
        ui.mRightMaue.visibility = View.VISIBLE

        // Clearing isShareFull here makes the next share use ShareDialogActivity unless the
        // landscape controller sets the flag again.
        isShareFull = false
        val items = mutableListOf<ShareBean>()
        items.add(0, ShareBean(R.mipmap.icon_share_wechar, "微信好友"))
        items.add(1, ShareBean(R.mipmap.icon_share_wx_friends, "朋友圈"))
        items.add(2, ShareBean(R.mipmap.icon_share_qq, "QQ好友"))
        items.add(3, ShareBean(R.mipmap.icon_share_quezn, "QQ空间"))
        items.add(4, ShareBean(R.mipmap.icon_share_sina, "新浪微博"))
        //初始化list
        val linear= GridLayoutManager(this@VideoChapterActivity,3)
        ui.mRightShareRecyclerview.layoutManager = linear
        val shareBeanAdapter = DiffRecyclerAdapter<ShareBean>(this@VideoChapterActivity,ShareItemDelegate())
            .bindRecyclerView(ui.mRightShareRecyclerview)
            .setDataList(items)
            .setDiffCallback(ShareBeanDiffCallback())
        val itemListener: (View, ShareBean, Int) -> Unit = { itemView, data, position ->
            when (position) {
                0 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.WEIXIN)) {
                        onShareGo(SHARE_MEDIA.WEIXIN, param, this@VideoChapterActivity)
                        onPointTopicParams(request, "wechat", param.point_id.toString(), "3", 2)
                    } else {
                        ToastHelper.showText("请先安装微信客户端")
                    }
                }
                1 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        onShareGo(SHARE_MEDIA.WEIXIN_CIRCLE, param, this@VideoChapterActivity)
                        onPointTopicParams(request, "wechatTimeLine", param.point_id.toString(), "3", 2)
                    } else {
                        ToastHelper.showText("请先安装微信客户端")
                    }
                }
                2 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.QQ)) {
                        onShareGo(SHARE_MEDIA.QQ, param, this@VideoChapterActivity)
                        onPointTopicParams(request, "QQ", param.point_id.toString(), "3", 2)

                    } else {
                        ToastHelper.showText("请先安装QQ客户端")
                    }
                }
                3 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.QZONE)) {
                        onShareGo(SHARE_MEDIA.QZONE, param, this@VideoChapterActivity)
                        onPointTopicParams(request, "QQZone", param.point_id.toString(), "3", 2)

                    } else {
                        ToastHelper.showText("请先安装QQ客户端")
                    }
                }
                4 -> {
                    if (UMShareAPI.get(this@VideoChapterActivity).isInstall(this@VideoChapterActivity, SHARE_MEDIA.SINA)) {
                        onShareGo(SHARE_MEDIA.SINA, param, this@VideoChapterActivity)
                        onPointTopicParams(request, "sina", param.point_id.toString(), "3", 2)

                    } else {
                        ToastHelper.showText("请先安装新浪微博客户端")
                    }
                }
            }
        }
        shareBeanAdapter.setOnItemClick(itemListener)
    }
    /**
     * Requests share data for chapter_id, and the answer arrives in onResponseShare.
     */
    override fun onShareDialog() {
        mPresenter.requestChapterPlay(chapter_id)
    }

    /**
     * params.data must be present, and onResponseShare passes only results that have data. Every
     * callback except onStart also hides mRightMaue and hides the system bars again.
     */
    fun onShareGo(share_media: SHARE_MEDIA, params:CourseShareResult, activity: Activity) {
        val web = UMWeb(params.data!!.link.toString())
        web.title = params.data!!.title //标题
        web.setThumb(UMImage(activity, params.data!!.imgUrl))  //缩略图
        web.description = params.data!!.desc //描述
        ShareAction(activity).withMedia(web)
                .setPlatform(share_media)
                .setCallback(object:UMShareListener{
                    override fun onResult(p0: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ui.mRightMaue.visibility = View.GONE
                        ToastHelper.showText("分享成功")
                        ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
                    }

                    override fun onCancel(p0: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                        ui.mRightMaue.visibility = View.GONE
                        ToastHelper.showText("分享取消")
                        ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
                    }

                    override fun onError(p0: SHARE_MEDIA, p1: Throwable) {
                        LoadingDialogUtil.dismissLoading()
                        ui.mRightMaue.visibility = View.GONE
                        ToastHelper.showText("分享失败$p1")
                        ImmersionBar.with(this@VideoChapterActivity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
                    }

                    override fun onStart(p0: SHARE_MEDIA) {
                        LoadingDialogUtil.dismissLoading()
                    }

                })
                .share()
    }

    override fun onStart() {
        super.onStart()
        this.activityName = "VideoChapterActivity"
    }

    /**
     * The timer is cancelled on every stop. onBackPressed and onDestroy cancel it as well.
     */
    override fun onStop() {
        super.onStop()
        ui.cancelTimer()
    }



    var isRefresh = false
    private var videoUrl = ""
    /**
     * Returning true consumes touches on play_config_view only; all other touches continue.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {

        return v.id == R.id.play_config_view

    }
    /**
     * Touches that no child consumed hide the side menu mRightMaue.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        ui.mRightMaue.visibility = View.GONE
        return super.onTouchEvent(event)
    }
    var adapter: VideoChapterPagerAdapter? = null
    var isCollection = false
    var isLike = false
    /**
     * Holds every subscription from registerRxListeners, plus whatever ui.onBindView adds.
     * onDestroy disposes it, and a disposed CompositeDisposable disposes anything added later at
     * once.
     */
    var JMdisposables: CompositeDisposable = CompositeDisposable()
    var extraMapResult: ChapterMultiMediaExtraMap? = null
    var extraMap: String? = null
    /**
     * chapter_id is the chapter shown and is replaced by onItemRefresh. course_id keeps the value
     * read in onCreate.
     */
    var course_id = 0
    var chapter_id = 0
    /**
     * Play entry for the current chapter, replaced on each successful detail response. The cast
     * and access checks read courseFlag, isBuy and isTry from it.
     */
    var videoResult = VideoChapterPlay()
    /**
     * Start position taken from the intent and passed to ui.onBindView. onItemRefresh sets it to 0
     * for later chapters.
     */
    var playLength: Long? = null
    var videoContent = videoContentResult()
    var topicResult = topicParams()
    /**
     * Built with request when the property is initialized.
     */
    override var mPresenter: VideoChapterContract.Presenter = VideoChapterPresenter(request)
    @SuppressLint("ClickableViewAccessibility")
    var onTouchListener = View.OnTouchListener { v, event -> toggleControlsOnTouch(v, event)}
    var mProgressChangeListener: MySeekBar.OnProgressChangedListener =  object : MySeekBar.OnProgressChangedListener {
        override fun onStartTrackingTouch(morningSeekBar: MySeekBar) {

        }

        // Only user drags update the label. The left part is exitScreenDuration times progress,
        // passed to formatTime as milliseconds; the right part is the duration through
        // formatDuration.
        override fun onProgressChanged(morningSeekBar: MySeekBar, progress: Float, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            val ms = (exitScreenDuration * progress).toLong()
            val text = "" + formatTime(ms) + "/" + exitScreenDuration.toInt().formatDuration()
            ui.exitScreenSeekBar.setProgressText(text)
            ui.fullExitScreenSeekBar.setProgressText(text)
        }

        // The cast seeks only when the drag ends, to the progress truncated to Int, so 12.9
        // becomes 12.
        override fun onStopTrackingTouch(morningSeekBar: MySeekBar) {
            val progress = morningSeekBar.getProgress()
            CastManager.getInstanceOrNull()?.seekTo2(progress.toInt())
        }
    }
}
