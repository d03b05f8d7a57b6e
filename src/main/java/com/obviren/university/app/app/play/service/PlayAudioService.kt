/*
 * Plays course chapters in the background with a PLMediaPlayer, controls playback from events
 * posted through RxUtil and from notification broadcasts, and reports listening behavior to a
 * server. A request from either source goes to startPlayback, pausePlayback, resumePlayback or
 * stopPlayback. When initPending is set, startPlayback prepares a new player from the URL in
 * PlayNotification.playParams; otherwise it restarts the player it already has. The service and
 * the UI share state through PlayNotification.playParams.isPlay (stopPlayback sets 0,
 * pausePlayback sets 1, a start sets 2) and through PlayConfig.serviceType. While audio plays, a
 * one-second timer publishes the position and counts ticks; pauses, drags and speed spans collect
 * into lists that reportPlayback sends, so it must run before startPlayback resets them for a new
 * chapter.
 */
package com.obviren.university.app.app.play.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.baidu.mobstat.StatService
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLMediaPlayer
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.http.HttpContext
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.DrawPlayBarBean
import com.obviren.university.app.request.base_point.PausedBean
import com.obviren.university.app.request.base_point.SpeedPointResult
import com.obviren.university.app.request.base_point.audioContentResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import app.api.BehaviorRequest
import io.reactivex.disposables.CompositeDisposable
import app.json.toJsonString
import app.playback.CarryOnPlayBean
import app.playback.CarryOnPlayResult
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Unbound service: onBind returns null and onStartCommand returns START_STICKY. It is also the
 * HttpContext for its own RequestManager, which gets the application context and a contextState
 * that is always true.
 */
class PlayAudioService : Service(), HttpContext {

    /**
     * Read once, when the service object is built, from the application context of App.instance;
     * used only for audio focus requests and abandons.
     */
    var audioManager: AudioManager =
        App.instance.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Created in prepareMedia and released by stopPlayback, which also sets it to null; most calls
     * go through ?. so they do nothing while no player exists.
     */
    private var mediaPlayer: PLMediaPlayer? = null
    /**
     * Built in onCreate and handed to each player created in prepareMedia; onDestroy sets it back
     * to null.
     */
    private var avOptions: AVOptions? = null
    /**
     * Created and acquired together with each new player; prepareMedia releases it before
     * replacing the player, and so do stopPlayback and releasePlayer.
     */
    private var wifiLock: WifiManager.WifiLock? = null
    /**
     * True means the next startPlayback prepares the chapter URL again instead of restarting the
     * current player. onPrepared and resumePlayback set it to false; prepareMedia, pausePlayback,
     * stopPlayback and the chapter switches set it to true. ACTION_PLAY also reads it as a toggle:
     * false pauses, true resumes.
     */
    private var initPending = true
    /**
     * Event 6 sets this; the next timer tick sees it, clears it and closes the drag record that
     * event 5 opened.
     */
    var dragging = false
    /**
     * Player position in milliseconds, written on each timer tick; records divide it by 1000 to
     * get whole seconds, and saveProgress stores it.
     */
    var position = 0L
    /**
     * URL of the chapter now in the player, kept so that a failed start can prepare the same
     * source again.
     */
    private var url = ""
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Set when a pause happens while isPlay is not 2, which also cancels the notification; the
     * next resumePlayback shows the notification again and clears this flag.
     */
    private var pendingResume = false

    /**
     * Set while a transient focus loss pauses playing audio; the pause then keeps focus so GAIN arrives.
     */
    private var transientLoss = false

    /**
     * Takes this service as its HttpContext; only reportPlayback sends through it.
     */
    private val httpRequester = RequestManager(this)

    /**
     * Posted on every timer tick with the position and duration exactly as the player reports
     * them.
     */
    data class timeCountdownBean(var currentTime: Int = 0, var durationTime: Long = 0L) : BaseModel
    /**
     * Carries the buffering percent from the player's buffering listener to subscribers.
     */
    data class bufferBean(var buffer: Int = 0) : BaseModel
    /**
     * Posted with the id of the new chapter just before a chapter switch changes
     * playParams.chapterId.
     */
    data class chapterIdBean(var chapterId: String = "") : BaseModel

    // seconds counted by the progress timer
    private var tickCount = 1
    /**
     * Copied from playParams in prepareMedia and sent as item_id by reportPlayback, so a report
     * names the chapter that was last prepared.
     */
    var chapterId = "0"
    /**
     * Starts at 1 and grows by speed on each tick; reportPlayback sends it as behavior_weight, and
     * startPlayback resets it for a new chapter.
     */
    var speedWeight = 1f
    /**
     * Multiplies how much each tick adds to speedWeight; it starts at 1 and beginSpeedPoint sets
     * it to 7.
     */
    var speed = 1f
    /**
     * Open pause record: pausePlayback starts it with the tick count and wall-clock time, and
     * resumePlayback closes it and appends it to pausedList.
     */
    var pausedRecord = PausedBean()
    var pausedList: MutableList<PausedBean> = ArrayList()
    /**
     * Open drag record: event 5 starts it at the position in seconds, and the timer closes it into
     * dragPlayBarList once dragging is set.
     */
    var dragPlayBar = DrawPlayBarBean()
    var dragPlayBarList: MutableList<DrawPlayBarBean> = ArrayList()
    // play mode read from storage: 0/-1 list, 1 repeat one
    private var completionCode = 0

    /**
     * Course of the last prepare. Starts empty, so the first start with a non-empty courseId also
     * resets the stored play mode.
     */
    var lastCourseId = ""

    /**
     * Open speed span. An empty startedAt means no span is open, which reportPlayback checks
     * before closing one.
     */
    var speedPoint = SpeedPointResult()
    /**
     * Holds every subscription made in initRx; onDestroy disposes them first so no later event
     * drives a destroyed service.
     */
    private val disposables = CompositeDisposable()

    /**
     * With request true, a playing state (isPlay 2) is paused and any other state cancels the
     * notification. With false, only the "2131362495" event is posted. Either way focus is then
     * requested for STREAM_MUSIC with AUDIOFOCUS_GAIN, and the result is true only when the
     * request is granted.
     */
    private fun requestAudioFocus(request: Boolean): Boolean {
        if (request) {
            if (PlayNotification.playParams.isPlay == 2) {
                pausePlayback()
            } else {
                PlayNotification.cancelNotification()
            }
        } else {
            RxUtil.post("2131362495")
        }
        return focusListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Returns true only when the manager grants the abandon; pausePlayback skips this call during
     * a transient loss so that focus is kept.
     */
    private fun abandonAudioFocus(): Boolean {
        return focusListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(
            focusListener
        )
    }

    /**
     * Called by RequestManager through HttpContext; requests get the application context rather
     * than the service.
     */
    override fun getContext(): Context {
        return applicationContext
    }

    override val contextState: Boolean
        get() = true

    /**
     * Reacts to focus changes from other apps. GAIN resumes playback. LOSS pauses and releases
     * focus, because transientLoss is false then. Both transient kinds pause but may keep focus,
     * so that a later GAIN resumes.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                LogUtil.logInfo("播放器：别的应用申请焦点之后又释放焦点时，就会触发此回调，恢复播放音乐")
                resumePlayback()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                LogUtil.logInfo("播放器：此状态表示，焦点被其他应用获取 AUDIOFOCUS_GAIN 时，触发此回调，需要暂停播放")
                pausePlayback()
                RxUtil.post("2131362495")

            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                LogUtil.logInfo("播放器：短暂性丢失焦点，如播放视频，打电话等，需要暂停播放")
                // Example: a call starts while audio plays, so serviceType is 2 and focus is kept,
                // and the GAIN after the call resumes; if audio was already paused (serviceType
                // 1), focus is released and no GAIN follows. The flag is cleared right away so
                // that later pauses release focus again.
                transientLoss = PlayConfig.serviceType == 2
                pausePlayback()
                transientLoss = false
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                LogUtil.logInfo("播放器：短暂性丢失焦点并作降音处理，看需求处理而定。")
                // A duckable loss is handled like a transient loss: playback pauses instead of
                // playing at lower volume.
                transientLoss = PlayConfig.serviceType == 2
                pausePlayback()
                transientLoss = false
            }
        }
    }


    /**
     * Maps bus events to playback calls: ServiceMutlitype codes 1 to 7 control play, pause,
     * resume, stop, drag records and speed spans. The other subscriptions seek, set the player's
     * speed and handle audio focus.
     */
    private fun initRx() {

        RxUtil.subscribe(PlayConfig.ServiceMutlitype::class.java, disposables) {
            LogUtil.logInfo("Aster playService:接收音频暂停播放事件" + it.type)
            when (it.type) {
                1 -> {
                    // The report comes first because startPlayback, when it prepares a new
                    // chapter, clears pausedList, dragPlayBarList and speedWeight, and the
                    // collected data would be lost.
                    reportPlayback()
                    startPlayback()
                }
                2 -> pausePlayback()
                3 -> {
                    resumePlayback()
                }

                4 -> {

                    LogUtil.logInfo("Aster playService:playStop")
                    stopPlayback()
                }
                5 -> {
                    // Event 5 opens a drag record, and event 6 then lets the next tick close it.
                    // Example: at position 65000 ms startedAt is "65"; if the tick after the seek
                    // reads 120500 ms, endedAt is "120".
                    dragging = false
                    LogUtil.logInfo("Aster成长埋点：音频拖动进度条")
                    dragPlayBar = DrawPlayBarBean()
                    dragPlayBar.startedAt = (position / 1000).toString()
                    dragPlayBar.optionedAt = System.currentTimeMillis().toString()
                }
                6 -> {
                    dragging = true
                }
                7 -> {
                    beginSpeedPoint()
                }
            }
        }

        RxUtil.subscribe(PlayConfig.ServiceSeekTo::class.java, disposables) {
            // Passes the value straight to the player; with no player the event is dropped.
            mediaPlayer?.seekTo(it.duration)
        }

        RxUtil.subscribe(PlayConfig.ServiceSpeed::class.java, disposables) {
            // Changes only the player's speed, not the speed field that weights ticks; a newly
            // prepared player reads its speed from storage in the info listener.
            mediaPlayer?.setPlaySpeed(it.speed)
        }

        // 8 requests audio focus, 9 abandons it
        RxUtil.subscribe(PlayConfig.ServiceFocus::class.java, disposables) {
            when (it.focus) {
                // The event's isPlay flag chooses whether requestAudioFocus pauses or cancels the
                // notification first.
                8 -> requestAudioFocus(it.isPlay)
                9 -> abandonAudioFocus()

            }

        }

    }

    /**
     * Replaces any existing player with a new one, attaches every listener, then calls
     * setDataSource and prepareAsync. Playback begins later, in onPrepared. initPending stays true
     * until then, so a start request before preparation ends prepares the chapter again.
     */
    private fun prepareMedia(path: String) {

        LogUtil.logInfo("Aster播放服务初始化播放")
        initPending = true
        chapterId = PlayNotification.playParams.chapterId
        // Speed spans of the previous chapter are dropped here, so reportPlayback must have sent
        // them before a new prepare.
        AppConfig.speedPointList = ArrayList()

        LogUtil.logInfo("Aster播放服务 mediaPlayer")
        // A player left from an earlier prepare cannot take a new data source, so it is released
        // together with its wifi lock.
        mediaPlayer?.let {
            try {
                it.stop()
                it.release()
            } catch (e: Exception) {
            }
            mediaPlayer = null
            try {
                wifiLock?.release()
            } catch (e: Exception) {
            }
        }
        // Listeners, wake mode and the wifi lock are set up only when a player is created.
        if (mediaPlayer == null) {
            LogUtil.logInfo("Brin：》initPlay》" + initPending)
            // Looping is off so that the completion listener runs and the stored play mode decides
            // between next chapter and repeat.
            mediaPlayer = PLMediaPlayer(applicationContext, avOptions).apply { isLooping = false }
            mediaPlayer?.setOnPreparedListener {
                LogUtil.logInfo("On Prepared !")

                // prepareAsync returns at once, so the player actually starts here. Clearing
                // initPending makes later starts restart this player instead of preparing again.
                mediaPlayer?.start()
                initPending = false
                // Stopping first keeps a single timer running even if one was left from a resume.
                stopTimers()
                startProgressTimer()

                PlayConfig.serviceType = 2
                PlayNotification.playParams.isPlay = 2
                savePlayParams(true)
                RxUtil.post("2131362613")
            }


            // Any error marks the state as stopped (isPlay 0) and posts an event. Code -2 tries
            // resumePlayback, which prepares again if start throws. Only -3 returns false; every
            // other code returns true.
            mediaPlayer?.setOnErrorListener { errorCode, _ ->
                LogUtil.logInfo("Error happened, errorCode = $errorCode")

                PlayNotification.playParams.isPlay = 0
                RxUtil.post("2131363934")

                when (errorCode) {
                    -4 -> LogUtil.logInfo("failed to seek !")
                    -3 -> {
                        LogUtil.logInfo("IO Error !")
                        return@setOnErrorListener false
                    }
                    -2 -> {

                        LogUtil.logInfo("failed to open player !"); resumePlayback()
                    }
                    else -> {
                        LogUtil.logInfo("unknown error !")
                    }
                }

                true
            }
            mediaPlayer?.setOnBufferingUpdateListener { percent ->

                RxUtil.post(bufferBean(percent))

                // Percent 1 marks the state as playing and shows it in the notification and UI; at
                // 100 PlayConfig.isPlaying is set. Other percents are only posted.
                when (percent) {
                    1 -> {

                        LogUtil.logInfo("On activity_play 缓冲通知更新")

                        PlayConfig.serviceType = 2
                        PlayNotification.playParams.isPlay = 2
                        savePlayParams(true)
                        RxUtil.post(R.id.activity_play.toString())
                    }

                    100 -> {
                        PlayConfig.isPlaying = true
                    }
                }
            }

            mediaPlayer?.setOnCompletionListener {
                LogUtil.logInfo("Play Completed !")

                // Play mode is read again at each completion, so a change made during playback
                // takes effect at the end of the chapter; values other than 0, -1 and 1 leave the
                // player as it is.
                completionCode = createDialogBuilder(this).getInt(StorageKeys.playMode)

                when (completionCode) {
                    0, -1 -> {
                        // list mode
                        reportPlayback()
                        PlayConfig.serviceType = 0
                        initPending = true
                        PlayNotification.playParams.isPlay = 0

                        if (PlayNotification.playParams.playRecy.isNotEmpty()) {
                            // stopPlayback sets initPending, so the startPlayback inside
                            // playNextAfterComplete prepares the next chapter's URL. When the
                            // chapter was last in the list, playNextAfterComplete stops once more.
                            stopPlayback(); playNextAfterComplete()
                        } else {
                            stopPlayback()
                        }

                        RxUtil.post(R.id.activity_play.toString())
                    }

                    1 -> {
                        // repeat one
                        reportPlayback()
                        // The stop releases the player and sets initPending, so startPlayback
                        // prepares the same URL from the start; courseId is unchanged, so the play
                        // mode is kept.
                        stopPlayback()
                        startPlayback()
                    }
                }
            }

            // Only the branch that reads StorageKeys.playAudioSpeed changes anything: it applies
            // the stored speed to the new player, and a missing stored object leaves the speed as
            // it is. The other branches only log.
            mediaPlayer?.setOnInfoListener { what, extra, extraData ->
                when (what) {
                    701 -> {
                        LogUtil.logInfo("OnInfo,visible")
                    }
                    8088 -> {
                        LogUtil.logInfo("Play 循环第一次播放完毕!" + completionCode)
                    }
                    10002 -> {
                        LogUtil.logInfo("playService:setOnInfoListener->$what--$extra--$extraData")
                        LogUtil.logInfo("OnInfo,gone")
                        LogUtil.logInfo("On activity_play 通知更新ui")
                        // apply the stored playback speed
                        var speedRes= createDialogBuilder(this).getObject(StorageKeys.playAudioSpeed, SpeedResult::class.java)
                        speedRes?.let {
                            LogUtil.logInfo("Aster成长Service设置倍速---------------："+it.speed)
                            mediaPlayer?.setPlaySpeed(it.speed)
                        }
                    }
                }
            }

            mediaPlayer?.setOnSeekCompleteListener {
                LogUtil.logInfo("onSeek Complete 拖动成功")
            }

            // A partial wake lock keeps the CPU running with the screen off, and the full Wi-Fi
            // lock keeps Wi-Fi up while a stream plays.
            mediaPlayer?.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
            wifiLock =
                (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(
                    WifiManager.WIFI_MODE_FULL,
                    "wifilock"
                )
            wifiLock?.acquire()
        } else {
            LogUtil.logInfo("Aster播放服务 mediaPlayer=null")
        }


        // Only IOException is caught and printed; the player then stays unprepared and initPending
        // stays true. Other exceptions reach the caller.
        try {
            mediaPlayer?.setDataSource(path)
            mediaPlayer?.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.logInfo("playAudioService初始化")
        // Inside apply, this is the IntentFilter being built, while registerReceiver resolves to
        // the service.
        IntentFilter().apply {
            addAction("ACTION_PLAY")
            addAction("ACTION_NEXT")
            addAction("ACTION_PRV")

            addAction("ACTION_CLEAR")
            // Registered here and unregistered in onDestroy; controlReceiver handles these four
            // actions. From Android 13 an app-only receiver says so, as Android 14 requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(controlReceiver, this, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(controlReceiver, this)
            }
        }

        // These options apply only to players created later, since prepareMedia passes them to the
        // PLMediaPlayer constructor.
        avOptions = AVOptions()
        // the unit of timeout is ms
        avOptions?.setInteger("timeout", 5 * 1000)
        // 0: software decoding
        avOptions?.setInteger("mediacodec", 0)
        // Each player opens at 0; a saved position is restored by seekTo in resumePlayback.
        avOptions?.setInteger("start-position", 0)
        avOptions?.setInteger("open-retry-times", 5)
        avOptions?.setInteger("log-level", 5)

        initRx()
    }

    /**
     * Disposes the subscriptions before anything else, sends the data collected so far, then
     * releases the phone listener, player, timer and receiver. It ends by removing the foreground
     * state and cancelling the notification.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        reportPlayback()

        avOptions = null
        unregisterPhoneListener()
        releasePlayer()
        stopTimers()
        unregisterReceiver(controlReceiver)
        stopForeground(true)
        PlayNotification.cancelNotification()
        LogUtil.logInfo("playAudioService销毁")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The intent is ignored. Commands arrive as bus events and broadcasts, and a sticky restart
     * runs onCreate again, which registers the receiver anew.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY

    }

    /**
     * Handles the four notification actions registered in onCreate. Play and pause toggle on
     * initPending; next and previous move through playParams.playRecy; clear pauses and removes
     * the notification.
     */
    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_PLAY" -> {
                    LogUtil.logInfo("播放和暂停")
                    // Example: after onPrepared initPending is false, so the button pauses. After
                    // that pause it is true, so the next press resumes the same player from its
                    // position.
                    if (!initPending) {
                        pausePlayback()
                        PlayNotification.playParams.isPlay = 1
                        RxUtil.post(R.id.activity_play.toString())
                    } else {
                        resumePlayback()
                        PlayNotification.playParams.isPlay = 2
                        RxUtil.post(R.id.activity_play.toString())

                    }
                }

                "ACTION_NEXT" -> {
                    ToastHelper.showText("下一曲")
                    PlayConfig.serviceType = 0
                    initPending = true
                    PlayNotification.playParams.isPlay = 0

                    // The stopped state is set first; with an empty list playback just stops.
                    // Otherwise the current chapter is reported before playNextChapter resets the
                    // records.
                    if (PlayNotification.playParams.playRecy.isEmpty()) {
                        stopPlayback()
                    } else {
                        reportPlayback()
                        playNextChapter()

                    }


                    RxUtil.post(R.id.activity_play.toString())
                }

                "ACTION_PRV" -> {
                    ToastHelper.showText("上一曲")
                    PlayConfig.serviceType = 0

                    initPending = true
                    PlayNotification.playParams.isPlay = 0

                    if (PlayNotification.playParams.playRecy.isEmpty()) {
                        stopPlayback()
                    } else {
                        reportPlayback()
                        playPreviousChapter()
                    }

                    RxUtil.post(R.id.activity_play.toString())
                }

                "ACTION_CLEAR" -> {
                    // isPlay is set to 1 before pausePlayback, so the pause takes its other
                    // branch: pendingResume is set and the notification cancelled, and a later
                    // resume shows the notification again.
                    PlayNotification.playParams.isPlay = 1
                    PlayNotification.cancelNotification()
                    pausePlayback()
                }
            }
        }
    }


    /**
     * Posts the focus event and requests focus, then either prepares a new chapter (initPending)
     * or restarts the current player. Both paths end by showing the notification as playing and
     * posting the "2131362495" event.
     */
    private fun startPlayback() {
        requestAudioFocus(false)
        LogUtil.logInfo("Brin：》playStart》" + initPending)
        if (initPending) {
            // Example: the service starts with lastCourseId empty, so the first chapter of course
            // "12" resets play mode to 0; later chapters of course "12" keep the mode.
            if (lastCourseId != PlayNotification.playParams.courseId) {
                // a different course resets the play mode
                LogUtil.logInfo("Aster播放服务 清除播放模式")
                createDialogBuilder(this).putInt(StorageKeys.playMode, 0)
            }
            PlayConfig.isPlaying = false
            // New chapter, new records: the lists, tickCount and speedWeight begin again, so a
            // report must have been sent before this point.
            dragPlayBarList = ArrayList()
            pausedList = ArrayList()
            tickCount = 1
            speedWeight = 1f
            url = PlayNotification.playParams.url
            LogUtil.logInfo("Aster播放服务 播放地址" + url)
            prepareMedia(url)

            // showNotification is called on the application context, inside the PlayNotification
            // scope, with this service as its argument.
            PlayNotification.run { App.instance.applicationContext.showNotification(this@PlayAudioService) }
            lastCourseId = PlayNotification.playParams.courseId
            
            
            /** Baidu statistics events **/
            StatService.onEvent(this, "chapter_play", "章节", 1)
            StatService.onEventStart(this, "chapter_play_time", "章节")

        } else {
            // Not initPending: the existing player continues. If start throws, the player is
            // prepared again from url and sought to 0.
            PlayConfig.serviceType = 2
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                stopPlayback()
                prepareMedia(url)
                mediaPlayer?.seekTo(0)
            }


            PlayNotification.playParams.isPlay = 2
            RxUtil.post(R.id.activity_play.toString())

        }
        savePlayParams(true)
        RxUtil.post("2131362495")
    }


    /**
     * Used only by onDestroy. It releases focus, the player and the Wi-Fi lock, and each release
     * that throws is skipped.
     */
    private fun releasePlayer() {
        abandonAudioFocus()
        mediaPlayer?.let {
            try {
                it.stop()
                mediaPlayer?.release()
            } catch (e: Exception) {
                mediaPlayer = null
            }
        }
        try {
            wifiLock?.release()
        } catch (e: Exception) {

        }
    }

    /**
     * Stops and releases the player and sets it to null. The StatService end events are sent only
     * when a player existed. It then sets the stopped state, stops the timer, updates the
     * notification as not playing and releases the Wi-Fi lock. Chapter switches call it first so
     * that startPlayback prepares the new URL.
     */
    private fun stopPlayback() {
        PlayConfig.serviceType = 0

        mediaPlayer?.let {
            try {
                it.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            } catch (e: java.lang.Exception) {
            }
            StatService.onEventEnd(this, "chapter_play_time", "章节")
            StatService.onEvent(this, "chapter_stop", "章节", 1)
        }

        initPending = true
        PlayNotification.playParams.isPlay = 0

        stopTimers()
        savePlayParams(false)
        LogUtil.logInfo("Aster playService:playStop->updataChangeNotfication")
        RxUtil.post(R.id.activity_play.toString())
        LogUtil.logInfo("Aster playService:playStop->通知父布局播放条刷新")

        wifiLock?.let {
            try {
                it.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Stops the timer, releases focus unless the loss is transient, and sets the paused state.
     * Because initPending becomes true, a later startPlayback prepares the chapter again, while
     * resumePlayback continues from the paused position.
     */
    private fun pausePlayback() {
        stopTimers()
        if (!transientLoss) abandonAudioFocus()
        PlayConfig.serviceType = 1

        initPending = true

        // Only a playing state updates the notification to paused; any other state cancels it and
        // remembers to show it again on resume.
        if (PlayNotification.playParams.isPlay == 2) {
            savePlayParams(false)
        } else {

            pendingResume = true
            PlayNotification.cancelNotification()
        }
        PlayNotification.playParams.isPlay = 1
        mediaPlayer?.let {
            try {
                // If pause throws, the player is stopped and released; the UI event and
                // saveProgress run in either case, as long as a player existed.
                it.pause()
            } catch (e: Exception) {
                stopPlayback()
            }

            RxUtil.post(R.id.activity_play.toString())
            saveProgress()
        }
        // Opens a pause record at the tick count, not the position. Example: paused after 30
        // ticks, startedAt is "31", because the count starts at 1.
        pausedRecord = PausedBean()
        pausedRecord.startedAt = tickCount.toString()
        pausedRecord.optionedAt = System.currentTimeMillis().toString()
    }

    /**
     * Restarts the timer, requests focus, sets the playing state and starts the player. If start
     * throws, the chapter is prepared again and sought to the position that saveProgress stored at
     * the last pause.
     */
    private fun resumePlayback() {
        stopTimers()
        startProgressTimer()
        requestAudioFocus(false)
        PlayConfig.serviceType = 2
        initPending = false
        PlayNotification.playParams.isPlay = 2
        if (pendingResume) {
            PlayNotification.run { App.instance.applicationContext.showNotification(this@PlayAudioService) }
            pendingResume = false
            savePlayParams(true)
        } else {
            savePlayParams(true)
        }
        try {
            mediaPlayer?.start()
        } catch (e: Exception) {
            stopPlayback()
            // prepare again and seek to the saved position
            prepareMedia(url)
            mediaPlayer?.seekTo(createDialogBuilder(this).getLong(StorageKeys.playMusicTime))
        }
        RxUtil.post(R.id.activity_play.toString())
        RxUtil.post("2131362495")
        // Closes the record opened by pausePlayback at the current tick and appends it to
        // pausedList, which reportPlayback sends.
        pausedRecord.endedAt = tickCount.toString()
        pausedList.add(pausedRecord)
    }


    /**
     * Starts the progress timer, which runs once per second.
     */
    private fun startProgressTimer() {
        // A new Timer is made on every call; both callers call stopTimers first, so only one ticks
        // at a time.
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            // Runs on the Timer's background thread, so the posts and the writes to position and
            // playParams.seekDuration happen off the main thread.
            override fun run() {
                if (mediaPlayer != null) {
                    val currentTime = mediaPlayer?.currentPosition?.toInt() ?: 0
                    val durationTime = mediaPlayer?.duration ?: 0L

                    position = currentTime.toLong()

                    // Both branches post the same bean; when the position is 0 or 1, the else
                    // branch also logs.
                    if (currentTime > 1) {
                        RxUtil.post(
                            timeCountdownBean(
                                currentTime,
                                durationTime
                            )
                        )
                    } else {
                        RxUtil.post(
                            timeCountdownBean(
                                currentTime,
                                durationTime
                            )
                        )
                        LogUtil.logInfo( "Brin：发送timecurrentTime<1")
                    }
                    PlayNotification.playParams.seekDuration = currentTime

                    tickCount += 1
                    // Example: after beginSpeedPoint sets speed to 7, three ticks starting from a
                    // weight of 1 give 22.
                    speedWeight += 1 * speed

                    // Closes the drag record with the position after the seek and appends it to
                    // dragPlayBarList.
                    if (dragging) {
                        dragging = false
                        dragPlayBar.endedAt = (position / 1000).toString()
                        dragPlayBarList.add(dragPlayBar)
                    }
                } else {
                    LogUtil.logInfo( "Brin：mMediaPlayer没有初始化")
                }
            }
        }
        // Delay 0 and period 1000 ms: the first tick runs at once, then one runs every second.
        progressTask?.let { progressTimer?.schedule(it, 0, 1000) }
    }

    /**
     * Stops the progress timer. The counters are kept, so tickCount and speedWeight add up across
     * pause and resume; startPlayback resets them with the chapter's records.
     */
    private fun stopTimers() {
        progressTask?.cancel()
        progressTask = null
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Plays the next chapter of the play list.
     */
    fun playNextChapter() {
        // Finds the current chapterId in playRecy and switches to the item after it. If there is
        // none, it shows a toast and either keeps a playing player or stops. A chapterId that is
        // not in the list changes nothing.
        val playList = PlayNotification.playParams.playRecy
        var has = 0


        for (i in PlayNotification.playParams.playRecy.indices) {

            // The has flag is needed because chapterId moves to the next id during this loop.
            // Example: ids [5, 8, 9] with current 5 switch to 8 at i = 0; at i = 1 id 8 now
            // matches, and without the flag playback would jump on to 9.
            if (has == 0 && PlayNotification.playParams.chapterId == playList[i].id.toString()) {
                if (PlayNotification.playParams.playRecy.size > i + 1) {
                    stopPlayback()
                    PlayConfig.serviceType = 2
                    PlayNotification.playParams.isPlay = 2
                    LogUtil.logInfo("Brin播放列表:" + PlayNotification.playParams.playRecy[i].toString())
                    PlayNotification.playParams.title =
                        PlayNotification.playParams.playRecy[i + 1].title
                    PlayNotification.playParams.time =
                        PlayNotification.playParams.playRecy[i + 1].audioTime
                    PlayNotification.playParams.course_name =
                        PlayNotification.playParams.playRecy[i + 1].details!!.course_title
                    PlayNotification.playParams.pic =
                        PlayNotification.playParams.playRecy[i + 1].details!!.course_masterImgUrl
                    PlayNotification.playParams.url =
                        PlayNotification.playParams.playRecy[i + 1].audioUrl
                    RxUtil.post(chapterIdBean(PlayNotification.playParams.playRecy[i + 1].id.toString()))

                    PlayNotification.playParams.chapterId =
                        PlayNotification.playParams.playRecy[i + 1].id.toString()
                    // stopPlayback set initPending, so this prepares the new URL; courseId is
                    // unchanged, so the play mode is kept.
                    startPlayback()
                    RxUtil.post("2131362606")
                    has = 1
                } else {
                    LogUtil.logInfo("BrinPLAYT:${PlayConfig.serviceType}==没有下一首了")
                    ToastHelper.showText("没有下一首啦")

                    // With no player, only the toast is shown.
                    if (mediaPlayer != null) {
                        when {


                            mediaPlayer!!.isPlaying -> {
                                PlayConfig.serviceType = 2
                                PlayNotification.playParams.isPlay = 2
                                ToastHelper.showText("没有下一首啦")
                            }
                            else -> {
                                stopPlayback()

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the previous chapter of the play list.
     */
    fun playPreviousChapter() {
        // Mirrors playNextChapter with i - 1, so the first item in the list has no previous
        // chapter.
        val playList = PlayNotification.playParams.playRecy
        var has = 0
        for (i in PlayNotification.playParams.playRecy.indices) {
            if (has == 0 && PlayNotification.playParams.chapterId == playList[i].id.toString()) {


                if (i > 0) {
                    stopPlayback()
                    PlayConfig.serviceType = 2
                    PlayNotification.playParams.isPlay = 2
                    PlayNotification.playParams.title =
                        PlayNotification.playParams.playRecy[i - 1].title
                    PlayNotification.playParams.time =
                        PlayNotification.playParams.playRecy[i - 1].audioTime
                    PlayNotification.playParams.course_name =
                        PlayNotification.playParams.playRecy[i - 1].details!!.course_title
                    PlayNotification.playParams.pic =
                        PlayNotification.playParams.playRecy[i - 1].details!!.course_masterImgUrl
                    PlayNotification.playParams.url =
                        PlayNotification.playParams.playRecy[i - 1].audioUrl

                    RxUtil.post(chapterIdBean(PlayNotification.playParams.playRecy[i - 1].id.toString()))


                    PlayNotification.playParams.chapterId =
                        PlayNotification.playParams.playRecy[i - 1].id.toString()
                    startPlayback()
                    RxUtil.post("2131362606")
                    has = 1
                } else {
                    LogUtil.logInfo("BrinPLAYT:${PlayConfig.serviceType}==没有s上一首了")
                    ToastHelper.showText("没有上一首啦")
                    if (mediaPlayer != null) {
                        when {


                            mediaPlayer!!.isPlaying -> {
                                PlayConfig.serviceType = 2
                                PlayNotification.playParams.isPlay = 2
                                ToastHelper.showText("没有上一首啦")
                            }
                            else -> {
                                stopPlayback()

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Differs from playNextChapter in two ways: it does not stop first, because the completion
     * listener already did, and at the end of the list it always stops, without checking whether
     * the player is playing.
     */
    private fun playNextAfterComplete() {

        LogUtil.logInfo("当前播放完毕后继续播放下一首（和直接选择下一首逻辑稍有差别）")
        var has = 0
        for (i in PlayNotification.playParams.playRecy.indices) {
            if (has == 0 && PlayNotification.playParams.chapterId == PlayNotification.playParams.playRecy[i].id.toString()) {
                if (PlayNotification.playParams.playRecy.size > i + 1) {

                    PlayConfig.serviceType = 2
                    PlayNotification.playParams.isPlay = 2

                    PlayNotification.playParams.title =
                        PlayNotification.playParams.playRecy[i + 1].title
                    PlayNotification.playParams.time =
                        PlayNotification.playParams.playRecy[i + 1].audioTime
                    PlayNotification.playParams.course_name =
                        PlayNotification.playParams.playRecy[i + 1].details!!.course_title
                    PlayNotification.playParams.pic =
                        PlayNotification.playParams.playRecy[i + 1].details!!.course_masterImgUrl
                    PlayNotification.playParams.url =
                        PlayNotification.playParams.playRecy[i + 1].audioUrl

                    RxUtil.post(chapterIdBean(PlayNotification.playParams.playRecy[i + 1].id.toString()))

                    PlayNotification.playParams.chapterId =
                        PlayNotification.playParams.playRecy[i + 1].id.toString()
                    startPlayback()
                    RxUtil.post("2131362606")
                    has = 1
                } else {
                    LogUtil.logInfo("Brin没有下一首关闭播放器")
                    stopPlayback()


                }
            }
        }
    }


    // saves the play position so playback can be continued later
    private fun saveProgress() {

        // The storage value is the position that resumePlayback seeks to when a start fails; it is
        // written even when the database step below fails.
        createDialogBuilder(this).putLong(StorageKeys.playMusicTime, position)
        // Looks up the course's resume record. An empty courseId or a failing query gives null,
        // which leads to an insert.
        val carryPlay = DownloadDbUtil.getInstance().run {
            if (PlayNotification.playParams.courseId.length > 0) {
                try {
                    queryPlayRecord(PlayNotification.playParams.courseId.toLong())
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
        LogUtil.logInfo("BrincarryPlay-======$carryPlay")
        // An empty or non-numeric courseId or chapterId makes toLong throw, and this catch then
        // skips the database write without notice.
        try {
            if (carryPlay == null) {
                DownloadDbUtil.getInstance().insertCarryOnPlay(CarryOnPlayResult().apply {
                    id = PlayNotification.playParams.courseId.toLong()
                    playId = PlayNotification.playParams.courseId.toLong()
                })
                DownloadDbUtil.getInstance().insertCarryOnPlayBean(CarryOnPlayBean().apply {
                    id = PlayNotification.playParams.courseId.toLong()
                    chapterId = PlayNotification.playParams.chapterId.toLong()
                    playLength = position
                })
            } else {
                LogUtil.logInfo("BrincarryPlay-==update====" + PlayNotification.playParams.chapterId.toLong())
                DownloadDbUtil.getInstance().updateCarryOnPlay(CarryOnPlayResult().apply {
                    id = PlayNotification.playParams.courseId.toLong()
                    playId = PlayNotification.playParams.courseId.toLong()
                })
                DownloadDbUtil.getInstance().updateCarryOnPlayBean(CarryOnPlayBean().apply {
                    id = PlayNotification.playParams.courseId.toLong()
                    chapterId = PlayNotification.playParams.chapterId.toLong()
                    playLength = position
                })
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Redraws the notification from the current playParams, with the flag telling it whether audio
     * is playing.
     */
    private fun savePlayParams(isPlay: Boolean) {
        PlayNotification.updateNotification(PlayNotification.playParams, isPlay)
    }


    /**
     * Dismisses any loading dialog when the report request returns; the response content is not
     * read.
     */
    class PlaybackLogCallback : ResultCallback<Any> {
        override fun onResult(response: HttpResult<Any>) {
            LoadingDialogUtil.dismissLoading()
            LogUtil.logInfo("Aster成长：播放服务请求埋点音频数据")
        }
    }

    /**
     * Pauses the player when a call goes off-hook and starts it again when the line is idle;
     * errors from listen are printed. unregisterPhoneListener undoes the registration.
     */
    private fun registerPhoneListener() {
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String) {
                super.onCallStateChanged(state, incomingNumber)
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        LogUtil.logInfo("PhoneStateListener: CALL_STATE_IDLE")
                        mediaPlayer?.start()
                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        LogUtil.logInfo("PhoneStateListener: CALL_STATE_RINGING: $incomingNumber")
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        LogUtil.logInfo("PhoneStateListener: CALL_STATE_OFFHOOK")
                        if (mediaPlayer!!.isPlaying) mediaPlayer?.pause()
                    }
                }
            }
        }

        try {
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops call-state updates with LISTEN_NONE and clears both fields; if no manager was set, it
     * does nothing.
     */
    private fun unregisterPhoneListener() {
        telephonyManager?.let {
            if (it != null && phoneStateListener != null) {
                it.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                telephonyManager = null
                phoneStateListener = null
            }
        }
    }

    /**
     * PlayConfig.isPaused works here as "a speed span is open": if one is open it is closed into
     * the list first, then a new one opens. Example: at position 42500 ms, startedAt is "42" and
     * speed is "7".
     */
    private fun beginSpeedPoint() {
        LogUtil.logInfo("Aster成长：SERVICE:倍速设置")
        if (PlayConfig.isPaused) {
            endSpeedPoint()
        } else {
            PlayConfig.isPaused = true
        }
        speed=7F
        speedPoint = SpeedPointResult()
        speedPoint.speed = 7.toString()
        speedPoint.startedAt = (position / 1000).toString()
        speedPoint.optionedAt = System.currentTimeMillis().toString()
    }

    /**
     * Closes the span at the current position in seconds and appends it to
     * AppConfig.speedPointList. The reset leaves startedAt empty, so reportPlayback sees no open
     * span.
     */
    private fun endSpeedPoint() {
        speedPoint.endedAt = (position / 1000).toString()
        AppConfig.speedPointList.add(speedPoint)
        speedPoint = SpeedPointResult()
    }


    // sends the collected playback data as a behavior record
    private fun reportPlayback() {
        // A started record with an empty endedAt is open. It is closed here so its span is included
        // in this report.
        if (speedPoint.startedAt.isNotEmpty() && speedPoint.endedAt.isEmpty()) {
            endSpeedPoint()
        }
        // A new content object is built for each report from the three current lists, and is then
        // turned into JSON for behavior_content.
        AppConfig.audioContent = audioContentResult()
        AppConfig.audioContent.paused = pausedList
        AppConfig.audioContent.dragPlayBar = dragPlayBarList
        AppConfig.audioContent.speedResult = AppConfig.speedPointList

        val param = topicParams()
        param.device_id = com.zd.university.library.getDeviceId()
        LogUtil.logInfo("Aster成长：播放服务章节id--"+ PlayNotification.playParams.chapterId)
        // Uses the chapter copied in prepareMedia, which callers report before playParams moves to
        // another chapter.
        param.item_id = chapterId
        // behavior type 6: audio play timer
        param.behavior_type = "6"
        // speedWeight starts at 1 and grows by speed each tick, so ten ticks at speed 1 give
        // "11.0". startPlayback resets it, so this must run before a new chapter starts.
        param.behavior_weight = speedWeight.toString()
        param.behavior_content = AppConfig.audioContent.toJsonString().toString()

        // Sent as a POST with SMResult as the result type; PlaybackLogCallback only dismisses the
        // loading dialog and logs.
        httpRequester.send(HttpType.POST, BehaviorRequest().reportBehavior(param), SMResult::class.java, PlaybackLogCallback())
    }


}
