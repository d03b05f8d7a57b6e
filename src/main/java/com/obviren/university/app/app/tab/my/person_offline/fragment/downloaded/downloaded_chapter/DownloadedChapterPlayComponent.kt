/*
 * Builds a downloaded-chapter screen in Anko-style code and drives its PLVideoTextureView. The
 * screen has a title bar, a list, a bottom select/delete bar and an inflated video play area.
 * createContentView assigns the player and control fields, and setupVideoView configures the
 * player from them. The playback methods read those lateinit fields, so calling them earlier
 * throws UninitializedPropertyAccessException. Each start, pause, resume or stop posts a
 * PlayConfig.ServiceFocus event through RxUtil and swaps the controller's play/pause icon. While
 * playing, a java.util.Timer copies the player's position into playPosition; starting it always
 * cancels any earlier timer first.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MediaUtils2
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.PlayConfigView
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import com.obviren.university.app.view.seekbar.MySeekBar

import io.reactivex.disposables.CompositeDisposable

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The disposables are passed straight to BaseAnkoPlayComponent together with the type parameter T.
 */
class DownloadedChapterPlayComponent<T>(disposables: CompositeDisposable) :
    BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Only playInActivity and setStarted write this flag, and this class reads it only through
     * isStarted.
     */
    private var started = false
    /**
     * The timer writes this from its own background thread, and each tick overwrites any value
     * given to setPlayPosition.
     */
    private var playPosition: Long = 0 // 当前播放位置，由计时器更新
    /**
     * Both fields are null whenever no polling runs; startProgressTimer and stopProgressTimer
     * always set or clear them together.
     */
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    /**
     * The title bar views below are assigned in createTopView.
     */
    lateinit var titleBarLayout: RelativeLayout
    lateinit var portraitLayout: LinearLayout
    /**
     * Assigned in createContentView, where it fills portraitLayout.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var selectAllImage: ImageView
    /**
     * The select-all and delete rows are assigned in createBottomLayout; no click handling is
     * attached to them in this class.
     */
    lateinit var selectAllLayout: LinearLayout
    lateinit var imgBack: ImageView
    lateinit var deleteAllLauout: LinearLayout
    lateinit var titleName: TextView
    lateinit var editTextView: TextView // right text in top view (e.g. "编辑")

    // play controller related views
    lateinit var playConfigView: PlayConfigView
    /**
     * Found in the inflated play area and attached to the player in setupVideoView.
     */
    lateinit var landscapeMediaController: MyMediaController
    lateinit var fullScreenGroup: FrameLayout
    lateinit var videoTextureView: PLVideoTextureView

    /**
     * Returns the last polled value, so it can trail the player by up to one 500 ms timer period.
     */
    fun getPlayPosition() = playPosition

    fun setPlayPosition(playPosition: Long) {
       this.playPosition = playPosition
    }


    // 设置播放地址并开始播放
    fun startPlayback(path: String) {
        landscapeMediaController.showing = true
        landscapeMediaController.hideController()
        LogUtil.logChunked("示例应用：初始化start开始播放$path")

        // resumePlayback posts the same ServiceFocus(8, true), pausePlayback posts ServiceFocus(8)
        // without the flag, and stopPlayback posts ServiceFocus(9).
        RxUtil.post(PlayConfig.ServiceFocus(8, true))
        // setupVideoView also sets aspect ratio 1, but resetVideoView sets 2 on stop, so it is set
        // again before each new path.
        videoTextureView.setDisplayAspectRatio(1)
        videoTextureView.setVideoPath(path)
        videoTextureView.start()
        // Hides the cover play button and shows the pause icon so the controls match the playing
        // state.
        fullStopPlayImage.visibility = View.GONE
        stopPlayImage.setImageResource(R.mipmap.icon_video_chapter_paus)
        // The two extra events are posted only when PlayNotification.playParams.isPlay equals 2.
        if (PlayNotification.playParams.isPlay == 2) {
            RxUtil.post(PlayConfig.ServiceMutlitype(4))
            RxUtil.post("2131362213")
        }

        // 开始播放计时
        startProgressTimer()
    }
    // 暫停播放
    fun pausePlayback() {
        // The timer is stopped before the pause, so playPosition keeps the last position polled
        // before the pause.
        stopProgressTimer()
        RxUtil.post(PlayConfig.ServiceFocus(8))
        LogUtil.logChunked("张三多媒体:暂停播放")

        videoTextureView.pause()
        stopPlayImage.setImageResource(R.mipmap.icon_video_chapter_play)
    }

    // 继续播放
    fun resumePlayback() {
        // The timer's first tick runs at once, so it may read the position just before start takes
        // effect.
        startProgressTimer()
        RxUtil.post(PlayConfig.ServiceFocus(8, true))
        videoTextureView.start()
        stopPlayImage.setImageResource(R.mipmap.icon_video_chapter_paus)
        fullStopPlayImage.visibility = View.GONE
    }

    // 查询是否进入后台播放
    val isBackstagePlay: Boolean get() {
        // True only when the view's tag equals the string "backstage_play"; nothing in this class
        // sets that tag.
        return "backstage_play" == videoTextureView.tag
    }

    private fun startProgressTimer() {
        // Cancelling first means repeated starts never leave an older Timer, each with its own
        // thread, still polling.
        stopProgressTimer()
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's thread every period and stores the player's current position
                // in playPosition.
                videoTextureView?.let {
                    setPlayPosition(if (it != null) it.getCurrentPosition().toInt().toLong() else 0)
                } ?: LogUtil.logChunked("示例应用：videoTextureView没有初始化")
            }
        }
        // Zero delay and a 500 ms period: the first run is immediate, so 2 seconds of playback
        // gives about five updates.
        progressTimer?.schedule(progressTask, 0, 500)
    }

    /**
     * Reports only the flag; use isVideoPlaying for the player's actual state.
     */
    fun isStarted() = started

    fun setStarted(started: Boolean) {
        this.started = started
    }

    // 停止当前播放
    fun stopPlayback() {
        // Order: stop polling, post the stop focus event, undo rotation, mirroring and aspect
        // ratio, then stop the player and show the play icon.
        LogUtil.logChunked("示例应用：视频播放器停止")
        stopProgressTimer()
        RxUtil.post(PlayConfig.ServiceFocus(9))
        resetVideoView()
        videoTextureView.stopPlayback()
        stopPlayImage.setImageResource(R.mipmap.icon_video_chapter_play)
    }

    /**
     * Public, so callers can halt polling without touching the player. The task is cancelled
     * before its timer, and both are nulled so the next start builds new ones. Calling it when
     * nothing runs does nothing.
     */
    fun stopProgressTimer() {
        progressTask?.cancel()
        progressTask = null
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Asks the player directly, so it can differ from the started flag.
     */
    val isVideoPlaying get() = videoTextureView.isPlaying

    /**
     * Sets started before playback begins, so isStarted is already true while startPlayback runs.
     */
    fun playInActivity(act: Activity, path: String) {
        started = true
        startPlayback(path)
    }

    // 还原画面旋转、镜像和显示比例
    private fun resetVideoView() {
        // Only stopPlayback calls this, so a transform applied during playback lasts until the
        // next stop.
        videoTextureView.rotation = 0f
        videoTextureView.setMirror(false)
        videoTextureView.setDisplayAspectRatio(2)
    }

     /**
      * Uses landscapeMediaController and videoTextureView, which createContentView assigns, so it must run
      * after the content view is built.
      */
     fun setupVideoView(context:Context) {

        // setupVideoView must run before startPlayback so the options, controller and listeners
        // are in place when the path is set.
        val options = MediaUtils2.createPlayerOptions()
        videoTextureView.setAVOptions(options)

        videoTextureView.setMediaController(landscapeMediaController)
        videoTextureView.setDisplayAspectRatio(1)
        // With looping off, the completion listener fires once at the end of the video and shows
        // the toast.
        videoTextureView.setLooping(false)


        // The buffering listener does nothing, and the seek and prepared listeners only log.
        videoTextureView.setOnBufferingUpdateListener { }
        videoTextureView.setOnSeekCompleteListener {
            LogUtil.logChunked("示例应用：" + "setOnSeekCompleteListener：")
        }
        // 监听开始播放
        videoTextureView.setOnPreparedListener { p0 ->
            LogUtil.logChunked("示例应用：" + "视频播放器监听" + "setOnPreparedListener：" + p0)
        }
        // Hides the landscape controller only for info code 200; every other code is ignored.
        videoTextureView.setOnInfoListener { i, i1, o -> if (i == 200) landscapeMediaController.hideController() }
        videoTextureView.setOnCompletionListener {
            ToastHelper.showText( "播放完毕")
        }
    }

    /**
     * The outer layout is fixed at 49 dip and starts with a 1 dip divider, so the select/delete
     * row gets the remaining 48 dip.
     */
    override fun createBottomLayout(ctx: android.content.Context): LinearLayout {

        return ctx.verticalLayout {
            view { backgroundResource = R.color.color_gray_f3 }.lparams(matchParent, dip(1))
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(49))
            // Each half has width 0 and weight 1, so the select-all and delete halves always split
            // the row equally.
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                selectAllLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    selectAllImage = imageView {
                        imageResource = R.mipmap.icon_my_baby_file_noselect
                    }.lparams(wrapContent, wrapContent)
                    textView("全选") {
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(5)
                    }
                }.lparams(0, matchParent) {
                    weight = 1f
                }
                deleteAllLauout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    imageView {
                        imageResource = R.mipmap.icon_my_baby_file_delete
                    }.lparams(wrapContent, wrapContent)
                    textView("删除") {
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(5)
                    }
                }.lparams(0, matchParent) {
                    weight = 1f
                }
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * A title bar of activity_title_size height holds the back image on the left, a centered title
     * and the "编辑" text on the right, followed by a 1 dip divider.
     */
    override fun createTopView(ctx: android.content.Context): LinearLayout {
        return ctx.verticalLayout {
            titleBarLayout = relativeLayout {
                backgroundColorResource = R.color.white
                imgBack = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.mipmap.icon_back
                }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                titleName = textView("章节") {
                    textSize = 17F
                    textColorResource = R.color.black
                }.lparams(wrapContent, wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
                editTextView = textView("编辑") {
                    textSize = 15F
                    textColorResource = R.color.color_theme
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
                    alignParentRight()
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))
            view { backgroundResource = R.color.color_gray_f3 }.lparams(matchParent, dip(1))
        }
    }

    /**
     * The list container and the inflated play area are both match_parent inside one vertical
     * layout.
     */
    override fun createContentView(ctx: android.content.Context): LinearLayout {
        return ctx.verticalLayout {
            portraitLayout = verticalLayout {
                recyclerView = recyclerView { }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)

            // Create View from XML layout and add directly
            val playAreaView = LayoutInflater.from(ctx).inflate(R.layout.activity_media_fullscree_offin, this, false)
            // Each findViewById infers its type from the target field, so a view of another class
            // under that id throws ClassCastException here.
            playConfigView = playAreaView.findViewById(R.id.play_config_view)
            landscapeMediaController = playAreaView.findViewById(R.id.media_controller)
            fullScreenGroup = playAreaView.findViewById(R.id.full_screen_group_video)

            videoTextureView = playAreaView.findViewById(R.id.full_screen_group_video_video_texture)
            zoomOutBtn = playAreaView.findViewById(R.id.btn_zoom_out)
            moreImageBtn = playAreaView.findViewById(R.id.more_image_btn)
            imageBTback_image_btn = playAreaView.findViewById(R.id.back_image_btn)
            screenShortImage = playAreaView.findViewById(R.id.screen_short_image)
            fullStopPlayImage = playAreaView.findViewById(R.id.cover_stop_play)
            stopPlayImage = playAreaView.findViewById(R.id.controller_stop_play)
            fullTvStartLayout = playAreaView.findViewById(R.id.activity_chapter_video_controller_tv_img)
            fullExitScreen = playAreaView.findViewById(R.id.activity_media_video_exit_screen)
            fullExitScreenTv = playAreaView.findViewById(R.id.activity_media_video_exit_screen_tv)
            fullExitScreenStartTimeTv = playAreaView.findViewById(R.id.activity_media_video_exit_screen_start_time)
            fullExitScreenSeekBar = playAreaView.findViewById(R.id.activity_media_video_exit_screen_seekbar)
            fullExitScreenEndTimeTv = playAreaView.findViewById(R.id.activity_media_video_exit_screen_end_time)

            // Added after every lookup, so all the play fields are set once this builder block
            // returns.
            addView(playAreaView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * These play-area views are assigned only in createContentView, where startPlayback,
     * pausePlayback and stopPlayback get the icons they update.
     */
    lateinit var fullStopPlayImage:ImageButton
    lateinit var stopPlayImage :ImageView
    lateinit var fullTvStartLayout :ImageView
    lateinit var fullExitScreen : FrameLayout
    lateinit var fullExitScreenTv :TextView
    lateinit var fullExitScreenStartTimeTv :TextView
    lateinit var fullExitScreenSeekBar : MySeekBar
    lateinit var fullExitScreenEndTimeTv :TextView

    /**
     * These buttons are found in the play area; this class sets no listeners on them.
     */
    lateinit var moreImageBtn: ImageButton
    lateinit var imageBTback_image_btn: ImageButton
    lateinit var screenShortImage: ImageButton
    lateinit var zoomOutBtn: ImageButton

}
