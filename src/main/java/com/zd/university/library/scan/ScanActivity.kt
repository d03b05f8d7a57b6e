/*
 * Runs a barcode scanning screen that decodes either the live camera preview, through
 * CaptureActivityHandler, or one image picked from the gallery, through QrImageDecoder on a
 * background task. Both paths end in returnResult, which either puts the text under "result" with
 * RESULT_OK or shows a toast, and then finishes. The camera is opened from onResume when the
 * surface already exists, or from surfaceCreated otherwise, with hasSurface tracking which case
 * applies. It is released in onPause, where the handler is also dropped. Camera and storage
 * permissions are each explained in a PermissionDialog before they are requested.
 */
package com.zd.university.library.scan

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.MediaUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.R
import com.zd.university.library.LogUtil
import com.zd.university.library.base.BaseActivity
import com.zd.university.library.rx.PermissionRequester
import com.zd.university.library.rx.dialog.DialogCallback
import com.zd.university.library.rx.dialog.PermissionDialog
import com.zd.university.library.scan.common.QrImageDecoder
import com.zd.university.library.scan.zxing.camera.CameraManager
import com.zd.university.library.scan.zxing.decoding.CaptureActivityHandler
import com.zd.university.library.scan.zxing.decoding.InactivityTimer
import com.zd.university.library.scan.zxing.view.ViewfinderView
import com.zd.university.library.utils.photo.PhotoCompressEngine
import com.zd.university.library.utils.photo.PhotoCropEngine
import com.zd.university.library.utils.photo.PhotoImageEngine
import java.io.IOException
import java.util.Vector

/**
 * Initial the camera
 *
 */
open class ScanActivity : BaseActivity(), SurfaceHolder.Callback {
    private val requestCode = 0x1601
    lateinit var surfaceView: SurfaceView
    lateinit var toolbar: RelativeLayout
    /**
     * Set to this in onCreate; used to build RxPermissions and to finish in returnResult.
     */
    private var hostActivity: ScanActivity? = null
    var viewfinderView: ViewfinderView? = null
        protected set
    /**
     * Created in initCamera only when null and set back to null in onPause, so it is null whenever
     * the camera is not open.
     */
    private var handler: CaptureActivityHandler? = null
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the callback.
     */
    private var hasSurface = false
    /**
     * Only ever assigned null in this class, so CaptureActivityHandler always receives null here
     * and for characterSet.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    private var inactivityTimer: InactivityTimer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Recomputed on every resume from the ringer mode.
     */
    private var playBeep = false
    private var vibrate = false
    /**
     * Mirrors the last flash state sent to CameraManager; setFlashLightOpen compares against it.
     */
    private var flashLightOpen = false
    private var backBtn: RelativeLayout? = null
    private var flashBtn: TextView? = null
    private var galleryBtn: RelativeLayout? = null

    lateinit var rxPermissions: RxPermissions
    var ermString = ""

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        hostActivity = this
        hasSurface = false
        inactivityTimer = InactivityTimer(this)
        // Initialised here, before onResume and onPause first call CameraManager.get().
        CameraManager.init(application)
        rxPermissions = RxPermissions(hostActivity!!)
        val permis = arrayOf(Manifest.permission.CAMERA)
        val requester = PermissionRequester(this, rxPermissions)
        // When camera access is missing, the dialog is shown, but initView at the end still runs,
        // so the layout sits behind the dialog.
        if (requester.checkPermission(Manifest.permission.CAMERA) != PERMISSION_GRANTED) {
            val permissionDialog = PermissionDialog(this, "", "")
            permissionDialog.show()
            permissionDialog.callback = object : DialogCallback {
                override fun onConfirm() {
                    permissionDialog.dismiss()
                    requester.rxPermissionsCallBack = object : PermissionRequester.PermissionCallback {
                        override fun onResult(result: Int) {
                            // Any result other than 1 closes the scanner; the gallery path treats
                            // 1 as the only value that lets it continue.
                            if (result != 1) {
                                finish()
                            }
                        }
                    }
                    requester.requestPermissions(permis)
                }

                // Declining the explanation closes the whole scanner instead of scanning without
                // the camera.
                override fun onClose() {
                    permissionDialog.dismiss()
                    finish()
                }
            }
        }
        this.initView()
    }

    /**
     * Sets the layout and binds each control; it must run before onResume, which reads
     * surfaceView.
     */
    protected fun initView() {
        this.setContentView(R.layout.lib_camera)
        surfaceView = findViewById<View>(R.id.preview_view) as SurfaceView
        backBtn = findViewById<View>(R.id.back_ibtn) as RelativeLayout
        viewfinderView = findViewById<View>(R.id.viewfinder_view) as ViewfinderView
        flashBtn = findViewById<View>(R.id.flash_ibtn) as TextView
        galleryBtn = findViewById<View>(R.id.back_icamera) as RelativeLayout
        toolbar = findViewById<View>(R.id.lib_camera_toolbar) as RelativeLayout
        // Pads the toolbar below the transparent status bar configured in onCreate.
        ImmersionBar.setTitleBar(this, toolbar)
        backBtn!!.setOnClickListener {
            finish()
        }
        flashBtn!!.setOnClickListener {
            //点击闪光灯按钮，打开后设置开启闪光灯，否则关闭
            toggleFlashLight()
        }
        galleryBtn!!.setOnClickListener {
            //从相册选择
            rxPermissions = RxPermissions(hostActivity!!)
            val permis = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val requester = PermissionRequester(this, rxPermissions)
            // Unlike the camera path, declining here only closes the dialog, and a denied request
            // does nothing, so the scanner stays open.
            if (requester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
                val permissionDialog = PermissionDialog(this, "当前功能需要外部存储的读写权限，将从相册选择照片", "")
                permissionDialog.show()
                permissionDialog.callback = object : DialogCallback {
                    override fun onConfirm() {
                        permissionDialog.dismiss()
                        requester.rxPermissionsCallBack = object : PermissionRequester.PermissionCallback {
                            override fun onResult(result: Int) {
                                if (result == 1) {
                                    openGallery()
                                }
                            }
                        }
                        requester.requestPermissions(permis)
                    }

                    override fun onClose() {
                        permissionDialog.dismiss()
                    }
                }
            }
            else {
                openGallery()
            }
        }
    }

    /**
     * Assigned in openGallery just before DecodeTask starts, and dismissed in that task's
     * onPostExecute; the task is only started after this assignment.
     */
    lateinit var alertDialog: AlertDialog

    /**
     * 选择二维码照片
     *
     */
    fun openGallery() {

        // Opens the picker for a single image with cropping and compression; isDirectReturnSingle
        // returns as soon as one item is chosen.
        val selectorStyle = PictureSelectorStyle()

        PictureSelector.create(getContext())
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(PhotoImageEngine.createEngine())
            .setCropEngine(PhotoCropEngine("二维码区域"))
            .setCompressEngine(PhotoCompressEngine())
            .isCameraForegroundService(false)
            .isDisplayCamera(true)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (media in result) {
                        // Media reporting a zero width or height is measured from its file; the
                        // video branch reads the size through the picker's app context.
                        if (media.width == 0 || media.height == 0) {
                            if (PictureMimeType.isHasImage(media.mimeType)) {
                                val imageExtraInfo = MediaUtils.getImageSize(
                                    media.path
                                )
                                media.width = imageExtraInfo.width
                                media.height = imageExtraInfo.height
                            } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                                val videoExtraInfo = MediaUtils.getVideoSize(
                                    PictureAppMaster.getInstance().appContext,
                                    media.path
                                )
                                media.width = videoExtraInfo.width
                                media.height = videoExtraInfo.height
                            }
                        }
                    }
                    // The progress dialog and AsyncTask.execute are run from the main thread; an
                    // empty selection does nothing.
                    runOnUiThread(Runnable {
                        if (result.size > 0) {
                            LogUtil.logChunked("测试图片file:" + result.get(0))
                            val messageBuilder = AlertDialog.Builder(this@ScanActivity)
                                .setTitle("提示")
                                .setMessage("正在识别...")
                            alertDialog = messageBuilder.show()
                            // The path goes both to the constructor and to execute, but
                            // doInBackground reads only the constructor copy.
                            DecodeTask(result.get(0).availablePath).execute(result.get(0).availablePath)
                        }
                    })
                }

                override fun onCancel() {
                    LogUtil.logChunked("PictureSelector Cancel")
                }
            })
    }

    /**
     * Returns null while the activity is paused or before the camera has opened.
     */
    fun getHandler(): Handler? {
        return handler
    }

    fun drawViewfinder() {
        viewfinderView!!.drawViewfinder()
    }

    /**
     * Camera path: it resets the inactivity timer, plays the feedback, and returns only the
     * decoded text.
     */
    fun handleDecode(result: Result, barcode: Bitmap) {
        inactivityTimer!!.onActivity()
        playBeepAndVibrate()
        val resultString = result.text
        returnResult(resultString)
    }

    /**
     * Gallery path: same feedback and return as handleDecode, but it takes text that is already
     * decoded.
     */
    fun handleDecodeTest(result: String) {
        inactivityTimer!!.onActivity()
        playBeepAndVibrate()
        //返回识别
        returnResult(result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handler scan result
     *
     * @param resultString
     */
    protected open fun returnResult(resultString: String) {
        // An empty result only shows a toast and never calls setResult, so the caller gets the
        // activity's default result; the activity finishes in both cases.
        if (resultString == "") {
            Toast.makeText(this, R.string.scan_failed, Toast.LENGTH_SHORT).show()
        }
        else {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putString("result", resultString)
            resultIntent.putExtras(bundle)
            setResult(RESULT_OK, resultIntent)
        }
        hostActivity!!.finish()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The guard stops a second initCamera when onResume has already registered this callback.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Only the flag is cleared here; the camera itself is released in onPause.
        hasSurface = false
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * Decodes a picked image off the main thread; onPostExecute runs back on the main thread and
     * closes the "recognising" dialog.
     */
    inner class DecodeTask(private val path: String) :
        AsyncTask<String, Int, String>() {

        override fun doInBackground(vararg strings: String): String? {
            return QrImageDecoder.decode(path)
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            alertDialog.dismiss()
            LogUtil.logChunked("Marlow:>>>>>>识别内容:$result")
            // Non-empty text finishes the scanner through handleDecodeTest; empty text shows a
            // notice and leaves the camera scanner open.
            if (result.length > 0) {
                handleDecodeTest(result)
            }
            else {
                val message = AlertDialog.Builder(this@ScanActivity)
                    .setTitle("提示")
                    .setMessage("无法识别二维码")
                    .setPositiveButton("确定", null)
                message.show()
            }
        }
    }

    /**
     * Calls handleMessage directly rather than sending the message, so the restart runs
     * immediately on the calling thread; it does nothing while the handler is null.
     */
    protected fun restartPreview() {
        if (handler != null) {
            val restartMessage = Message.obtain()
            restartMessage.what = R.id.restart_preview
            handler!!.handleMessage(restartMessage)
        }
    }

    override fun onDestroy() {
        // The timer is shut down before the base class tears down the activity.
        inactivityTimer!!.shutdown()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (handler != null) {
            // Quitting and clearing the handler makes initCamera build a new one on the next
            // resume.
            handler!!.quit()
            handler = null
        }
        // Closes the camera on every pause; onResume or surfaceCreated opens it again.
        CameraManager.get().closeDriver()
    }

    override fun onResume() {
        super.onResume()

        val surfaceHolder = surfaceView.holder
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder)
        }
        else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        // These run after initCamera in the surface-ready branch, but because the fields are only
        // ever null, the order makes no difference.
        decodeFormats = null
        characterSet = null
        playBeep = true
        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent and vibrate ringer modes turn the beep off for this resume; vibration stays on.
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        // Must follow the playBeep decision: the player is only created when beeping is on and
        // none exists yet.
        initBeepPlayer()
        vibrate = true
        surfaceView.holder.addCallback(this)
    }

    /**
     * 是否开启闪光灯
     *
     * @param state
     */
    fun setFlashLightOpen(state: Boolean) {
        // Repeating the current state is a no-op. Example: with the flash off, toggleFlashLight
        // calls setFlashLightOpen(true), which flips the flag to true and sends true to the
        // camera.
        if (flashLightOpen == state) {
            return
        }
        flashLightOpen = !flashLightOpen
        CameraManager.get().setFlashLight(state)
    }

    /**
     * 开关闪光灯
     */
    fun toggleFlashLight() {
        setFlashLightOpen(!flashLightOpen)
    }

    /**
     * 获取闪光灯状态
     *
     * @return
     */
    fun isFlashLightOpen(): Boolean {
        return flashLightOpen
    }

    private fun playBeepAndVibrate() {
        // mediaPlayer stays null if beeping was off when it was first needed or if loading the
        // sound failed, and then no sound plays.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer!!.start()
        }
        if (vibrate) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer ->
        mediaPlayer.seekTo(0)
    }

    /**
     * Open failures are swallowed and no handler is created, so nothing is decoded until a later
     * resume succeeds.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder)
        } catch (ioe: IOException) {
            return
        } catch (runtimeException: RuntimeException) {
            return
        }
        if (handler == null) {
            handler = CaptureActivityHandler(this, decodeFormats, characterSet)
        }
    }

    private fun initBeepPlayer() {
        if (playBeep && mediaPlayer == null) {
            // Makes the volume keys adjust the music stream the beep plays on.
            volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnCompletionListener(beepListener)
            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer!!.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                mediaPlayer!!.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer!!.prepare()
            } catch (e: IOException) {
                // A failed load leaves no player, so playBeepAndVibrate skips the sound.
                mediaPlayer = null
            }
        }
    }

    companion object {
        private val TAG = ScanActivity::class.java.simpleName
        private val REQUEST_CODE_PRIMARY = 1000
        private val REQUEST_CODE_SECONDARY = 1001
        /**
         * Used for both the left and right channels of the beep player.
         */
        private val BEEP_VOLUME = 0.10f
        /**
         * Vibration length in milliseconds for each successful decode.
         */
        private val VIBRATE_DURATION = 200L
    }
}
