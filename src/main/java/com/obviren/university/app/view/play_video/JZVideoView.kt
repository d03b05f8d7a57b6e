/*
 * Wraps the JZVideo base player in its own control layer: a portrait bottom bar, a full-screen
 * bottom bar, a header toolbar, a lock button, a side panel for sharing or chapters, a cast-screen
 * panel and an end-of-video recommendation panel. The base class drives playback and calls the
 * overridden onState* hooks, which map each state onto a set of visible views through the
 * changeUiTo* helpers and setControllerVisibility. Taps on the surface pass through
 * gestureDetector into toggleControllerUi, and a single HideControllerTask hides the bars after a
 * delay that each tap, seek or screen change reschedules. The seek bar callbacks treat progress as
 * a percent and turn it into milliseconds before seeking. When playback completes, onPlayComplete
 * either posts the next entry of AppConfig.chapterVideoList through RxUtil or opens the
 * recommendation panel. The hosting screen receives button events through the three listener
 * fields.
 */
package com.obviren.university.app.view.play_video

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.ScreenUtil
import com.zd.university.library.LocalStorage
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.banner.Banner
import com.zd.university.library.view.banner.IndicatorLayout
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.cast_screen.CastManager
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterData
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterId
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoScreenTime
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.adapter.ChapterFullRecommendAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.CenterLayoutManager
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.full_adapter.ChapterVideoDelegate
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.full_adapter.ShareItemDelegate
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.formatPlayTime
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.seekbar.MySeekBar
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_play_video_chapter_controller.view.videoChapterTinyBack
import org.jetbrains.anko.startActivity

/**
 * The class is its own MySeekBar listener, so bottomSeekBar and fullScreenSeekBar share one set of
 * callbacks; the cast bar fullBottomSeekBar uses castSeekBarListener instead.
 */
class JZVideoView : JZVideo, MySeekBar.OnProgressChangedListener {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The header group is hidden along with the bottom bars by the lock, by the hide timer and by
     * setVisibleController.
     */
    private var controllerGroup: ConstraintLayout? = null
    var headerCollecation: ImageView? = null
    var headerDownload: ImageView? = null
    private var headerTv: ImageView? = null
    private var headerTitle: TextView? = null
    private var headerShare: ImageView? = null
    var headerToolbar: Toolbar? = null
    var headerRightToolbar: ConstraintLayout? = null
    private var headerBack: ImageView? = null
    private var timeCenter: TextView? = null
    private var lockButton: ImageView? = null
    private var centerPlayButton: ImageButton? = null
    var centerCover: MyImageView? = null
    private var centerProgress: CircleProgressView? = null

    /**
     * bottomLayout is the portrait bottom bar and fullBottomLayout the full-screen one;
     * setControllerVisibility shows only the one that matches screen, and bottomBackground follows
     * whichever is shown.
     */
    private var bottomBackground: ConstraintLayout? = null
    private var bottomLayout: ConstraintLayout? = null
    private var bottomPlayButton: ImageButton? = null
    private var bottomSeekBar: MySeekBar? = null
    private var bottomScreenButton: ImageButton? = null

    private var fullBottomLayout: ConstraintLayout? = null
    private var fullScreenSeekBar: MySeekBar? = null
    private var fullScreenUp: ImageView? = null
    private var fullScreenPlayButton: ImageView? = null
    private var fullScreenNext: ImageView? = null
    private var fullScreenDisText: TextView? = null
    private var fullScreenButton: ImageButton? = null

    /**
     * The side panel holds either the share grid or the chapter list; setFullShare and setFullDis
     * each show one recycler and hide the other.
     */
    private var rightFullLayout: LinearLayout? = null
    private var rightFullShareRecycler: RecyclerView? = null
    private var rightFullDisRecycler: RecyclerView? = null

    /**
     * The cast panel is shown by updateCastStatus and hidden when fullCenterText is clicked, and
     * it is driven by fullBottomSeekBar rather than by the local seek bars.
     */
    private var fullFrameLayout: ConstraintLayout? = null
    private var fullToolbar: Toolbar? = null
    private var fullToolbarBack: ImageView? = null
    private var fullCenterText: TextView? = null
    private var fullBottomPlayButton: ImageButton? = null
    private var fullBottomSeekBar: MySeekBar? = null
    private var fullBottomScreenButton: ImageButton? = null
    private var surfaceContainer: FrameLayout? = null

    /**
     * The end-of-video panel opened by onPlayComplete shows recommendBanner outside screen 1 and
     * recommendRecycler in screen 1; while it is visible, the two screen setters swap between
     * them.
     */
    private var recommendLayout: ConstraintLayout? = null
    var recommendToolbar: Toolbar? = null
    private var recommendBack: ImageView? = null
    private var recommendXlyx: TextView? = null
    private var recommendBanner: Banner? = null
    private var recommendIndicator: IndicatorLayout? = null
    private var recommendRecycler: RecyclerView? = null
    private var recommendRestart: LinearLayout? = null
    private var recommendScreen: ImageView? = null

    /**
     * scheduleHideController replaces both of these on every call after cancelling the old pair,
     * so only the latest hide request can fire.
     */
    private var hideTimer: Timer? = null
    private var hideTask: HideControllerTask? = null
    /**
     * This is the default delay in milliseconds before the bars hide: 2500 means 2.5 s after the
     * last tap, seek release or screen change.
     */
    private val controllerHideDelay = 2500L
    /**
     * This delay is used while a seek bar is dragged: 3600 * 1000 ms is one hour, so the bars stay
     * up during the drag until onStopTrackingTouch puts back the 2.5 s default.
     */
    private val seekHideDelay = 3600L * 1000

    /**
     * This holds the last Wi-Fi state seen by wifiReceiver; the receiver only acts when the value
     * changes, so repeated broadcasts with the same state are ignored.
     */
    private var networkConnected: Boolean = false
    /**
     * This flag lets unregisterNetworkReceiver try to unregister only after
     * registerNetworkReceiver has run.
     */
    private var receiverRegistered: Boolean = false

    // 投屏时的总时长
    private var videoDuration: Long = 0

    /**
     * Header buttons report to mJMVideoPlayerListener, share-grid taps to mJMVideoShareListener
     * and chapter picks to mJMVideoDisListener; each is nullable, so an unset listener drops its
     * events.
     */
    var mJMVideoPlayerListener: VideoPlayControlListener? = null
    var mJMVideoShareListener: PlayPositionListener? = null
    var mJMVideoDisListener: ChapterSelectListener? = null

    /**
     * onPlayComplete matches this value against chapterId in AppConfig.chapterVideoList to find
     * the entry that plays next.
     */
    var chapter_id: Int = 0
    var chapterData: VideoChapterData? = null
    /**
     * onPlayComplete sets this to the next chapter and keeps it between completions, so it still
     * holds the earlier value when chapter_id is not in the list.
     */
    var videoResult: VideoChapterPlay? = null

    /**
     * showLoading starts this endless animator and hideLoading cancels it and clears the
     * reference.
     */
    private var loadingAnimator: ObjectAnimator? = null

    // 投屏进度条的监听
    private var castSeekBarListener: MySeekBar.OnProgressChangedListener =
        object : MySeekBar.OnProgressChangedListener {
            // updateCastStatus sets this bar's max to the cast duration, so progress is already a
            // position rather than a percent and goes to seekTo2 as an Int.
            override fun onStopTrackingTouch(mySeekBar: MySeekBar) {
                val progress = mySeekBar.progress
                CastManager.getInstanceOrNull()?.seekTo2(progress.toInt())
            }

            // The thumb shows position over total, with the total taken from videoDuration; for
            // example, progress 90000 with videoDuration 600000 reads 01:30/10:00.
            override fun onProgressChanged(mySeekBar: MySeekBar, progress: Float, fromUser: Boolean) {
                val position = progress.toLong()
                val text = formatTime(position) + "/" + formatTime(videoDuration)
                fullBottomSeekBar?.setThumbText(text)
            }

            override fun onStartTrackingTouch(mySeekBar: MySeekBar) {
            }
        }

    /**
     * onTouch feeds this detector only with events from surfaceContainer.
     */
    var gestureDetector: GestureDetector = GestureDetector(
        context.applicationContext,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // A double tap acts only in states 5 and 6; it clicks the center play button,
                // which onClick hands to onPlayClick.
                if (state == 5 || state == 6) {
                    centerPlayButton!!.performClick()
                }
                return super.onDoubleTap(e)
            }

            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
            }

            // A confirmed single tap waits out the double-tap window, so the first tap of a double
            // tap does not also toggle the controller.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> single-Click [" + hashCode() + "] ")
                toggleControllerUi()
                return super.onSingleTapConfirmed(e)
            }
        })

    private val wifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                val connected = JZUtils.isWifiConnected(context)
                // This skips broadcasts that report the Wi-Fi state already recorded in
                // networkConnected.
                if (networkConnected == connected) {
                    return
                }
                networkConnected = connected
                // When Wi-Fi is lost in state 5 and the Wi-Fi tip has not been shown yet, it
                // clicks the center play button and then shows the Wi-Fi dialog.
                if (!networkConnected && !JZVideo.wifiTipShown && state == 5) {
                    centerPlayButton?.performClick()
                    showWifiDialog()
                }
            }
        }
    }

    /**
     * Screen 1 counts as full screen throughout this class, for example in
     * setControllerVisibility, onPlayComplete and the hide task.
     */
    val fullScreen: Boolean
        get() = screen == 1

    /**
     * These two getters expose the base class timestamps that setUp compares against its 200 ms
     * window.
     */
    val goBackFullScreenTime: Long
        get() = gobackFullscreenTime

    val gotoFullScreenTime: Long
        get() = gotoFullscreenTime

    /**
     * The lock is read from JZVideo.playLock through the class, not from a field of this instance.
     */
    val lock: Boolean
        get() = JZVideo.playLock.isLocked()

    val playTime: Int
        get() = currentPlayTime

    override val getLayoutId: Int
        get() = R.layout.activity_play_video_chapter_controller

    /**
     * Fills the portrait recommendation banner: each page is a MyImageView loaded from
     * courseCoverUrl, and a tap opens CourseDetailsActivity with the courseId under
     * ZDActivity.key1. setVisibleController first hides the header group and bottom bars so they
     * do not cover the panel. If recommendBanner is null, the safe-call chain skips all of the
     * setup.
     */
    private fun onRecommendLastList() {
        setVisibleController()
        // The items come from the chapter data given to setChapterId; a null list goes straight to
        // setPages.
        val list = chapterData?.recommendCourses?.items
        recommendBanner
            ?.setPageCreator { context -> MyImageView(context) }
            ?.setPageBinder { view, data: RecommendCoursesBean, _ ->
                (view as MyImageView).setImageURI(data.courseCoverUrl)
            }
            ?.setOnItemClickListener { _, data: RecommendCoursesBean, _ ->
                context.startActivity<CourseDetailsActivity>(ZDActivity.key1 to data.courseId)
            }
            ?.setIndicator(recommendIndicator)
            ?.setPages(list)
    }

    /**
     * It records the current Wi-Fi state before registering, so the first broadcast acts only if
     * the state has really changed; startVideo calls it with applicationContext.
     */
    private fun registerNetworkReceiver(context: Context?) {
        if (context == null) return
        networkConnected = JZUtils.isWifiConnected(context)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(wifiReceiver, filter)
        receiverRegistered = true
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so each call builds a new Timer and task
     * after cancelling the old ones.
     */
    private fun scheduleHideController(delayMillis: Long = controllerHideDelay) {
        cancelHideTimer()
        hideTimer = Timer()
        val task = HideControllerTask()
        hideTask = task
        hideTimer?.schedule(task, delayMillis)
    }

    /**
     * When unregisterReceiver throws IllegalArgumentException, the exception is printed and
     * receiverRegistered stays true.
     */
    private fun unregisterNetworkReceiver(context: Context?) {
        if (receiverRegistered) {
            if (context == null) return
            try {
                context.unregisterReceiver(wifiReceiver)
                receiverRegistered = false
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Toggles cast playback: when the cast device is paused it plays url from currentPostion / 100
     * and shows the pause icon, otherwise it stops the cast and shows the play icon. For example,
     * currentPostion 45000 passes 450. The first call asserts that CastManager.getInstanceOrNull()
     * is non-null.
     */
    private fun togglePlayPause(url: String) {
        if (CastManager.getInstanceOrNull()!!.isPlaybackPaused()) {
            val position = currentPostion / 100
            CastManager.getInstanceOrNull()?.play(url, position.toInt())
            fullBottomPlayButton?.setImageResource(R.mipmap.icon_video_chapter_paus)
        } else {
            CastManager.getInstanceOrNull()?.stop()
            fullBottomPlayButton?.setImageResource(R.mipmap.icon_video_chapter_s_play)
        }
    }

    /**
     * Every changeUiTo* helper goes through here: top is the header group, bottom is the bottom
     * bar of the current screen, startButton is the center play button, cover is the cover image
     * and toolbar is the header toolbar. In screen 1 the portrait bar is forced GONE and
     * fullBottomLayout takes bottom; in other screens it is the other way round. updateStartImage
     * runs last and sets centerPlayButton again from state.
     */
    private fun setControllerVisibility(
        top: Int,
        bottom: Int,
        startButton: Int,
        cover: Int,
        toolbar: Int = View.VISIBLE
    ) {
        controllerGroup?.visibility = top
        if (screen == 1) {
            bottomLayout?.visibility = View.GONE
            bottomBackground?.visibility = bottom
            fullBottomLayout?.visibility = bottom
        } else {
            bottomLayout?.visibility = bottom
            bottomBackground?.visibility = bottom
            fullBottomLayout?.visibility = View.GONE
        }
        centerPlayButton?.visibility = startButton
        centerCover?.visibility = cover
        headerToolbar?.visibility = toolbar
        updateStartImage()
    }

    /**
     * When locked, the header group, toolbar and full-screen bar hide, and lockButton stays
     * visible with the lock icon so it can be tapped again; when unlocked they all show and the
     * icon changes. bottomLayout is not touched either way.
     */
    private fun updateLockState() {
        if (JZVideo.playLock.isLocked()) {
            controllerGroup?.visibility = View.GONE
            fullBottomLayout?.visibility = View.GONE
            bottomBackground?.visibility = View.GONE
            lockButton?.visibility = View.VISIBLE
            lockButton?.setImageResource(R.mipmap.icon_video_lock)
            headerToolbar?.visibility = View.GONE
        } else {
            controllerGroup?.visibility = View.VISIBLE
            fullBottomLayout?.visibility = View.VISIBLE
            bottomBackground?.visibility = View.VISIBLE
            lockButton?.visibility = View.VISIBLE
            lockButton?.setImageResource(R.mipmap.icon_video_unlock)
            headerToolbar?.visibility = View.VISIBLE
        }
    }

    /**
     * Sets both local bars and their buffer layers to zero and writes 00:00 over the total; for
     * example, a duration of 3725000 gives 00:00/01:02:05.
     */
    private fun resetSeekBars() {
        val text = formatTime(0L) + "/" + formatTime(duration)
        bottomSeekBar?.setProgress(0.0f)
        fullScreenSeekBar?.setProgress(0.0f)
        bottomSeekBar?.setThreeProgress(0.0f)
        fullScreenSeekBar?.setThreeProgress(0.0f)
        bottomSeekBar?.setThumbText(text)
        fullScreenSeekBar?.setThumbText(text)
    }

    /**
     * Matches the center and bottom play icons to state. Only state 5 sets the pause icons and
     * only the else branch sets the play icons, so states 1, 3, 7 and 8 leave the bottom icons as
     * they were. State 3 also hides the portrait bar and its background.
     */
    private fun updateStartImage() {
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> updateStartImg----->$state")
        when (state) {
            1 -> {
                centerPlayButton?.visibility = View.INVISIBLE
            }
            3 -> {
                centerPlayButton?.visibility = View.INVISIBLE
                bottomLayout?.visibility = View.GONE
                bottomBackground?.visibility = View.GONE
            }
            5 -> {
                centerPlayButton?.visibility = View.INVISIBLE
                bottomPlayButton?.setImageResource(R.mipmap.icon_video_chapter_paus)
                fullScreenPlayButton?.setImageResource(R.mipmap.icon_video_chapter_paus)
            }
            7 -> {
                centerPlayButton?.visibility = View.VISIBLE
                centerPlayButton?.setImageResource(R.mipmap.icon_chapter_video_play)
            }
            8 -> {
                centerPlayButton?.visibility = View.INVISIBLE
            }
            else -> {
                centerPlayButton?.visibility = View.VISIBLE
                centerPlayButton?.setImageResource(R.mipmap.icon_chapter_video_play)
                bottomPlayButton?.setImageResource(R.mipmap.icon_video_chapter_s_play)
                fullScreenPlayButton?.setImageResource(R.mipmap.icon_video_chapter_play)
            }
        }
    }

    /**
     * Both fields are nullable, so this does nothing when no hide has been scheduled.
     */
    private fun cancelHideTimer() {
        hideTimer?.cancel()
        hideTask?.cancel()
    }

    /**
     * Like the other changeUiTo* helpers, this acts only in screen 0 or 1, so any other screen
     * value leaves the controls unchanged.
     */
    private fun changeUiToChangeUrl() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE)
        }
    }

    /**
     * Buffering hides the bars, the center button and the cover alike.
     */
    private fun changeUiToBuffering() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
        }
    }

    /**
     * This layout matches buffering except that the header group and bottom bar stay visible.
     */
    private fun changeUiToBufferingShow() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
        }
    }

    /**
     * On completion the bottom bar hides while the header group, center button and cover show;
     * onStateAutoComplete then lets onPlayComplete adjust the bars again.
     */
    private fun changeUiToComplete() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE)
        }
    }

    /**
     * The two screens differ only in the header group, which stays hidden in screen 0 and shows in
     * screen 1.
     */
    private fun changeUiToError() {
        when (screen) {
            0 -> setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            1 -> setControllerVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
        }
    }

    /**
     * The normal state shows only the center button and the cover.
     */
    private fun changeUiToNormal() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE)
        }
    }

    /**
     * This hides every control group, as buffering does.
     */
    private fun changeUiToPauseClear() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
        }
    }

    /**
     * Screen 1 also shows lockButton, which setControllerVisibility never changes itself.
     */
    private fun changeUiToPauseShow() {
        when (screen) {
            0 -> setControllerVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE)
            1 -> {
                setControllerVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE)
                lockButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In screen 1 the fifth argument also hides the header toolbar and lockButton becomes GONE; in
     * screen 0 the toolbar keeps its default VISIBLE.
     */
    private fun changeUiToPlayingClear() {
        when (screen) {
            0 -> setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            1 -> {
                setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
                lockButton?.visibility = View.GONE
            }
        }
    }

    /**
     * This mirrors changeUiToPlayingClear: the bars come back, and in screen 1 the toolbar and
     * lockButton come back too.
     */
    private fun changeUiToPlayingShow() {
        when (screen) {
            0 -> setControllerVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE)
            1 -> {
                setControllerVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE)
                lockButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Preparing shows only the cover; showLoading shows the spinner on its own.
     */
    private fun changeUiToPreparing() {
        if (screen == 0 || screen == 1) {
            setControllerVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE)
        }
    }

    /**
     * A data source with a non-empty urlMap and a current value is required, otherwise only a
     * toast appears. In state 0 the video starts, unless Wi-Fi is off and the Wi-Fi tip has not
     * been shown, in which case the dialog opens and the video does not start here. In state 7 the
     * controller toggles, and other states do nothing.
     */
    private fun onCoverClick() {
        val dataSource = jzDataSource
        if (dataSource != null && dataSource.urlMap.isNotEmpty() && dataSource.getCurrentValue() != null) {
            if (state == 0) {
                if (!JZUtils.isWifiConnected(playerContext) && !JZVideo.wifiTipShown) {
                    showWifiDialog()
                    return
                }
                startVideo()
            } else if (state == 7) {
                toggleControllerUi()
            }
            return
        }
        ToastHelper.show("\u64ad\u653e\u5730\u5740\u65e0\u6548")
    }

    /**
     * Cuts to whole seconds and adds an hours field only when one is needed; for example, 3725000
     * ms gives 01:02:05 and 65000 gives 01:05. Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    private fun formatTime(millis: Long): String {
        val totalSeconds = (millis / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /**
     * Acts only in screen 1: every bar and the toolbar hide, and lockButton, set to the given
     * visibility, is the only control left. toggleControllerUi uses it so a tap while locked shows
     * or hides just the lock button.
     */
    private fun setControllerLockUIState(visibility: Int) {
        if (screen == 1) {
            controllerGroup?.visibility = View.GONE
            bottomLayout?.visibility = View.GONE
            bottomBackground?.visibility = View.GONE
            fullBottomLayout?.visibility = View.GONE
            headerToolbar?.visibility = View.GONE
            lockButton?.visibility = visibility
        }
    }

    /**
     * GONE is the default, which is how both recommendation builders clear the bars before showing
     * their panel; bottomLayout is not part of this set.
     */
    private fun setVisibleController(visibility: Int = View.GONE) {
        controllerGroup?.visibility = visibility
        fullBottomLayout?.visibility = visibility
        bottomBackground?.visibility = visibility
    }

    /**
     * This picks the entry after chapter_id in AppConfig.chapterVideoList, or null when chapter_id
     * is the last one. For example, in a list of three with chapter_id at index 1, videoResult
     * becomes the entry at index 2 with isPos 2. If chapter_id is absent, videoResult keeps its
     * previous value, and if it appears twice the last match wins.
     */
    private fun onPlayComplete() {
        if (AppConfig.chapterVideoList.isNotEmpty()) {
            AppConfig.chapterVideoList.forEachIndexed { index, play ->
                if (chapter_id == play.chapterId) {
                    if (index < AppConfig.chapterVideoList.size - 1) {
                        videoResult = AppConfig.chapterVideoList[index + 1]
                        videoResult!!.isPos = index + 1
                    } else {
                        videoResult = null
                    }
                }
            }
        }
        // When there is a next entry, the panel is closed and a VideoChapterId carrying the entry
        // and its isPos goes out through RxUtil.post; otherwise the recommendation panel opens.
        if (videoResult != null) {
            recommendLayout?.visibility = View.GONE
            LogUtil.log("DemoApp\uff1a\u64ad\u653e\u5b8c\u6210\u540e\u5237\u65b0item\u7ee7\u7eed\u64ad\u653e\u4e0b\u4e00\u96c6")
            RxUtil.post(
                VideoChapterId(videoResult!!.chapterId, false, videoResult!!, videoResult!!.isPos)
            )
        } else {
            LogUtil.log("DemoApp\uff1a\u6d4b\u8bd5222222")
            recommendLayout?.visibility = View.VISIBLE
            // 拦截点击，避免透传到下面的播放器
            recommendLayout?.setOnClickListener {
                LogUtil.log("DemoApp\uff1a\u9632\u6b62\u70b9\u51fb\u65f6\u95f4\u900f\u4f20")
            }
            // The panel heading depends on the showStudyAgain flag stored in LocalStorage.
            if (LocalStorage.with(context).getBoolean(StorageKeys.showStudyAgain)) {
                recommendXlyx?.text = "\u5b66\u4e86\u53c8\u5b66"
            } else {
                recommendXlyx?.text = "\u70ed\u95e8\u8bfe\u7a0b"
            }
            // In full screen the horizontal recycler is used; otherwise the banner and its
            // indicator are.
            if (fullScreen) {
                recommendBanner?.visibility = View.GONE
                recommendIndicator?.visibility = View.GONE
                recommendRecycler?.visibility = View.VISIBLE
                onRecommendFullLastList()
            } else {
                recommendBanner?.visibility = View.VISIBLE
                recommendIndicator?.visibility = View.VISIBLE
                recommendRecycler?.visibility = View.GONE
                onRecommendLastList()
            }
        }
    }

    /**
     * Clearing the reference means showLoading always builds a new animator.
     */
    private fun hideLoading() {
        centerProgress?.visibility = View.GONE
        loadingAnimator?.cancel()
        loadingAnimator = null
    }

    /**
     * Animates the progress property of centerProgress, which ObjectAnimator sets through a
     * setProgress setter. Over each 1 s cycle it goes from 0 to 100 in the first 750 ms and from
     * 100 to 150 in the last 250 ms, then starts again at 0; repeatCount -1 is
     * ValueAnimator.INFINITE.
     */
    private fun showLoading() {
        centerProgress?.visibility = View.VISIBLE
        val holder = PropertyValuesHolder.ofKeyframe(
            "progress",
            Keyframe.ofFloat(0.0f, 0.0f),
            Keyframe.ofFloat(0.75f, 100.0f),
            Keyframe.ofFloat(1.0f, 150.0f)
        )
        loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(centerProgress, holder)
        loadingAnimator?.duration = 1000L
        loadingAnimator?.repeatCount = -1
        loadingAnimator?.start()
    }

    /**
     * Writes each bean's pos from its 0-based index before binding, then builds a new horizontal
     * layout manager and DiffRecyclerAdapter. This runs from onPlayComplete and from
     * setScreenFullscreen while the panel is open. Items compare with equals, and a tap opens
     * CourseDetailsActivity with the courseId.
     */
    private fun onRecommendFullLastList() {
        setVisibleController()
        chapterData?.recommendCourses?.items?.forEachIndexed { index, bean ->
            bean.pos = index
        }
        val items = chapterData?.recommendCourses?.items
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recommendRecycler?.layoutManager = layoutManager
        val adapter = recommendRecycler?.let { recycler ->
            DiffRecyclerAdapter<RecommendCoursesBean>(context, ChapterFullRecommendAdapter())
                .attachTo(recycler)
                .setItems(items ?: emptyList())
                .areItemsTheSame { oldItem: RecommendCoursesBean, newItem: RecommendCoursesBean -> oldItem == newItem }
        }
        adapter?.onItemClick { view, item: RecommendCoursesBean, _ ->
            view.context.startActivity<CourseDetailsActivity>(ZDActivity.key1 to item.courseId)
        }
    }

    /**
     * Closing the full panel here means hiding the right-hand side panel.
     */
    override fun hideFullPanel() {
        setRightFullVisibility(View.GONE)
    }

    /**
     * After the base change, the title is set from the new source and any recommendation panel
     * left open by an earlier completion is closed.
     */
    override fun changeUrl(dataSource: DataSource2?, seekToInAdvance: Long) {
        super.changeUrl(dataSource, seekToInAdvance)
        headerTitle?.text = dataSource?.title
        recommendLayout?.visibility = View.GONE
    }

    /**
     * This does the same follow-up as changeUrl: it sets the new title and closes the
     * recommendation panel.
     */
    override fun changeStartUrl(dataSource: DataSource2?, seekToInAdvance: Long) {
        super.changeStartUrl(dataSource, seekToInAdvance)
        headerTitle?.text = dataSource?.title
        recommendLayout?.visibility = View.GONE
    }

    /**
     * Shows the cast panel and subscribes to VideoScreenTime events, adding the subscription to
     * the caller's CompositeDisposable so the caller controls its lifetime. Each event sets the
     * bar's max to the duration and its progress to the position, and stores the duration for
     * castSeekBarListener's thumb text. Each call adds another subscription.
     */
    fun updateCastStatus(disposables: CompositeDisposable) {
        fullFrameLayout?.visibility = View.VISIBLE
        RxUtil.subscribe(VideoScreenTime::class.java, disposables) { data: VideoScreenTime ->
            LogUtil.log("DemoApp\u6295\u5c4f\uff1a\u8fdb\u5ea6\u66f4\u65b0")
            fullBottomSeekBar?.setMax(data.duration.toFloat())
            fullBottomSeekBar?.setProgress(data.position.toFloat())
            videoDuration = data.duration
            val text = formatPlayTime(data.position.toInt()) + "/" + formatPlayTime(data.duration.toInt())
            fullBottomSeekBar?.setThumbText(text)
        }
    }

    fun setRightFullVisibility(visibility: Int) {
        rightFullLayout?.visibility = visibility
    }

    /**
     * The collection and download icons each switch between two images depending on the flags.
     */
    fun updateHeaderIcons(isCollection: Boolean, isDownload: Boolean) {
        if (isCollection) {
            headerCollecation?.setImageResource(R.mipmap.icon_play_audio_activity_add_collection)
        } else {
            headerCollecation?.setImageResource(R.mipmap.icon_video_chapter_collection)
        }
        if (isDownload) {
            headerDownload?.setImageResource(R.mipmap.icon_play_audio_activity_whilt_donwload)
        } else {
            headerDownload?.setImageResource(R.mipmap.icon_video_chapter_down)
        }
    }

    /**
     * After super.init it looks up every view by id and wires the clicks: most buttons go to
     * onClick, header buttons call mJMVideoPlayerListener directly, and each seek bar gets its
     * listener.
     */
    override fun init(context: Context) {
        super.init(context)
        controllerGroup = findViewById(R.id.videoChapterBarLayout)
        headerCollecation = findViewById(R.id.videoChapterCollecationImg)
        headerDownload = findViewById(R.id.videoChapterDownImg)
        headerTv = findViewById(R.id.videoChapterTvImg)
        headerTitle = findViewById(R.id.videoChapterToolbarTitle)
        headerShare = findViewById(R.id.videoChapterShareImg)
        headerToolbar = findViewById(R.id.videoChapterToolbar)
        headerRightToolbar = findViewById(R.id.videoChapterRightToolbar)
        headerBack = findViewById(R.id.videoChapterToolbarBack)
        timeCenter = findViewById(R.id.videoChapterTimeCenter)
        lockButton = findViewById(R.id.videoChapterLockImg)
        centerPlayButton = findViewById(R.id.videoChapterCenterPlay)
        centerCover = findViewById(R.id.videoChapterCoverImg)
        centerProgress = findViewById(R.id.videoChapterCenterCircleProgess)
        bottomBackground = findViewById(R.id.videoChapterBottomLayoutBackground)
        bottomLayout = findViewById(R.id.videoChapterBottomLayout)
        bottomPlayButton = findViewById(R.id.videoChapterBottomPlay)
        bottomSeekBar = findViewById(R.id.videoChapterBottomSeekBar)
        bottomScreenButton = findViewById(R.id.videoChapterBottomScreen)
        fullBottomLayout = findViewById(R.id.videoChapterBottomFullScreenLayout)
        fullScreenSeekBar = findViewById(R.id.videoChapterBottomFullScreenSeekBar)
        fullScreenUp = findViewById(R.id.videoChapterBottomFullScreenUp)
        fullScreenPlayButton = findViewById(R.id.videoChapterBottomFullScreenPlay)
        fullScreenNext = findViewById(R.id.videoChapterBottomFullScreenNext)
        fullScreenDisText = findViewById(R.id.videoChapterBottomFullScreenDisTv)
        fullScreenButton = findViewById(R.id.videoChapterBottomFullScreen)
        rightFullLayout = findViewById(R.id.videoChapterRightFullLayout)
        //分享列表
        rightFullShareRecycler = findViewById(R.id.videoChapterRightFullShareRc)
        //分集
        rightFullDisRecycler = findViewById(R.id.videoChapterRightFullDisRc)
        fullFrameLayout = findViewById(R.id.videoChapterFullFrameLayout)
        fullToolbar = findViewById(R.id.videoChapterFullToolbar)
        fullToolbarBack = findViewById(R.id.videoChapterFullToolbarBack)
        fullCenterText = findViewById(R.id.videoChapterFullCenterTv)
        fullBottomPlayButton = findViewById(R.id.videoChapterFullBottomPlay)
        fullBottomSeekBar = findViewById(R.id.videoChapterFullBottomSeekBar)
        fullBottomScreenButton = findViewById(R.id.videoChapterFullBottomScreen)
        surfaceContainer = findViewById(R.id.surface_container)
        recommendLayout = findViewById(R.id.videoChapterRecommendLayout)
        recommendToolbar = findViewById(R.id.videoChapterRecommendToolbar)
        recommendBack = findViewById(R.id.videoChapterRecommendBack)
        recommendXlyx = findViewById(R.id.videoChapterRecommendXlyx)
        recommendBanner = findViewById(R.id.videoChapterRecommendBanner)
        recommendIndicator = findViewById(R.id.videoChapterRecommendIndicator)
        recommendRecycler = findViewById(R.id.videoChapterRecommendRecyclerview)
        recommendRestart = findViewById(R.id.videoChapterRecommendRestart)
        recommendScreen = findViewById(R.id.videoChapterRecommendScreen)

        // These views send their clicks to onClick in this class, which dispatches on the view id.
        centerPlayButton?.setOnClickListener(this)
        centerCover?.setOnClickListener(this)
        bottomPlayButton?.setOnClickListener(this)
        fullScreenPlayButton?.setOnClickListener(this)
        surfaceContainer?.setOnClickListener(this)
        lockButton?.setOnClickListener(this)
        bottomSeekBar?.setOnProgressChangedListener(this)
        fullScreenSeekBar?.setOnProgressChangedListener(this)
        // headerBack and recommendBack both call onFullscreen on the listener instead of
        // backPress.
        headerBack?.setOnClickListener { mJMVideoPlayerListener?.onFullscreen() }
        headerCollecation?.setOnClickListener { mJMVideoPlayerListener?.onCollection() }
        headerDownload?.setOnClickListener { mJMVideoPlayerListener?.onDownload() }
        headerTv?.setOnClickListener { mJMVideoPlayerListener?.onError() }
        headerShare?.setOnClickListener { mJMVideoPlayerListener?.onShare() }
        fullScreenDisText?.setOnClickListener { mJMVideoPlayerListener?.onComplete() }
        bottomScreenButton?.setOnClickListener(this)
        fullScreenButton?.setOnClickListener(this)
        // videoChapterTinyBack comes from the Kotlin synthetic view import and is asserted
        // non-null.
        videoChapterTinyBack!!.setOnClickListener(this)
        fullBottomPlayButton?.setOnClickListener(this)
        fullCenterText?.setOnClickListener(this)
        // The cast bar gets castSeekBarListener, so its drags never reach the seek handlers of
        // this class.
        fullBottomSeekBar?.setOnProgressChangedListener(castSeekBarListener)
        recommendBack?.setOnClickListener { mJMVideoPlayerListener?.onFullscreen() }
        recommendRestart?.setOnClickListener(this)
        recommendScreen?.setOnClickListener(this)
    }

    /**
     * Cancelling the pending hide keeps the timer from changing the controls after completion.
     */
    override fun onCompletion() {
        super.onCompletion()
        cancelHideTimer()
    }

    /**
     * Restarts progress updates and the 2.5 s hide, then gives touch interception back to the
     * ancestors that onStartTrackingTouch blocked. The seek happens only in states 5 and 6.
     */
    override fun onStopTrackingTouch(mySeekBar: MySeekBar) {
        startProgressTimer()
        scheduleHideController()
        val totalDuration = duration
        var viewParent: ViewParent? = parent
        // Every ancestor is walked, not just the direct parent, so scrolling containers higher in
        // the tree handle touches again.
        while (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(false)
            viewParent = viewParent.parent
        }
        if (state != 5 && state != 6) {
            return
        }
        // Progress is a percent cut to Int before the multiply; for example, duration 600000 and
        // progress 25.7 give 600000 * 25 / 100 = 150000 ms.
        val time = totalDuration * mySeekBar.progress.toInt() / 100
        textureView?.seekTo(time)
        timeCenter?.visibility = View.GONE
    }

    /**
     * Copies the base progress onto both local bars and writes position over duration on their
     * thumbs; here duration is the parameter, not the property.
     */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        bottomSeekBar?.setProgress(progress.toFloat())
        fullScreenSeekBar?.setProgress(progress.toFloat())
        val text = formatTime(position) + "/" + formatTime(duration)
        // The thumb widens to 82 dp when the duration reaches an hour, because formatTime then
        // adds an hours field, and is 62 dp otherwise. For example, 3600000 gives 3600 / 3600 = 1,
        // so 82 dp.
        if ((duration / 1000).toInt() / 3600 > 0) {
            bottomSeekBar?.setThumbWidth(ScreenUtil.dpToPx(82.0f).toFloat())
            fullScreenSeekBar?.setThumbWidth(ScreenUtil.dpToPx(82.0f).toFloat())
        } else {
            bottomSeekBar?.setThumbWidth(ScreenUtil.dpToPx(62.0f).toFloat())
            fullScreenSeekBar?.setThumbWidth(ScreenUtil.dpToPx(62.0f).toFloat())
        }
        bottomSeekBar?.setThumbText(text)
        fullScreenSeekBar?.setThumbText(text)
        bottomSeekBar?.setProgress(progress.toFloat())
    }

    /**
     * Progress updates stop so the thumb stays under the finger, the bars are held for an hour,
     * and every ancestor is told not to intercept the drag.
     */
    override fun onStartTrackingTouch(mySeekBar: MySeekBar?) {
        cancelProgressTimer()
        scheduleHideController(seekHideDelay)
        var viewParent: ViewParent? = parent
        while (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true)
            viewParent = viewParent.parent
        }
        timeCenter?.visibility = View.VISIBLE
    }

    /**
     * changeUiToComplete runs before onPlayComplete, which may hide the bars again when it opens
     * the recommendation panel.
     */
    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        changeUiToComplete()
        cancelHideTimer()
        onPlayComplete()
    }

    /**
     * Only user drags change the text; the shown position is duration * progress / 100. For
     * example, 600000 and 50.0 give 300000, shown as 05:00/10:00, and timeCenter shows the same
     * text while it is visible during the drag.
     */
    override fun onProgressChanged(mySeekBar: MySeekBar?, progress: Float, fromUser: Boolean) {
        if (fromUser) {
            val totalDuration = duration
            val text = formatTime((totalDuration * progress).toLong() / 100) + "/" + formatTime(totalDuration)
            bottomSeekBar?.setThumbText(text)
            fullScreenSeekBar?.setThumbText(text)
            timeCenter?.text = text
        }
    }

    /**
     * Buffering clears every control group through changeUiToBuffering.
     */
    override fun onStateBufferingStart() {
        super.onStateBufferingStart()
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> onStateBufferingStart")
        changeUiToBuffering()
    }

    override fun onStateError() {
        super.onStateError()
        changeUiToError()
    }

    /**
     * Returning to the normal state shows the center button and cover again.
     */
    override fun onStateNormal() {
        super.onStateNormal()
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> onStateNormal")
        changeUiToNormal()
    }

    /**
     * The spinner starts here and is stopped by hideLoading in restartVideo.
     */
    override fun onStatePreparing() {
        super.onStatePreparing()
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> onStatePreparing")
        showLoading()
        changeUiToPreparing()
    }

    /**
     * Changing the url shows just the cover until playback takes over.
     */
    override fun onStateUpdateChangeUrl() {
        super.onStateUpdateChangeUrl()
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> onStateUpdateChangeUrl")
        changeUiToChangeUrl()
    }

    /**
     * The pause controls stay up because the pending hide is cancelled.
     */
    override fun pauseVideo() {
        super.pauseVideo()
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> pauseVideo")
        changeUiToPauseShow()
        cancelHideTimer()
    }

    /**
     * Besides the base reset, both bars go to zero progress and zero buffer.
     */
    override fun resetProgressAndTime() {
        super.resetProgressAndTime()
        bottomSeekBar?.setProgress(0.0f)
        fullScreenSeekBar?.setProgress(0.0f)
        bottomSeekBar?.setThreeProgress(0.0f)
        fullScreenSeekBar?.setThreeProgress(0.0f)
    }

    /**
     * reset also unregisters the Wi-Fi receiver that startVideo registered.
     */
    override fun reset() {
        super.reset()
        cancelHideTimer()
        unregisterNetworkReceiver(applicationContext)
    }

    /**
     * Hides the spinner started by onStatePreparing and clears the controls so playback shows
     * unobstructed.
     */
    override fun restartVideo() {
        super.restartVideo()
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> restartVideo")
        hideLoading()
        changeUiToPlayingClear()
    }

    /**
     * super.onClick runs first for every id, and then this class adds its own handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // A tap on the surface only restarts the hide countdown; the controls are toggled by
            // the gesture detector.
            R.id.surface_container -> scheduleHideController()
            R.id.videoChapterBottomFullScreen -> toggleFullScreen()
            R.id.videoChapterBottomFullScreenPlay -> onPlayClick()
            R.id.videoChapterBottomPlay -> onPlayClick()
            R.id.videoChapterBottomScreen -> toggleFullScreen()
            R.id.videoChapterCenterPlay -> onPlayClick()
            R.id.videoChapterCoverImg -> onCoverClick()
            R.id.videoChapterFullBottomPlay -> {
                togglePlayPause(jzDataSource?.getCurrentValue().toString())
            }
            // Leaves cast mode: the panel hides, the cast session is disconnected and stopped, and
            // AppConfig.castVideoList is cleared.
            R.id.videoChapterFullCenterTv -> {
                fullFrameLayout?.visibility = View.GONE
                CastManager.getInstanceOrNull()?.disconnect2()
                CastManager.getInstanceOrNull()?.stop()
                AppConfig.castVideoList = ""
            }
            R.id.videoChapterLockImg -> {
                ToastHelper.show("\u9396\u5c4f")
                // This flips the lock shared through JZVideo.playLock and redraws the controls for
                // the new state.
                val playLock = JZVideo.playLock
                playLock.setLocked(!playLock.isLocked())
                updateLockState()
            }
            // Restarting closes the recommendation panel before handing off to onPlayClick.
            R.id.videoChapterRecommendRestart -> {
                recommendLayout?.visibility = View.GONE
                onPlayClick()
            }
            R.id.videoChapterRecommendScreen -> toggleFullScreen()
            R.id.videoChapterTinyBack -> onTinyBack()
            R.id.videoChapterToolbarBack -> backPress()
            else -> {
            }
        }
    }

    /**
     * ACTION_UP on the surface restarts the hide countdown, and every surface event reaches
     * gestureDetector before the base handles it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.surface_container) {
            if (event.action == MotionEvent.ACTION_UP) {
                scheduleHideController()
            }
            gestureDetector.onTouchEvent(event)
        }
        return super.onTouch(v, event)
    }

    /**
     * The buffered amount goes onto the secondary layer of both local bars.
     */
    override fun setBufferProgress(percent: Float) {
        super.setBufferProgress(percent)
        bottomSeekBar?.setThreeProgress(percent)
        fullScreenSeekBar?.setThreeProgress(percent)
    }

    /**
     * The host should call this before playback completes, because onPlayComplete reads both
     * values.
     */
    fun setChapterId(id: Int, chapter_data: VideoChapterData) {
        chapter_id = id
        chapterData = chapter_data
    }

    /**
     * Opens the side panel on the chapter list and scrolls to the entry being played. sort starts
     * at 1 and takes the sort of the last entry with isPlay, and sort - 1 becomes the adapter
     * position, so sort 4 scrolls to position 3; this relies on sort values starting at 1 in list
     * order. chapterData.video is asserted non-null.
     */
    fun setFullDis(chapterData: VideoChapterData) {
        rightFullLayout?.visibility = View.VISIBLE
        rightFullShareRecycler?.visibility = View.GONE
        rightFullDisRecycler?.visibility = View.VISIBLE
        var sort = 1
        for (play in chapterData.video!!.playList) {
            if (play.isPlay) {
                sort = play.sort
            }
        }
        val layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
        rightFullDisRecycler?.layoutManager = layoutManager
        val playList = chapterData.video?.playList
        val adapter = rightFullDisRecycler?.let { recycler ->
            DiffRecyclerAdapter<VideoChapterPlay>(context, ChapterVideoDelegate())
                .attachTo(recycler)
                .setItems(playList ?: emptyList())
                .areItemsTheSame { oldItem: VideoChapterPlay, newItem: VideoChapterPlay -> oldItem == newItem }
        }
        layoutManager.smoothScrollToPosition(rightFullDisRecycler!!, RecyclerView.State(), sort - 1)
        // Picking a chapter closes the panel before the listener receives the adapter position and
        // the item.
        adapter?.onItemClick { _, item: VideoChapterPlay, position ->
            setRightFullVisibility(View.GONE)
            mJMVideoDisListener?.onChapterSelected(position, item)
        }
    }

    /**
     * Opens the side panel on a share grid that is rebuilt on each call; a tap only reports the
     * position to mJMVideoShareListener and leaves the panel open.
     */
    fun setFullShare() {
        LogUtil.log("\u5168\u5c4f\u5206\u4eab")
        rightFullLayout?.visibility = View.VISIBLE
        rightFullShareRecycler?.visibility = View.VISIBLE
        rightFullDisRecycler?.visibility = View.GONE
        val list = ArrayList<ShareBean>()
        // Click positions 0 to 4 follow this order and are passed to onPositionChanged, so reordering
        // changes what a position means. In the 3-column grid the five entries take two rows.
        list.add(0, ShareBean(R.mipmap.icon_share_wechar, "\u5fae\u4fe1\u597d\u53cb"))
        list.add(1, ShareBean(R.mipmap.icon_share_wx_friends, "\u670b\u53cb\u5708"))
        list.add(2, ShareBean(R.mipmap.icon_share_qq, "QQ\u597d\u53cb"))
        list.add(3, ShareBean(R.mipmap.icon_share_quezn, "QQ\u7a7a\u95f4"))
        list.add(4, ShareBean(R.mipmap.icon_share_sina, "\u65b0\u6d6a\u5fae\u535a"))
        val layoutManager = GridLayoutManager(context, 3)
        rightFullShareRecycler?.layoutManager = layoutManager
        val adapter = rightFullShareRecycler?.let { recycler ->
            DiffRecyclerAdapter<ShareBean>(context, ShareItemDelegate())
                .attachTo(recycler)
                .setItems(list)
                .areItemsTheSame { oldItem: ShareBean, newItem: ShareBean -> oldItem == newItem }
        }
        adapter?.onItemClick { _, _: ShareBean, position ->
            mJMVideoShareListener?.onPositionChanged(position)
        }
    }

    /**
     * After the base switch, it swaps the screen icons, shows the full-screen bar, title and lock
     * button, and calls onBuffering on the host listener. An open recommendation panel is rebuilt
     * as the horizontal list, and the bars hide after 2.5 s.
     */
    override fun setScreenFullscreen() {
        super.setScreenFullscreen()
        bottomScreenButton?.setImageResource(R.mipmap.icon_video_chapter_full)
        fullScreenButton?.setImageResource(R.mipmap.icon_video_chapter_full)
        recommendScreen?.setImageResource(R.mipmap.icon_video_chapter_full)
        videoChapterTinyBack?.visibility = View.INVISIBLE
        bottomLayout?.visibility = View.GONE
        bottomBackground?.visibility = View.VISIBLE
        fullBottomLayout?.visibility = View.VISIBLE
        headerTitle?.visibility = View.VISIBLE
        lockButton?.visibility = View.VISIBLE
        mJMVideoPlayerListener?.onBuffering()
        if (recommendLayout?.visibility == View.VISIBLE) {
            recommendBanner?.visibility = View.GONE
            recommendIndicator?.visibility = View.GONE
            recommendRecycler?.visibility = View.VISIBLE
            onRecommendFullLastList()
        }
        scheduleHideController()
    }

    /**
     * Leaving full screen always clears the shared lock first, so the portrait layout never stays
     * locked; it also closes the side panel, shows the portrait bar and calls onBack on the host
     * listener.
     */
    override fun setScreenNormal() {
        super.setScreenNormal()
        JZVideo.playLock.setLocked(false)
        updateLockState()
        setRightFullVisibility(View.GONE)
        bottomScreenButton?.setImageResource(R.mipmap.icon_video_chapter_full_zoom)
        fullScreenButton?.setImageResource(R.mipmap.icon_video_chapter_full_zoom)
        recommendScreen?.setImageResource(R.mipmap.icon_video_chapter_full_zoom)
        videoChapterTinyBack?.visibility = View.INVISIBLE
        bottomLayout?.visibility = View.VISIBLE
        bottomBackground?.visibility = View.VISIBLE
        fullBottomLayout?.visibility = View.GONE
        headerTitle?.visibility = View.GONE
        lockButton?.visibility = View.GONE
        mJMVideoPlayerListener?.onBack()
        if (recommendLayout?.visibility == View.VISIBLE) {
            recommendBanner?.visibility = View.VISIBLE
            recommendIndicator?.visibility = View.VISIBLE
            recommendRecycler?.visibility = View.GONE
            onRecommendLastList()
        }
        scheduleHideController()
    }

    override fun setScreenTiny() {
        super.setScreenTiny()
        videoChapterTinyBack?.visibility = View.VISIBLE
    }

    override fun setUp(dataSource: DataSource2?, screenType: Int) {
        // 刚切换全屏/退出全屏时忽略
        if (System.currentTimeMillis() - gobackFullscreenTime < 200L) {
            return
        }
        if (System.currentTimeMillis() - gotoFullscreenTime < 200L) {
            return
        }
        super.setUp(dataSource, screenType)
        headerTitle?.text = dataSource?.title
        recommendLayout?.visibility = View.GONE
    }

    /**
     * The Wi-Fi receiver is registered on every start and removed in reset.
     */
    override fun startVideo() {
        super.startVideo()
        registerNetworkReceiver(applicationContext)
    }

    /**
     * In state 5 while locked, a tap toggles only the lock button; when unlocked, the playing
     * controls show if neither bottom bar is visible and clear otherwise. State 6 does the same
     * with the pause layouts, state 1 applies the preparing layout again, and other states do
     * nothing.
     */
    fun toggleControllerUi() {
        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> $state ")
        when (state) {
            1 -> changeUiToPreparing()
            5 -> {
                if (JZVideo.playLock.isLocked()) {
                    if (lockButton?.visibility == View.VISIBLE) {
                        setControllerLockUIState(View.GONE)
                    } else {
                        setControllerLockUIState(View.VISIBLE)
                    }
                } else {
                    if (bottomLayout?.visibility != View.VISIBLE && fullBottomLayout?.visibility != View.VISIBLE) {
                        LogUtil.log("\u4e03\u725b\u64ad\u653e\u5668->>>>>>>>> portraitLayout-gone ")
                        changeUiToPlayingShow()
                        return
                    }
                    changeUiToPlayingClear()
                }
            }
            6 -> {
                if (bottomLayout?.visibility != View.VISIBLE && fullBottomLayout?.visibility != View.VISIBLE) {
                    changeUiToPauseShow()
                    return
                }
                changeUiToPauseClear()
            }
        }
    }

    // 定时隐藏控制栏
    inner class HideControllerTask : TimerTask() {
        /**
         * run executes on the Timer thread, so it checks state there and posts the view changes to
         * the UI thread; in states 0, 6, 7 and 8 the controls are left as they are.
         */
        override fun run() {
            if (state != 0 && state != 8 && state != 7 && state != 6) {
                post {
                    bottomLayout?.visibility = View.INVISIBLE
                    bottomBackground?.visibility = View.INVISIBLE
                    fullBottomLayout?.visibility = View.INVISIBLE
                    controllerGroup?.visibility = View.INVISIBLE
                    centerPlayButton?.visibility = View.INVISIBLE
                    lockButton?.visibility = View.INVISIBLE
                    // The header toolbar hides only in screen 1; in other screens it stays visible
                    // while the rest of the controls hide.
                    if (screen == 1) {
                        headerToolbar?.visibility = View.INVISIBLE
                    } else {
                        headerToolbar?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
