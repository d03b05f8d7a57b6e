/*
 * Runs the host side of a live broadcast. The screen shows a camera preview, pushes audio and
 * video to the streaming SDK's MediaStreamingManager, and shows chat messages from an IM group as
 * barrage. Start and stop requests go through the presenter. Its responses (onResponseLiveStart,
 * onResponseLiveStatus, onResponseLiveStop) then start streaming, restart it, or open the summary
 * screen. The SDK's state callbacks keep the streaming, streamReady and streamStatus fields
 * current, and errors there can open retry dialogs. A java.util.Timer counts the elapsed seconds,
 * and AppConfig.totalDuration carries that count across stops, restarts and the summary screen.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.AudioFormat
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.qiniu.pili.droid.streaming.AVCodecType
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.PREVIEW_SIZE_RATIO
import com.qiniu.pili.droid.streaming.FrameCapturedCallback
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingEnv
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingProfile.StreamStatus
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback
import com.qiniu.pili.droid.streaming.WatermarkSetting
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerStatusResult
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.adapter.InteractiveMsgBinder
import com.obviren.university.app.app.tab.my.person_thehost.host_complete.TheHostPlayerCompleteActivity
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.CameraPreviewFrameView
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.PlayerUiListener
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.saveBitmap
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.RotateLayout
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.beauty.BeautyRenderer
import com.obviren.university.app.rxdownload.utils.NetworkUtils
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.util.im.ImService.ImUserInfo
import com.obviren.university.app.util.web_socket.JMWebSocketRx
import com.obviren.university.app.util.web_socket.WebSocketHeartbeat
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.general.GeneralDialog
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import java.io.IOException
import java.net.URISyntaxException
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_person_the_host_player.*

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.dimen

@SuppressLint("SetTextI18n")
open class TheHostPlayerActivity :
    BaseJMActivity<TheHostPlayerContract.TheHostPlayerView, TheHostPlayerContract.TheHostPlayerPresenter>(),
    TheHostPlayerContract.TheHostPlayerView, CameraPreviewFrameView.Listener, PlayerUiListener {

    /**
     * Besides prefixing log lines, this string also names the HandlerThread created in onCreate.
     */
    private val logTag = "TheHostPlayerActivity->>>>>"

    //直播
    private var liveId = 0
    /**
     * The presenter is built at construction, and its responses come back through the onResponse*
     * overrides further down.
     */
    override var mPresenter: TheHostPlayerContract.TheHostPlayerPresenter =
        TheHostPlayerPresenter(request)

    /**
     * Holds the label text shown by updateStatsText, for example "READY" or "IOERROR-READY". It
     * stays null until the first state callback, so the label first reads "null".
     */
    private var streamStatus: String? = null
    private var publishUrl = ""
    /**
     * Set by onOrientationChanged. In the SHUTDOWN branch, if this is set while streaming was
     * true, it is cleared and streaming restarts at once with the new orientation.
     */
    private var orientationChanged = false
    /**
     * 0 means portrait and 1 means landscape. It picks which barrage list is visible and which
     * screen orientation scheduleStartStreaming locks.
     */
    private var orientationMode = 0

    //直播时间计时器
    private var clockTimer: Timer? = null
    private var clockTask: TimerTask? = null

    /**
     * Seconds counted by the clock timer on its own thread. resetTimer zeroes it, and initView
     * restores it from AppConfig.totalDuration when an existing session is resumed.
     */
    private var elapsedSeconds = 0

    /**
     * Set from the SDK authentication callback in initStreamingManager, where a result of 1 means
     * authorized. The start button refuses to request a live start while it is false.
     */
    var isAuthorized = false
    /**
     * Becomes true only on the STREAMING state. SHUTDOWN, encoder errors, IOERROR and a non-live
     * status response clear it. onConfigurationChanged ignores rotations while it is true.
     */
    private var streaming = false
    /**
     * Written only by startStreamingInternal and stopStreamingInternal, and read nowhere in this
     * class.
     */
    private var streamingStarted = false
    /**
     * True after the READY state and cleared in onStop. Tap-to-focus and zoom do nothing until it
     * is true again.
     */
    private var streamReady = false
    /**
     * When true, a DISCONNECTED state is logged without showing the network error dialog.
     */
    private var liveEnded = false
    private lateinit var streamingManager: MediaStreamingManager
    private lateinit var streamingProfile: StreamingProfile
    private lateinit var cameraSetting: CameraStreamingSetting
    /**
     * Session string from the intent. When present, the screen is resuming an earlier live: the
     * start button reads "continue", the elapsed time is restored, and starting skips the loading
     * dialog.
     */
    private var liveSession: String? = null
    //音频流

    private var stereoEnabled = false

    // config
    private var watermarkEnabled = true

    private lateinit var watermarkSetting: WatermarkSetting

    /**
     * Copied from the manager on READY, and used as the upper bound in onZoomValueChanged.
     */
    private var maxZoom = 0
    private var zoomValue = 0

    //前后摄
    private var cameraId = 1

    // feature
    private var pictureStreamingImage: String = ""
    /**
     * Found and registered with the manager once, on the first tap that reaches
     * initFocusIndicator.
     */
    private var focusIndicatorLayout: RotateLayout? = null

    private var previewMirror = false
    private var encodingMirror = false
    private var torchOn = false
    /**
     * Filled from the TORCH_INFO state extra. onTorchClicked refuses to switch the light while it
     * is false.
     */
    private var torchSupported = false
    private var faceBeautyOn = false

    /**
     * While true, camera switch, mirroring, frame capture and orientation changes are refused, and
     * onStop/onStart leave the manager running.
     */
    private var pictureStreaming = false

    private var audioMixPlaying = false

    /**
     * Posts startStreamingInternal onto the HandlerThread started in onCreate, so the SDK start
     * call runs off the UI thread.
     */
    private var workHandler: Handler? = null

    private var codecType: AVCodecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC
    private  var surfaceTextureEnabled = true

    private val beautyRenderer = BeautyRenderer()

    //直播调试相关
    private var quicEnabled = true
    private var autoEncode = true
    private var videoQuality = 12
    private var audioQuality = 11
    /**
     * The ratio passed to getVideoEncodingSize when choosing a preview size in sessionListener.
     */
    var mSizeRatio = PREVIEW_SIZE_RATIO.RATIO_16_9

    //直播封面
    private var coverUrl = ""

    //直播标题
    private var liveTitle = ""

    //第一次创建弹幕相关
    var mBarrageAdapter: MultiTypeAdapter? = null
    var mFullBarrageAdapter: MultiTypeAdapter? = null
    private var barrageOn = true
    /**
     * Both lists receive every incoming message, one feeding the portrait barrage view and one the
     * landscape view. That keeps their sizes equal.
     */
    var mBarrageitems: MutableList<Any> = mutableListOf()
    var mFullBarrageitems: MutableList<Any> = mutableListOf()

    /**
     * Called from stateListener, which the SDK invokes. Every UI change is therefore wrapped in
     * runOnUiThread. Each branch updates the flags and the status label text, and some branches
     * schedule a restart or open a dialog.
     */
    private fun onStreamingStateChanged(streamingState: StreamingState, extra: Any?) {
        LogUtil.logChunked("$logTag  onStateChanged : ${streamingState.name}$extra")
        when (streamingState) {
            StreamingState.PREPARING -> {
                streamStatus = "PREPARING"
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:PREPARING")
            }
            StreamingState.READY -> {
                streamReady = true
                streamStatus = "READY"
                // The zoom range is only known once the camera is ready, so it is copied here
                // instead of in initStreamingManager.
                maxZoom = streamingManager.maxZoom
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:READY")
            }
            StreamingState.CONNECTING -> {
                streamStatus = "CONNECTING"
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:CONNECTING")
            }
            StreamingState.STREAMING -> {
                streamStatus = "STREAMING"
                streaming = true
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:STREAMING开始推流")
            }
            StreamingState.SHUTDOWN -> {
                // A shutdown caused by a rotation while live restarts with zero delay. A plain
                // shutdown only clears the flags.
                if (orientationChanged && streaming) {
                    orientationChanged = false
                    runOnUiThread { scheduleStartStreaming(0) }
                }
                streaming = false
                streamStatus = "SHUTDOWN"
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:SHUTDOWN停止推流")
            }
            // Any encoder start failure or encoder error stops the live and asks the host to retry
            // or leave.
            StreamingState.START_VIDEO_ENCODER_FAIL, StreamingState.VIDEO_ENCODER_ERROR, StreamingState.START_AUDIO_ENCODER_FAIL, StreamingState.AUDIO_ENCODER_ERROR ->{
                streaming = false
                streamStatus = "编码器错误READY"
                runOnUiThread { showEncoderErrorDialog() }
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:ERROR")
            }
            StreamingState.IOERROR -> {
                streamStatus = "IOERROR-READY"
                streaming = false
                // An I/O error is retried automatically. The start is posted to the worker thread
                // two seconds later, with no dialog.
                runOnUiThread { scheduleStartStreaming(2000) }
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:IOERROR")
            }
            StreamingState.DISCONNECTED -> {
                //如果是直播正常结束的 就不弹窗
                if(!liveEnded){
                    runOnUiThread { showNetworkErrorDialog() }
                }else{
                    LogUtil.log("$logTag" + "DISCONNECTED 直播正常结束了")
                }
                LogUtil.log("$logTag" + "DISCONNECTED")
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:DISCONNECTED")
            }
            StreamingState.OPEN_CAMERA_FAIL -> {
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:OPEN_CAMERA_FAIL")
            }
            StreamingState.CAMERA_SWITCHED -> {
                // The extra is cast to Int here, so the SDK must send the camera id as an Int for
                // this state.
                if (extra != null) {
                    LogUtil.logChunked("$logTag" + " current camera id:" + (extra as Int))
                }
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:CAMERA_SWITCHED")
            }
            StreamingState.TORCH_INFO -> {
                if (extra != null) {
                    torchSupported = extra as Boolean
                    LogUtil.logChunked("TheHostPlayerStreamingStateListener:TORCH_INFO")
                }
            }
            StreamingState.UNKNOWN -> {
                streamStatus = "UNKNOWN-READY"
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:UNKNOWN")
            }
            StreamingState.SENDING_BUFFER_EMPTY, StreamingState.SENDING_BUFFER_FULL, StreamingState.AUDIO_RECORDING_FAIL, StreamingState.INVALID_STREAMING_URL -> {
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:Invalid streaming url:$extra")
            }
            StreamingState.UNAUTHORIZED_STREAMING_URL -> {
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:UNAUTHORIZED_STREAMING_URL")
            }
            StreamingState.UNAUTHORIZED_PACKAGE -> {
                LogUtil.logChunked("TheHostPlayerStreamingStateListener:UNAUTHORIZED_PACKAGE")
            }
            else -> {
            }
        }
        // Runs for every state, handled or not, so the label always shows the latest streamStatus.
        runOnUiThread { updateStatsText() }
    }

    /**
     * 编码器错误的弹窗
     */
    private fun  showEncoderErrorDialog(){
        // Stops pushing the stream and switches the UI to the stopped layout. The elapsed count is
        // then saved and the clock cleared before the dialog is shown.
        onStreamingStartClicked(false)
        theHostPlayerStartGroup.visibility = View.GONE
        theHostPlayerStopGroup.visibility = View.VISIBLE
        theHostPlayerTopLayout.visibility = View.VISIBLE
        AppConfig.totalDuration = elapsedSeconds
        resetTimer()
        val dialog = GeneralDialog(
            this@TheHostPlayerActivity,
            ZDDialogResult(
                title = "提示",
                message = "当前直播出现异常，请退出后重试",
                btYesString = "重试",
                btNoString = "退出"
            )
        )
        dialog.show()

        dialog.setCallback(object :ZDDialogCallback{
            override fun onConfirm() {
                // On retry, streaming restarts and a new clock starts. It counts from zero because
                // resetTimer already cleared elapsedSeconds, while AppConfig.totalDuration keeps
                // the earlier count.
                onStreamingStartClicked(true)
                theHostPlayerStartGroup.visibility = View.VISIBLE
                theHostPlayerStopGroup.visibility = View.GONE
                theHostPlayerTopLayout.visibility = View.GONE
                startClockTimer()
                dialog.dismiss()
            }

            override fun onClose() {
                dialog.dismiss()
                onBackPressed()
            }
        })


        LogUtil.log("直播编码器错误！！！")
        ToastHelper.showText("直播出现意外，请退出后重试")
    }
    /**
     * 网络错误的弹窗
     */
    private fun showNetworkErrorDialog(){
        // Same stop-and-save sequence as the encoder dialog. Here the retry button first checks
        // connectivity.
        onStreamingStartClicked(false)
        theHostPlayerStartGroup.visibility = View.GONE
        theHostPlayerStopGroup.visibility = View.VISIBLE
        theHostPlayerTopLayout.visibility = View.VISIBLE

        AppConfig.totalDuration = elapsedSeconds
        resetTimer()

        val dialog = GeneralDialog(
            ctx = this@TheHostPlayerActivity,
            dialogResult = ZDDialogResult(
                title = "提示",
                message = "当前网络环境异常，是否重试？",
                btYesString = "重试",
                btNoString = "退出"
            )
        )
        dialog.show()

        dialog.setCallback(object : ZDDialogCallback{
            override fun onConfirm() {
                // With a network, retry restarts streaming and the clock. Without one, the screen
                // stays stopped, the duration is saved if nonzero, and the activity leaves through
                // onBackPressed.
                if(NetworkUtils.isNetworkAvailable(this@TheHostPlayerActivity)){
                    onStreamingStartClicked(true)
                    theHostPlayerStartGroup.visibility = View.VISIBLE
                    theHostPlayerStopGroup.visibility = View.GONE
                    theHostPlayerTopLayout.visibility = View.GONE
                    startClockTimer()
                }else{
                    onStreamingStartClicked(false)
                    theHostPlayerStartGroup.visibility = View.GONE
                    theHostPlayerStopGroup.visibility = View.VISIBLE
                    theHostPlayerTopLayout.visibility = View.VISIBLE
                    ToastHelper.showText("当前无网络环境，请退出后重试")
                    if (elapsedSeconds > 0) AppConfig.totalDuration = elapsedSeconds
                    resetTimer()
                    onBackPressed()
                }
                dialog.dismiss()
            }

            // Choosing exit stops streaming, keeps any nonzero duration in
            // AppConfig.totalDuration, and leaves through onBackPressed.
            override fun onClose() {
                dialog.dismiss()
                onStreamingStartClicked(false)
                theHostPlayerStartGroup.visibility = View.GONE
                theHostPlayerStopGroup.visibility = View.VISIBLE
                theHostPlayerTopLayout.visibility = View.VISIBLE
                ToastHelper.showText("直播出现意外，请退出后重试")
                if (elapsedSeconds > 0) AppConfig.totalDuration = elapsedSeconds
                resetTimer()
                onBackPressed()
            }

        })
    }



    /**
     * Hands every SDK status report to onStreamStatus, which moves the drawing to the UI thread.
     */
    private val statusCallback =
        StreamStatusCallback { status -> onStreamStatus(status) }

    private val sessionListener: StreamingSessionListener =
        object : StreamingSessionListener {
            // Returns the first camera size, in list order, at least as wide and as tall as the
            // encoding size for mSizeRatio. Example: for a 1280x720 target and the list [640x480,
            // 1280x720, 1920x1080], 640x480 fails and 1280x720 is returned. If no size is large
            // enough, null is returned.
            override fun onPreviewSizeSelected(list: List<Camera.Size>): Camera.Size? {
                var size: Camera.Size? = null
                val sizeRatio: StreamingProfile.VideoEncodingSize = streamingProfile.getVideoEncodingSize(mSizeRatio)
                for (s in list) {
                    if (s.width >= sizeRatio.width && s.height >= sizeRatio.height) {
                        size = s
                        LogUtil.log("$logTag selected size :" + size.width + "x" + size.height)
                        break
                    }
                }
                return size
            }

            override fun onPreviewFpsSelected(list: List<IntArray>): Int {
                return -1
            }

            // Rather than restarting the stream here, this shows a loading dialog and asks the
            // presenter to stop the live on the UI thread. It returns true to the SDK.
            override fun onRestartStreamingHandled(i: Int): Boolean {
                LogUtil.log("$logTag onRestartStreamingHandled")
                runOnUiThread { requestStopOnUi() }
                return true
            }

            override fun onRecordAudioFailedHandled(i: Int): Boolean {
                return false
            }

            private fun requestStopOnUi() {
                LoadingDialogUtil.showLoading(this@TheHostPlayerActivity)
                mPresenter.requestLiveStop(liveId.toString())
            }
        }

    private val audioSourceCallback =
        AudioSourceCallback { byteBuffer, i, l, b ->
            onAudioBuffer(
                byteBuffer,
                i,
                l,
                b
            )
        }

    private val previewCallback =
        StreamingPreviewCallback { bytes, i, i1, i2, i3, l ->
            onPreviewFrame(
                bytes,
                i,
                i1,
                i2,
                i3,
                l
            )
        }

    /**
     * Ties the BeautyRenderer lifecycle to the preview surface: init on create, resize on change,
     * release on destroy. It is registered only when surfaceTextureEnabled is true.
     */
    private val surfaceCallback: SurfaceTextureCallback =
        object : SurfaceTextureCallback {
            override fun onSurfaceCreated() {
                LogUtil.log("$logTag onSurfaceCreated")
                beautyRenderer.init(this@TheHostPlayerActivity)
            }

            override fun onSurfaceChanged(width: Int, height: Int) {
                LogUtil.log("$logTag onSurfaceChanged width:$width,height:$height")
                beautyRenderer.setSurfaceSize(width, height)
            }

            override fun onSurfaceDestroyed() {
                LogUtil.log("$logTag onSurfaceDestroyed")
                beautyRenderer.release()
            }

            // Each preview texture goes through the beauty renderer, and the texture id it returns
            // is handed back to the SDK. The transform matrix is not used.
            override fun onDrawFrame(texId: Int, width: Int, height: Int, mat: FloatArray): Int {
                return beautyRenderer.renderFrame(texId, width, height)
            }
        }

    /**
     * First shows the barrage list that matches orientationMode. It then posts the SDK start to
     * the worker thread after delayMillis and locks the screen to portrait or landscape. If
     * workHandler is null, no start is posted, but the orientation is still locked.
     */
    private fun scheduleStartStreaming(delayMillis: Long) {
        //直播状态设置
        if (orientationMode == 0){
            theHostPlayerStaremingBarrageFullRecyclerView.visibility = View.GONE
            theHostPlayerStaremingBarrageRecyclerView.visibility = View.VISIBLE
        }else{
            theHostPlayerStaremingBarrageFullRecyclerView.visibility = View.VISIBLE
            theHostPlayerStaremingBarrageRecyclerView.visibility = View.GONE
        }

        // The posted start runs no earlier than delayMillis: 0 for a direct start or after a
        // rotation, and 2000 after an I/O error or a live status response.
        workHandler?.postDelayed({ startStreamingInternal() }, delayMillis)
        requestedOrientation = if (orientationMode == 0) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    //开始推流
    private fun startStreamingInternal() {
        streamingManager.startStreaming()
        streamingStarted = true
        LogUtil.logChunked("TheHostPlayerStreamingStateListener:startStreamingInternal开始推流")
    }

    //停止推流
    private fun stopStreamingInternal() {
        // After stopping, the orientation lock is released and the presenter is asked for the live
        // status. onResponseLiveStatus restarts streaming after two seconds if the server still
        // reports status 1.
        streamingStarted = false
        streamingManager.stopStreaming()
        LogUtil.logChunked("TheHostPlayerStreamingStateListener:stopStreamingInternal停止推流")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        LoadingDialogUtil.showLoading(ctx = this@TheHostPlayerActivity)
        mPresenter.requestLiveStatus(liveId.toString())
    }

    /**
     * 重置计时器
     */
    private fun resetTimer(){
        // A nonzero duration is saved before elapsedSeconds is zeroed, so the last count stays in
        // AppConfig.totalDuration. Task and timer are both cancelled and nulled, so
        // startClockTimer can create new ones. Calling this again only zeroes the count once more.
        if (elapsedSeconds > 0) AppConfig.totalDuration = elapsedSeconds
        // A nonzero duration is saved before elapsedSeconds is zeroed, so the last count stays in
        // AppConfig.totalDuration. Task and timer are both cancelled and nulled, so
        // startClockTimer can create new ones. Calling this again only zeroes the count once more.
        elapsedSeconds = 0
        if(clockTask != null){
            clockTask!!.cancel()
            clockTask = null
        }

        if (clockTimer != null){
            clockTimer!!.cancel()
            clockTimer = null
        }
    }


    //相机参数
    private fun initCameraSetting() {
        // Must run before initStreamingManager, because prepare reads this lateinit field. The
        // built-in face beauty is enabled when faceBeautyOn is false, which it is at startup.
        cameraSetting = CameraStreamingSetting()
        cameraSetting
            .setCameraId(1)
            .setContinuousFocusModeEnabled(true)
            .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
            .setFocusMode("auto")
            .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
            .setRecordingHint(false)
            .setBuiltInFaceBeautyEnabled(!faceBeautyOn)
            .setResetTouchFocusDelayInMs(3000)
            .setFaceBeautySetting(
                CameraStreamingSetting.FaceBeautySetting(
                    0.3f,
                    0.3f,
                    0.3f
                )
            )
    }

    //设置推流配置
    private fun initStreamingProfile() {
        // Must run before initStreamingManager and before any publish URL is set, because both use
        // this lateinit profile. The encoding orientation starts as portrait, matching
        // orientationMode 0.
        streamingProfile = StreamingProfile()

        streamingProfile.setQuicEnable(quicEnabled)
        streamingProfile.setVideoQuality(videoQuality)
        streamingProfile.setEncodingSizeLevel(3)
        streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)

        streamingProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
        streamingProfile.setFpsControllerEnable(false)
        streamingProfile.setYuvFilterMode(StreamingProfile.YuvFilterMode.Box)
        streamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Disable)
        // Adaptive bitrate is disabled on the line above, and the range is given as 800 to 1500.
        streamingProfile.setVideoAdaptiveBitrateRange(800, 1500)
        streamingProfile.setAudioQuality(audioQuality)
        streamingProfile.setStreamStatusConfig(StreamingProfile.StreamStatusConfig(3))
            .setSendingBufferProfile(
                StreamingProfile.SendingBufferProfile(
                    0.2f,
                    0.8f,
                    3.0f,
                    20 * 1000.toLong()
                )
            )
    }

    /**
     * Builds the manager on cameraPreviewSurfaceView and prepares it with the camera, microphone
     * and profile settings built earlier. It then attaches every callback object declared as a
     * field of this class.
     */
    private fun initStreamingManager() {
        streamingManager = MediaStreamingManager(
            this@TheHostPlayerActivity,
            cameraPreviewSurfaceView,
            codecType
        ) // 第二个参数为 CameraPreviewFrameView 类的实例

        val microphoneStreamingSetting = MicrophoneStreamingSetting()
        // With stereoEnabled false, the microphone keeps the default channel setting of
        // MicrophoneStreamingSetting.
        if (stereoEnabled) {
            microphoneStreamingSetting.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO)
        }

        streamingManager.prepare(
            cameraSetting,
            microphoneStreamingSetting,
            null,
            streamingProfile
        )

        streamingManager.setAutoRefreshOverlay(true)

        cameraPreviewSurfaceView.setListener(this@TheHostPlayerActivity)
        streamingManager.setNativeLoggingEnabled(false)
        streamingManager.setStreamingSessionListener(sessionListener)
        streamingManager.setStreamStatusCallback(statusCallback)
        streamingManager.setAudioSourceCallback(audioSourceCallback)
        streamingManager.setStreamingStateListener(stateListener)
        streamingManager.setStreamingPreviewCallback(previewCallback)
        if (surfaceTextureEnabled) {
            streamingManager.setSurfaceTextureCallback(surfaceCallback)
        }
        // Only camera error code 2 produces a toast, telling the host another app is using the
        // camera. Other codes are ignored.
        streamingManager.setCameraErrorCallback { errorCode, camera ->
            if (errorCode == 2) {
                ToastHelper.showText("摄像头正在被其他应用占用，请关闭后重试")
            }
        }
        // The result arrives through the callback, so isAuthorized stays false until it has been
        // delivered.
        StreamingEnv.checkAuthentication{
            LogUtil.log("小青直播推流鉴权状态：$it")
            isAuthorized = it == 1
        }
    }

    /**
     * Forwards every state change to onStreamingStateChanged.
     */
    private val stateListener = StreamingStateChangedListener { streamingState, extra ->
        run {
            onStreamingStateChanged(streamingState, extra)
        }
    }
    /**
     * Registered in initBarrageViews and removed in onDestroy. Every group text message becomes an
     * ImUserInfo row in both barrage lists, with sender fields left null when the sender is null.
     */
    private val imMessageListener = object : V2TIMSimpleMsgListener() {

        override fun onRecvGroupTextMessage(
            msgID: String?,
            groupID: String?,
            sender: V2TIMGroupMemberInfo?,
            text: String?
        ) {
            LogUtil.log("小青成长IM:主播界面activityRx接收群聊信息:${msgID}-${groupID}-${sender}-${text}")
            appendBarrage(
                ImUserInfo(
                    name = sender?.nickName,
                    faceUrl = sender?.faceUrl,
                    text = text
                )
            )
        }
    }


    /**
     * Wires the toolbar buttons to the PlayerUiListener handlers. It then fills the cover, title
     * and, for a resumed session, the stored duration. It runs before the camera and streaming
     * setup in onCreate, but its click handlers only touch those lateinit fields when pressed.
     */
    private fun initView() {
        theHostPlayerBackImg.setOnClickListener { onBackPressed() }
        theHostPlayerCamera.setOnClickListener {
            onCameraSwitchClicked()
        }
        theHostPlayerFlashImg.setOnClickListener {
            // The flag is flipped before onTorchClicked is called, and onTorchClicked's result is
            // not used here.
            torchOn = !torchOn
            onTorchClicked(torchOn)
        }
        theHostPlayerBeautyImg.setOnClickListener {
            faceBeautyOn = !faceBeautyOn
            onFaceBeautyClicked(faceBeautyOn)
        }
        theHostPlayerMirrImg.setOnClickListener {
            onPreviewMirrorClicked()
        }

        // Requires authorization and a network before asking the presenter to start. A resumed
        // session skips the loading dialog. The actual stream start happens in
        // onResponseLiveStart.
        theHostPlayerStartPlayTv.setOnClickListener {
            if(isAuthorized){
                if (NetworkUtils.isNetworkAvailable(this@TheHostPlayerActivity)){
                    if (liveSession!=null){
                        LogUtil.log("继续开始自动推流")
                        mPresenter.requestLiveStart(liveId.toString())
                    }else{
                        LoadingDialogUtil.showLoading(ctx = this@TheHostPlayerActivity)
                        mPresenter.requestLiveStart(liveId.toString())
                        LogUtil.log("未开始自动推流")
                    }
                }else{
                    ToastHelper.showText("当前无网络环境，请检查网络后重试")
                }
            }else{
                ToastHelper.showText("鉴权失败，请稍后重试")
            }



        }
        theHostPlayerStaremingEnd.setOnClickListener {
            val dialog = GeneralDialog(this@TheHostPlayerActivity,
                ZDDialogResult(
                    title = "提示",
                    message = "确定结束直播吗？"
                ))
            dialog.show()
            dialog.setCallback(object : ZDDialogCallback{
                // On confirm, the stopped layout is shown and the duration is saved before the
                // clock is cleared. Then streaming stops, which triggers the live status query.
                override fun onConfirm() {
                    theHostPlayerStartGroup.visibility = View.GONE
                    theHostPlayerStopGroup.visibility = View.VISIBLE
                    theHostPlayerTopLayout.visibility = View.VISIBLE
                    ToastHelper.showText("直播已关闭")
                    AppConfig.totalDuration = elapsedSeconds
                    resetTimer()
                    onStreamingStartClicked(false)
                    dialog.dismiss()
                }

                override fun onClose() {
                    dialog.dismiss()
                }

            })

        }
        theHostPlayerStaremingBarrage.setOnClickListener {
            // Only the list for the current orientationMode is shown or hidden. The other list
            // keeps its visibility until scheduleStartStreaming sets both.
            barrageOn = !barrageOn
            if (barrageOn) {
                ToastHelper.showText("弹幕开")
                theHostPlayerStaremingBarrage.setImageResource(R.mipmap.icon_live_player_fullscreen_barrage_open)
                if (orientationMode == 0){
                    theHostPlayerStaremingBarrageRecyclerView.visibility = View.VISIBLE
                }else{
                    theHostPlayerStaremingBarrageFullRecyclerView.visibility = View.VISIBLE
                }
            } else {
                ToastHelper.showText("弹幕关")
                theHostPlayerStaremingBarrage.setImageResource(R.mipmap.icon_live_player_fullscreen_barrage_shut)
                if (orientationMode == 0){
                    theHostPlayerStaremingBarrageRecyclerView.visibility = View.GONE
                }else{
                    theHostPlayerStaremingBarrageFullRecyclerView.visibility = View.GONE
                }
            }

        }

        // A resumed session continues counting from AppConfig.totalDuration. For example, a stored
        // 125 seconds is shown through formatDuration right away.
        if(liveSession!= null){
            theHostPlayerStartPlayTv.text = "继续直播"
            //直播总时长
            elapsedSeconds = AppConfig.totalDuration
            LogUtil.log("小青成长：${ elapsedSeconds }---------")
            //总时长
            theHostPlayerSubTitleTime.text = formatDuration(elapsedSeconds, true)
        }
        LogUtil.log("小青成长：${ AppConfig.totalDuration}")
        //封面图
        theHostPlayerTopImg.setImageConrnersZDY(coverUrl,
            R.mipmap.icon_default_big_place, 10)
        //直播窗口标题
        theHostPlayerTopTxt.text = liveTitle
        //直播提示标题
        theHostPlayerTitleTv.text = liveTitle
    }

    /**
     * Each call builds a new Timer and task and overwrites both fields. resetTimer cancels
     * whatever the fields hold at that moment.
     */
    private fun startClockTimer(){
        clockTimer = Timer()
        clockTask = object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread, and only the text update is moved to the UI
                // thread.
                elapsedSeconds++
                runOnUiThread { updateTimeText() }
            }

            private fun updateTimeText() {
                theHostPlayerSubTitleTime.text = formatDuration(elapsedSeconds, true)
            }
        }
        // With zero delay, the first tick runs at once. A start from 0 therefore shows 1 second
        // immediately, then one more each second.
        clockTimer?.schedule(clockTask, 0, 1000)
    }

    private fun onAudioBuffer(
        byteBuffer: ByteBuffer,
        i: Int,
        l: Long,
        b: Boolean
    ) {
        return
    }

    private fun onPreviewFrame(bytes: ByteArray, i: Int, i1: Int, i2: Int, i3: Int, l: Long): Boolean {
        return true
    }

    /**
     * Returns without building a setting when watermarkEnabled is false. Otherwise it fills the
     * lateinit watermarkSetting, which stays unset until this runs.
     */
    private fun initWatermark() {
        if (!watermarkEnabled) {
            return
        }
        watermarkSetting = WatermarkSetting(this)
        watermarkSetting.setResourceId(R.mipmap.ic_launcher)
        watermarkSetting.setAlpha(50)
        watermarkSetting.setSize(WatermarkSetting.WATERMARK_SIZE.LARGE)
        watermarkSetting.setLocation(WatermarkSetting.WATERMARK_LOCATION.SOUTH_EAST)
    }

    /**
     * After the activity finishes, this closes the socket heartbeat and quits the worker looper,
     * so later posts to workHandler are not run. It then clears the clock and destroys the
     * manager. onResponseLiveStop and both error dialogs also leave through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        WebSocketHeartbeat.closeConnection()
        workHandler?.looper?.quit()
        resetTimer()
        streamingManager.destroy()
    }

    override fun onStop() {
        super.onStop()
        // While picture streaming, the manager keeps running in the background. Otherwise it
        // pauses, and streamReady waits for the next READY.
        if (!pictureStreaming) {
            streamReady = false
            streamingManager.pause()
        }
    }

    override fun onCameraSwitchClicked() {
        if (rejectIfPictureStreaming()) {
            return
        }

        // Steps to the next camera index and wraps at the camera count. It is matched against the
        // CAMERA_FACING_ID ordinals. Example with two cameras: cameraId 1 becomes (1+1)%2 = 0,
        // which is then compared with the BACK and FRONT ordinals. Any other index maps to
        // CAMERA_FACING_3RD.
        cameraId = (cameraId + 1) % CameraStreamingSetting.getNumberOfCameras()
        var facingId: CAMERA_FACING_ID? = null
        if (cameraId == CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal) {
            facingId = CAMERA_FACING_ID.CAMERA_FACING_BACK
        } else if (cameraId == CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal) {
            facingId = CAMERA_FACING_ID.CAMERA_FACING_FRONT
        } else {
            facingId = CAMERA_FACING_ID.CAMERA_FACING_3RD
        }
        streamingManager.switchCamera(facingId)
        // Mirroring survives a switch only when the new camera is the front one. Any other camera
        // clears the flag.
        previewMirror = facingId == CAMERA_FACING_ID.CAMERA_FACING_FRONT && previewMirror
    }

    /**
     * True schedules a start with no delay. False stops the stream, which also triggers the live
     * status query through stopStreamingInternal.
     */
    override fun onStreamingStartClicked(recording: Boolean) {
        if (recording) {
            scheduleStartStreaming(0)
        }else{
            stopStreamingInternal()
        }
    }

    override fun onAudioMixFileSelectionClicked() {
        ToastHelper.showText("选择混音")
    }

    /**
     * Returns false without touching the camera when TORCH_INFO reported no torch. Otherwise the
     * icon is changed first, and the SDK call's result is returned.
     */
    override fun onTorchClicked(status: Boolean): Boolean {
        if (!torchSupported) {
            ToastHelper.showText("当前摄像头不支持闪关灯")
            return false
        }
        var result = false
        if (status) {
            theHostPlayerFlashImg.setImageResource(R.mipmap.icon_live_host_flash_y)
            result = streamingManager.turnLightOn()
        } else {
            theHostPlayerFlashImg.setImageResource(R.mipmap.icon_live_host_flash_n)
            result = streamingManager.turnLightOff()
        }
        return result
    }

    override fun onAddOverlayClicked() {
        ToastHelper.showText("添加贴纸，双击删除贴图")
    }

    /**
     * Only the filter type on cameraSetting changes here. Whether the running manager applies it
     * depends on the SDK.
     */
    override fun onFaceBeautyClicked(status: Boolean) {
        if (status) {
            ToastHelper.showText("美颜开启")
            theHostPlayerBeautyImg.setImageResource(R.mipmap.icon_live_host_skincare_y)
            cameraSetting.setVideoFilter(
                CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
        } else {
            ToastHelper.showText("美颜关闭")
            theHostPlayerBeautyImg.setImageResource(R.mipmap.icon_live_host_skincare_n)
            cameraSetting.setVideoFilter(
                CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
        }
    }

    /**
     * Maps a 0 to 100 slider to 0.0 to 1.0 for all three beauty values. Example: progress 50 gives
     * 0.5f for level, whiten and redden.
     */
    override fun onFaceBeautyProgressChanged(progress: Int) {
        val faceBeautySetting = cameraSetting.faceBeautySetting
        faceBeautySetting.beautyLevel = progress / 100.0f
        faceBeautySetting.whiten = progress / 100.0f
        faceBeautySetting.redden = progress / 100.0f
        streamingManager.updateFaceBeautySetting(faceBeautySetting)
    }

    override fun onMuteClicked(mute: Boolean) {
        streamingManager.mute(mute)
    }

    override fun onPreviewMirrorClicked() {
        if (rejectIfPictureStreaming()) {
            return
        }
        previewMirror = !previewMirror
        // The flag is flipped first and flipped back if the SDK rejects the change. The toast and
        // icon below then show the state actually in effect.
        if (!streamingManager.setPreviewMirror(previewMirror)) {
            previewMirror = !previewMirror
        }
        if (previewMirror) {
            ToastHelper.showText("镜像开启")
            theHostPlayerMirrImg.setImageResource(R.mipmap.icon_live_host_mirror_y)
        } else {
            ToastHelper.showText("镜像关闭")
            theHostPlayerMirrImg.setImageResource(R.mipmap.icon_live_host_mirror_n)
        }
    }

    override fun onEncodingMirrorClicked() {
        if (rejectIfPictureStreaming()) {
            return
        }
        encodingMirror = !encodingMirror
        // Same flip-and-revert as preview mirroring, but only success shows a toast.
        if (streamingManager.setEncodingMirror(encodingMirror)) {
            ToastHelper.showText("镜像成功")
        } else {
            encodingMirror = !encodingMirror
        }
    }

    override fun onAudioMixControllerClicked() {

    }

    override fun onAudioMixPlaybackClicked() {
        if (audioMixPlaying) {
            streamingManager.stopPlayback()
        } else {
            streamingManager.startPlayback()
        }
        // The flag flips after either call, whatever the playback call did.
        audioMixPlaying = !audioMixPlaying
    }

    override fun onAudioMixStopClicked() {

    }

    override fun onAudioMixVolumeChanged(volume: Float) {

    }

    override fun onAudioMixPositionChanged(progress: Float) {

    }

    override fun onSendSEIClicked() {

    }

    /**
     * With the one-column grid used for both barrage lists, each message takes one span, that is,
     * a full row.
     */
    class BarrageSpanSizeLookup : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }

    }

    class FullSpanSizeLookup : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

    /**
     * Both lists are appended together and reassigned to their adapters, then both views scroll to
     * the newest row. Because the lists always have equal length, the full adapter's count gives
     * the last index for both.
     */
    private fun appendBarrage(imUserInfo: ImUserInfo) {
        mFullBarrageitems.add(imUserInfo)
        mBarrageitems.add(imUserInfo)
        mFullBarrageAdapter?.items = mFullBarrageitems
        mBarrageAdapter?.items = mBarrageitems
        mFullBarrageAdapter?.notifyDataSetChanged()
        mBarrageAdapter?.notifyDataSetChanged()
        theHostPlayerStaremingBarrageFullRecyclerView.scrollToPosition(mFullBarrageAdapter?.itemCount!! - 1)
        theHostPlayerStaremingBarrageRecyclerView.scrollToPosition(mFullBarrageAdapter?.itemCount!! - 1)
    }

    /**
     * Only a code of 1 with data and a non-empty RTMP URL starts anything. A success with an empty
     * URL does nothing, and other codes show the server message.
     */
    override fun onResponseLiveStart(result: TheHostPlayerResult) {
        LogUtil.log("直播id："+liveId)
        if (result.code == 1 && result.data != null) {
            if (result.data!!.rtmpUrl.isNotEmpty()) {
                // A fresh start resets the stored duration, so AppConfig.totalDuration counts only
                // from this start.
                AppConfig.totalDuration = 0
                //登录IM
                if (result.data?.group != null) {
                    // When the response carries an IM group, it becomes the default group, and the
                    // user logs in with the stored uid and the group's signature.
                    ImService.apply {
                        defaultGroupId = result.data?.group!!.groupId
                        val appConfig = createDialogBuilder(this@TheHostPlayerActivity)
                        login2(appConfig.getString(StorageKeys.getUid()), result.data?.group!!.imSign)
                    }
                }

                publishUrl = result.data!!.rtmpUrl
                // A malformed URL is only printed. The profile keeps its previous publish URL, and
                // the start below still goes ahead.
                try {
                    streamingProfile.setPublishUrl(publishUrl)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }

                LogUtil.log("小青当前推流地址已设置")

                // The profile with the new URL must be pushed to the manager before
                // onStreamingStartClicked(true) posts the start.
                streamingManager.setStreamingProfile(streamingProfile)
                streamingManager.notifyActivityOrientationChanged()
                onStreamingStartClicked(true)
                theHostPlayerStartGroup.visibility = View.VISIBLE
                theHostPlayerStopGroup.visibility = View.GONE
                theHostPlayerTopLayout.visibility = View.GONE
                startClockTimer()
                //在线人数
                RxUtil.subscribe(JMWebSocketRx::class.java, disposables) {
                    theHostPlayerSubTitleNum.text = it.message + "人在线"
                    LogUtil.log("小青测试链接在线人数主播端：${it.message}")
                }
                WebSocketHeartbeat.connect(liveId.toString(),"")
            }
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponseLiveStop(result: TheHostPlayerEndResult) {
        // On success, the summary screen gets the cover, comment count, watch count and stored
        // duration, and this screen then closes through onBackPressed. Failure responses are
        // ignored.
        if (result.code == 1 && result.data != null) {
            LogUtil.log("小青结束直播：直播数据展示：${AppConfig.totalDuration}--${result.data?.remarkNum}---${result.data?.wacthNum}")
            val intent = Intent(this,TheHostPlayerCompleteActivity::class.java)
            intent.putExtra(ZDActivity.key1,coverUrl)
            intent.putExtra(ZDActivity.key2,result.data?.remarkNum)
            intent.putExtra(ZDActivity.key3,result.data?.wacthNum)
            intent.putExtra(ZDActivity.key4,AppConfig.totalDuration)
            startActivity(intent)
            onBackPressed()
        }
    }

    /**
     * Reached after stopStreamingInternal. Status 1 restarts the stream two seconds later. Any
     * other status marks it shut down, fills the status label and clears the bitrate line.
     */
    override fun onResponseLiveStatus(result: LivePlayerStatusResult) {
        if (result.code == 1 && result.data != null) {
            result.data?.apply {
                if (status == 1) {
                    scheduleStartStreaming(2000)
                }else{
                    streaming = false
                    streamStatus = "SHUTDOWN"
                    theHostPlayerStartPlayStats.text = streamStatus.toString()
                    theHostPlayerStartPlayStatsBottom.text = ""
                    ToastHelper.showText("直播已关闭")
                }
            }
        }
    }

    /**
     * Taps are ignored until the stream is READY. The first accepted tap also sets up the focus
     * indicator before the manager focuses on the tap point.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        LogUtil.log(logTag + " onSingleTapUp X:" + e.x + ",Y:" + e.y)
        if (streamReady) {
            initFocusIndicator()
            streamingManager.doSingleTapUp(e.x.toInt(), e.y.toInt())
            return true
        }
        return false
    }

    /**
     * Scales the pinch factor to the camera range and clamps it. Example with maxZoom 60: factor
     * 0.5 gives 30, factor 1.4 gives 84 and is clamped to 60, and factor -0.1 gives -6 and is
     * clamped to 0. It always returns false.
     */
    override fun onZoomValueChanged(factor: Float): Boolean {
        if (streamReady && streamingManager.isZoomSupported) {
            zoomValue = (maxZoom * factor).toInt()
            zoomValue = Math.min(zoomValue, maxZoom)
            zoomValue = Math.max(0, zoomValue)
            LogUtil.log(
                logTag + " zoom ongoing, scale: " + zoomValue + ",factor:" + factor + ",maxZoom:" + maxZoom
            )
            streamingManager.setZoomValue(zoomValue)
        }

        return false
    }

    /**
     * Builds the landscape and portrait barrage lists with the same binder and one-column grids.
     * It then registers the IM listener, so messages arriving before this point are not shown.
     */
    private fun initBarrageViews() {
        mFullBarrageAdapter = MultiTypeAdapter(mFullBarrageitems)
        mFullBarrageAdapter?.register(
            ImUserInfo::class.java,
            InteractiveMsgBinder()
        )


        val fullLayoutManager: GridLayoutManager = MyGridLayoutMananger(this, 1)
        fullLayoutManager.spanSizeLookup = FullSpanSizeLookup()
        theHostPlayerStaremingBarrageFullRecyclerView.layoutManager = fullLayoutManager
        theHostPlayerStaremingBarrageFullRecyclerView.adapter = mFullBarrageAdapter

        mBarrageAdapter = MultiTypeAdapter(mBarrageitems)
        mBarrageAdapter?.register(
            ImUserInfo::class.java,
            InteractiveMsgBinder()
        )


        val layoutManager: GridLayoutManager = MyGridLayoutMananger(this, 1)
        layoutManager.spanSizeLookup = BarrageSpanSizeLookup()
        theHostPlayerStaremingBarrageRecyclerView.layoutManager = layoutManager
        theHostPlayerStaremingBarrageRecyclerView.adapter = mBarrageAdapter

        V2TIMManager.getInstance().addSimpleMsgListener(imMessageListener)
    }

    /**
     * Shows a toast when picture streaming is on. Its return value lets each caller return early.
     */
    private fun rejectIfPictureStreaming(): Boolean {
        if (pictureStreaming) {
            ToastHelper.showText("is picture streaming, operation failed!")
        }

        return pictureStreaming
    }

    private fun onStreamStatus(status: StreamStatus) {
        runOnUiThread { showStreamStatus(status) }
    }

    private fun showStreamStatus(streamStatus: StreamStatus) {
        // Example: a total bitrate of 1,536,000 divided by 1024 shows "bitrate:1500 kbps",
        // followed by the audio and video frame rates on separate lines.
        theHostPlayerStartPlayStatsBottom.text = "bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps"+ "\n    audio:" + streamStatus.audioFps + " fps" +"\n    video:" + streamStatus.videoFps + " fps"
    }

    private fun updateStatsText() {
        theHostPlayerStartPlayStats.text = streamStatus.toString()
    }

    /**
     * The order matters. The worker thread must exist before anything posts a start, and the
     * camera settings and profile must be built before initStreamingManager prepares the manager.
     * The barrage adapters must exist before the IM listener can append to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //保持屏幕常亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_person_the_host_player)
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).statusBarColor(R.color.transparent)
            .statusBarDarkFont(false).fullScreen(false).init()
        //推流工作线程
        val handlerThread = HandlerThread(logTag)
        handlerThread.start()
        // A missing live id extra leaves liveId at 0. A missing cover or title extra becomes the
        // text "null", because of toString on a null String.
        workHandler = Handler(handlerThread.looper)
        //获取直播id
        liveId = intent.getIntExtra(ZDActivity.key1, 0)
        //直播session
        liveSession = intent.getStringExtra(ZDActivity.key2)

        //直播封面
        coverUrl= intent.getStringExtra(ZDActivity.key3).toString()
        //直播标题
        liveTitle= intent.getStringExtra(ZDActivity.key4).toString()
        LogUtil.log("直播初始化："+liveSession)
        initView()
        //相机参数设置
        initCameraSetting()
        //推流编码参数
        initStreamingProfile()
        //创建推流窗口
        initStreamingManager()
        //弹幕初始化
        initBarrageViews()


        ImService.initSdk()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the matching removal for the listener added in initBarrageViews.
        V2TIMManager.getInstance().removeSimpleMsgListener(imMessageListener)

    }

    /**
     * Looks up the rotate layout once and hands it and its inner indicator view to the manager.
     * Later calls see a non-null field and do nothing.
     */
    protected open fun initFocusIndicator() {
        if (focusIndicatorLayout == null) {
            focusIndicatorLayout =
                findViewById<View>(R.id.focus_indicator_rotate_layout) as RotateLayout
            streamingManager.setFocusAreaIndicator(
                focusIndicatorLayout,
                focusIndicatorLayout!!.findViewById(R.id.focus_indicator)
            )
        }
    }

    /**
     * Receives a captured frame and writes it to fileName on a new thread. The bitmap is recycled
     * and dropped in finally, whether the save succeeded or not.
     */
    class FrameCaptureCallback internal constructor(private val fileName: String) :
        FrameCapturedCallback {
        private var capturedBitmap: Bitmap? = null

        override fun onFrameCaptured(bmp: Bitmap) {
            capturedBitmap = bmp
            Thread(Runnable {
                try {
                    saveBitmap(fileName, capturedBitmap!!)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    if (capturedBitmap != null) {
                        capturedBitmap!!.recycle()
                        capturedBitmap = null
                    }
                }
            }).start()
        }
    }

    /**
     * Refused while picture streaming. The file name contains the current time in milliseconds, so
     * repeated captures get different names, and the frame is requested at 100 by 100.
     */
    override fun onCaptureFrameClicked() {
        if (rejectIfPictureStreaming()) {
            return
        }

        val fileName = "PLStreaming_" + System.currentTimeMillis() + ".jpg"

        streamingManager.captureFrame(
            100,
            100,
            FrameCaptureCallback(fileName)
        )
    }


    /**
     * Refused and returns false while picture streaming. Otherwise it records the mode and
     * encoding orientation, pushes the profile, unlocks the screen orientation and tells the
     * manager. Setting orientationChanged lets a SHUTDOWN that follows restart streaming.
     */
    override fun onOrientationChanged(isPortrait: Boolean): Boolean {
        if (rejectIfPictureStreaming()) {
            return false
        }
        LogUtil.log("$logTag isPortrait : $isPortrait")
        orientationChanged = true
        if (isPortrait) {
            orientationMode = 0
            streamingProfile.setEncodingOrientation(
                StreamingProfile.ENCODING_ORIENTATION.PORT)
            streamingProfile.getVideoEncodingSize(PREVIEW_SIZE_RATIO.RATIO_4_3)
        } else {
            orientationMode = 1
            streamingProfile.setEncodingOrientation(
                StreamingProfile.ENCODING_ORIENTATION.LAND)
            streamingProfile.getVideoEncodingSize(PREVIEW_SIZE_RATIO.RATIO_16_9)
        }
        streamingManager.setStreamingProfile(streamingProfile)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        streamingManager.notifyActivityOrientationChanged()
        LogUtil.log("$logTag onOrientationChanged -")
        return true
    }

    override fun onPictureStreamingClicked() {
        val profile = streamingProfile

        // The frame rate is set before toggling. If the toggle fails, the flag and the overlay
        // image stay as they were.
        profile.setPictureStreamingFps(10.0f)
        if (!streamingManager.togglePictureStreaming()) {
            ToastHelper.showText("toggle picture streaming failed!")
            return
        }
        pictureStreaming = !pictureStreaming
        if (pictureStreaming) {
            if (pictureStreamingImage == null) {
                cameraFitXyImg.setImageResource(R.drawable.launch_m)
            } else {
                cameraFitXyImg.setImageURI(pictureStreamingImage)
            }
            cameraFitXyImg.visibility = View.VISIBLE
        } else {
            cameraFitXyImg.visibility = View.GONE
        }
    }

    /**
     * Rotations are applied only while not streaming. Portrait sets the top info panel width to
     * dp_140 and landscape sets it to dp_280, after onOrientationChanged updates the profile.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!streaming) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                onOrientationChanged(true)
                val theHostPlayerTopLayout = findViewById<ConstraintLayout>(R.id.theHostPlayerTopLayout)
                val params: ViewGroup.LayoutParams = theHostPlayerTopLayout.layoutParams
                params.width = dimen(R.dimen.dp_140)
                theHostPlayerTopLayout.layoutParams = params
            } else {
                onOrientationChanged(false)
                val theHostPlayerTopLayout = findViewById<ConstraintLayout>(R.id.theHostPlayerTopLayout)
                val params: ViewGroup.LayoutParams = theHostPlayerTopLayout.layoutParams
                params.width = dimen(R.dimen.dp_280)
                theHostPlayerTopLayout.layoutParams = params
            }
        } else {
        LogUtil.log("推流状态下系统旋转不执行操作")
        }

    }

    override fun onStart() {
        super.onStart()
        // Mirrors onStop. The manager resumes unless picture streaming kept it running, and READY
        // will set streamReady again.
        if (!pictureStreaming) {
            streamingManager.resume()
        } else {
            ToastHelper.showText("当前正在图片推流")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child screen returning request code 1 with result code 1 closes this screen as well.
        if (requestCode == 1 && resultCode == 1) {
            onBackPressed()
        }
    }
}
