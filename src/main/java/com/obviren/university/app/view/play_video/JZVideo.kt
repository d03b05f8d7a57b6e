/*
 * A base FrameLayout video player whose subclass supplies the layout to inflate and overrides the
 * open hooks to update its own widgets. setUp stores a data source and screen mode. startVideo
 * builds a fresh texture view for each playback, and that texture's prepared, completion, error
 * and buffering callbacks drive the onState hooks. Most hooks set state and either start or cancel
 * a 300 ms progress timer that feeds onProgress. Entering and leaving full screen swaps the view
 * height and the activity orientation. The companion object holds flags that every player instance
 * in the process shares.
 */
package com.obviren.university.app.view.play_video

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obviren.university.app.R
import java.util.Timer
import java.util.TimerTask

/**
 * The player base of JZVideoView: states, screens, data source, texture view and progress timer.
 * The picture comes from JZTextureView (the PLDroid stand-in player).
 * States: 0 normal, 1 preparing, 2 changing url, 5 playing, 6 paused, 7 complete, 8 error.
 * Screens: 0 normal, 1 full screen, 2 tiny.
 */
abstract class JZVideo : FrameLayout, View.OnClickListener, View.OnTouchListener {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Layout resource inflated into this view by init; it must contain a view with the id
     * surface_container to host the picture.
     */
    abstract val getLayoutId: Int

    /**
     * Stays -1 until setUp or a state hook runs; onPlayClick treats -1 like the normal state and
     * starts playback.
     */
    var state: Int = -1
    var screen: Int = 0
    var jzDataSource: DataSource2? = null
    /**
     * At most one texture exists at a time: startVideo and reset release the old one before
     * another is made.
     */
    var textureView: JZTextureView? = null
    /**
     * These two timestamps record the system time of the last exit from and entry into full
     * screen.
     */
    var gobackFullscreenTime: Long = 0
    var gotoFullscreenTime: Long = 0
    /**
     * Whole seconds played, derived from the millisecond position in onProgress.
     */
    var currentPlayTime: Int = 0
    private var bufferPercent: Float = 0f
    /**
     * Start position in milliseconds, applied once when the next playback is prepared and then
     * cleared.
     */
    private var seekToInAdvance: Long = 0
    private var progressTimer: Timer? = null
    /**
     * The height the view had before full screen, restored on exit.
     */
    private var normalHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var surfaceContainer: ViewGroup? = null

    val playerContext: Context
        get() = context

    val applicationContext: Context
        get() = context.applicationContext

    /**
     * Both position and duration read 0 while no texture exists.
     */
    val currentPostion: Long
        get() = textureView?.currentPosition ?: 0

    val duration: Long
        get() = textureView?.duration ?: 0

    // Kotlin subclasses set their fields after this constructor, so the layout is bound once inflated.
    override fun onFinishInflate() {
        super.onFinishInflate()
        init(context)
    }

    open fun init(context: Context) {
        // The layout is inflated as children of this view before the container is looked up, so a
        // layout without that id leaves surfaceContainer null and startVideo has nowhere to add
        // the picture.
        View.inflate(context, getLayoutId, this)
        surfaceContainer = findViewById(R.id.surface_container)
        surfaceContainer?.setOnTouchListener(this)
    }

    open fun setUp(dataSource: DataSource2?, screenType: Int) {
        jzDataSource = dataSource
        showScreen(screenType)
        // Resets state to 0 and stops the progress timer, so a new source always starts from the
        // rest state.
        onStateNormal()
    }

    fun setUp(url: String?, title: String?) {
        // A null url or title becomes an empty string, and the screen type is normal.
        setUp(DataSource2(url ?: "", title ?: ""), 0)
    }

    private fun showScreen(type: Int) {
        when (type) {
            1 -> setScreenFullscreen()
            2 -> setScreenTiny()
            else -> setScreenNormal()
        }
    }

    open fun startVideo() {
        // With no data source, or a null current value, nothing happens and the state is
        // unchanged.
        val url = jzDataSource?.getCurrentValue()?.toString() ?: return
        // Any previous texture is stopped and removed first, so two pictures never stack in the
        // container.
        releaseTexture()
        val texture = JZTextureView(context)
        texture.setOnPreparedListener { onStatePrepared() }
        texture.setOnCompletionListener { onStateAutoComplete() }
        // Returning true marks the error as handled once the player has moved to the error state.
        texture.setOnErrorListener { _, _ ->
            onStateError()
            true
        }
        // Playing resumes after a buffering stall only if the state is still 5; a pause during
        // buffering is therefore kept.
        texture.setOnInfoListener { what, _, _ ->
            if (what == com.pili.pldroid.player.PLOnInfoListener.MEDIA_INFO_BUFFERING_START) onStateBufferingStart()
            else if (what == com.pili.pldroid.player.PLOnInfoListener.MEDIA_INFO_BUFFERING_END && state == 5) onStatePlaying()
        }
        texture.setOnBufferingUpdateListener { percent -> setBufferProgress(percent.toFloat()) }
        textureView = texture
        // Added at index 0 so the picture lies below any other children of the container.
        surfaceContainer?.addView(texture, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The state is set to preparing before the path is set, so a prepared callback cannot be
        // overwritten by it.
        onStatePreparing()
        texture.setVideoPath(url)
        texture.start()
    }

    open fun changeUrl(dataSource: DataSource2?, seekToInAdvance: Long) {
        jzDataSource = dataSource
        this.seekToInAdvance = seekToInAdvance
        // State 2 is set here, then startVideo moves it to preparing; the seek position is applied
        // once the new source is prepared.
        onStateUpdateChangeUrl()
        startVideo()
    }

    open fun changeStartUrl(dataSource: DataSource2?, seekToInAdvance: Long) {
        // Unlike changeUrl, the old playback is reset first, so completion hooks run and the state
        // passes through 0.
        reset()
        jzDataSource = dataSource
        this.seekToInAdvance = seekToInAdvance
        startVideo()
    }

    /** The play/pause buttons: start from rest, complete or error; pause while playing; resume while paused. */
    fun onPlayClick() {
        // States 1 and 2 are absent, so clicks while preparing or changing url are ignored.
        when (state) {
            5 -> pauseVideo()
            6 -> restartVideo()
            0, 7, 8, -1 -> {
                // The mobile-data warning appears only when starting from state 0, never on a
                // replay from complete, error or -1, and only until the user has once chosen to
                // continue.
                if (state == 0 && !JZUtils.isWifiConnected(context) && !wifiTipShown) {
                    showWifiDialog()
                    return
                }
                startVideo()
            }
        }
    }

    open fun pauseVideo() {
        textureView?.pause()
        onStatePause()
    }

    open fun restartVideo() {
        textureView?.start()
        onStatePlaying()
    }

    open fun reset() {
        // The timer is cancelled before the hooks run so no progress tick lands after playback
        // ends; the completion hook runs only if something was playing or paused.
        cancelProgressTimer()
        if (state == 5 || state == 6) {
            onCompletion()
        }
        releaseTexture()
        onStateNormal()
    }

    fun releasePlayer() {
        reset()
        // Without a data source, startVideo returns at once until setUp is called again.
        jzDataSource = null
    }

    private fun releaseTexture() {
        textureView?.let {
            it.stopPlayback()
            surfaceContainer?.removeView(it)
        }
        textureView = null
    }

    open fun onCompletion() {
        cancelProgressTimer()
    }

    open fun onStateNormal() {
        state = 0
        cancelProgressTimer()
    }

    open fun onStatePreparing() {
        state = 1
        resetProgressAndTime()
    }

    open fun onStateUpdateChangeUrl() {
        state = 2
    }

    open fun onStatePrepared() {
        // Example: changeUrl with 90000 jumps to 90 s on prepare; the field then goes to 0, so a
        // later prepare starts from the beginning.
        if (seekToInAdvance > 0) {
            textureView?.seekTo(seekToInAdvance)
            seekToInAdvance = 0
        }
        onStatePlaying()
    }

    /**
     * startProgressTimer cancels any running timer first, so calling this again after buffering
     * never makes a second timer.
     */
    open fun onStatePlaying() {
        state = 5
        startProgressTimer()
    }

    open fun onStatePause() {
        state = 6
        cancelProgressTimer()
    }

    open fun onStateBufferingStart() {
    }

    open fun onStateError() {
        state = 8
        cancelProgressTimer()
    }

    open fun onStateAutoComplete() {
        state = 7
        cancelProgressTimer()
        // Reports the duration as the position, so currentPlayTime ends on the full length in
        // seconds.
        onProgress(100, duration, duration)
    }

    open fun resetProgressAndTime() {
        currentPlayTime = 0
        bufferPercent = 0f
    }

    open fun onProgress(progress: Int, position: Long, duration: Long) {
        // Example: position 65400 ms gives 65 s; the fraction is dropped.
        currentPlayTime = (position / 1000).toInt()
    }

    open fun setBufferProgress(percent: Float) {
        bufferPercent = percent
    }

    fun startProgressTimer() {
        cancelProgressTimer()
        // The timer thread only posts work; the state check and onProgress run on the view's
        // thread via post.
        progressTimer = Timer()
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                post {
                    // Checked on the view's thread, so a tick queued before a stop is dropped;
                    // ticks keep reporting while paused.
                    if (state == 5 || state == 6) {
                        val position = currentPostion
                        val total = duration
                        // Whole percent, e.g. 45000 of 180000 ms gives 25; a duration of 0 gives 0
                        // instead of dividing by zero.
                        val progress = if (total > 0) (position * 100 / total).toInt() else 0
                        onProgress(progress, position, total)
                    }
                }
            }
        }, 0, 300)
    }

    fun cancelProgressTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    open fun hideFullPanel() {
    }

    open fun setScreenNormal() {
        screen = 0
    }

    open fun setScreenFullscreen() {
        screen = 1
    }

    open fun setScreenTiny() {
        screen = 2
    }

    fun toggleFullScreen() {
        // Entering this way lets the sensor choose either landscape.
        if (screen == 1) exitFullScreen() else gotoFullscreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    /** Turns to full screen for a device held on its side: rotation 90 is reverse landscape, other readings landscape. */
    fun seekTo(rotation: Float) {
        // The angle is truncated before the range test, e.g. 85.7 becomes 85 and gives reverse
        // landscape, while 100.0 gives plain landscape.
        gotoFullscreen(
            if (rotation.toInt() in 81..99) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        )
    }

    private fun gotoFullscreen(orientation: Int) {
        gotoFullscreenTime = System.currentTimeMillis()
        layoutParams?.let {
            // The current height is saved before it becomes MATCH_PARENT; reassigning layoutParams
            // makes the new height take effect.
            normalHeight = it.height
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = it
        }
        (context as? Activity)?.let { NetworkUtil.setScreenOrientation(it, orientation) }
        setScreenFullscreen()
    }

    fun exitFullScreen() {
        gobackFullscreenTime = System.currentTimeMillis()
        layoutParams?.let {
            it.height = normalHeight
            layoutParams = it
        }
        (context as? Activity)?.let { NetworkUtil.setScreenOrientation(it, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) }
        setScreenNormal()
    }

    /** Back leaves full screen (or tiny screen) first; returns true when the player took it. */
    fun backPress(): Boolean {
        // In normal screen the back press is left to the caller.
        if (screen == 1) {
            exitFullScreen()
            return true
        }
        if (screen == 2) {
            onTinyBack()
            return true
        }
        return false
    }

    fun onTinyBack() {
        setScreenNormal()
    }

    fun showWifiDialog() {
        AlertDialog.Builder(context)
            .setMessage("\u60a8\u5f53\u524d\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\uff0c\u7ee7\u7eed\u64ad\u653e\u5c06\u6d88\u8017\u6d41\u91cf")
            .setPositiveButton("\u7ee7\u7eed\u64ad\u653e") { dialog, _ ->
                dialog.dismiss()
                // Setting the flag before starting means later clicks skip the dialog for every
                // player.
                wifiTipShown = true
                // A paused player resumes its texture; otherwise a new playback is built.
                if (state == 6) restartVideo() else startVideo()
            }
            .setNegativeButton("\u505c\u6b62\u64ad\u653e") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun onClick(v: View) {
        // Only taps on the surface container hide the panel.
        if (v.id == R.id.surface_container) {
            hideFullPanel()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch to the container's own handling.
        return false
    }

    /**
     * A mutable flag, shared as one instance through the companion object.
     */
    class PlayLock {
        private var locked = false

        fun isLocked(): Boolean = locked

        fun setLocked(locked: Boolean) {
            this.locked = locked
        }
    }

    /**
     * These members belong to the class, so every player instance reads and writes the same
     * values.
     */
    companion object {
        /** Set once the user chose to play off Wi-Fi; the tip is not shown again. */
        var wifiTipShown = false
        val playLock = PlayLock()
        var lastSeekTime: Long = 0

        fun isLocked(): Boolean = playLock.isLocked()
    }
}
