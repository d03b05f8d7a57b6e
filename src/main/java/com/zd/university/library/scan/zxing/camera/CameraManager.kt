package com.zd.university.library.scan.zxing.camera

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import com.google.zxing.PlanarYUVLuminanceSource
import java.io.IOException

/**
 * The one camera of the scanner: opens it on the preview surface, hands preview frames and
 * auto-focus results to a handler, and cuts the framing rectangle out of a frame for decoding.
 */
class CameraManager private constructor(private val context: Context) {
    private var camera: Camera? = null
    private var previewing = false
    private var previewWidth = 0
    private var previewHeight = 0

    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        if (camera != null) return
        val opened = Camera.open() ?: throw IOException("no back-facing camera")
        try {
        opened.setPreviewDisplay(holder)
        val parameters = opened.parameters
        // The preview size closest in area to the screen, so the frame is neither tiny nor huge.
        val metrics = context.resources.displayMetrics
        val screenArea = metrics.widthPixels.toLong() * metrics.heightPixels
        val size = parameters.supportedPreviewSizes?.minByOrNull {
            Math.abs(it.width.toLong() * it.height - screenArea)
        }
        if (size != null) parameters.setPreviewSize(size.width, size.height)
        if (Camera.Parameters.FOCUS_MODE_AUTO in parameters.supportedFocusModes.orEmpty()) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
        opened.parameters = parameters
        // The sensor is landscape; a portrait screen shows it turned by 90 degrees.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            opened.setDisplayOrientation(90)
        }
        val preview = opened.parameters.previewSize
        previewWidth = preview.width
        previewHeight = preview.height
        } catch (e: Exception) {
            opened.release()
            throw e
        }
        camera = opened
    }

    fun closeDriver() {
        camera?.let {
            it.setOneShotPreviewCallback(null)
            it.release()
        }
        camera = null
        previewing = false
    }

    fun startPreview() {
        val opened = camera ?: return
        if (!previewing) {
            opened.startPreview()
            previewing = true
        }
    }

    fun stopPreview() {
        val opened = camera ?: return
        if (previewing) {
            opened.setOneShotPreviewCallback(null)
            opened.stopPreview()
            previewing = false
        }
    }

    /** The next preview frame goes to [handler] as message [message]: obj the NV21 data, arg1/arg2 its size. */
    fun requestPreviewFrame(handler: Handler, message: Int) {
        val opened = camera ?: return
        if (previewing) {
            opened.setOneShotPreviewCallback { data, _ ->
                handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget()
            }
        }
    }

    /** Focuses once; [handler] gets [message] again after [AUTO_FOCUS_INTERVAL_MS] to focus anew. */
    fun requestAutoFocus(handler: Handler, message: Int) {
        val opened = camera ?: return
        if (previewing) {
            try {
                opened.autoFocus { success, _ ->
                    handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS)
                }
            } catch (e: RuntimeException) {
                // A camera without auto focus: the fixed focus stays.
            }
        }
    }

    fun setFlashLight(open: Boolean) {
        val opened = camera ?: return
        val parameters = opened.parameters
        parameters.flashMode = if (open) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        opened.parameters = parameters
    }

    /** The square in the middle of the screen that the viewfinder shows and the decoder reads. */
    fun getFramingRect(): Rect {
        val metrics = context.resources.displayMetrics
        val side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8
        val left = (metrics.widthPixels - side) / 2
        val top = (metrics.heightPixels - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    /**
     * The framing square in preview coordinates: a centred square stays a centred square whichever
     * way the preview is turned, scaled from the screen's short side to the preview's.
     */
    fun getFramingRectInPreview(): Rect {
        val metrics = context.resources.displayMetrics
        val side = getFramingRect().width() * Math.min(previewWidth, previewHeight) /
                Math.min(metrics.widthPixels, metrics.heightPixels)
        val left = (previewWidth - side) / 2
        val top = (previewHeight - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    fun buildLuminanceSource(data: ByteArray, width: Int, height: Int): PlanarYUVLuminanceSource {
        val rect = getFramingRectInPreview()
        return PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false)
    }

    companion object {
        private const val AUTO_FOCUS_INTERVAL_MS = 1500L
        private var cameraManager: CameraManager? = null

        @JvmStatic
        fun init(context: Context) {
            if (cameraManager == null) {
                cameraManager = CameraManager(context.applicationContext)
            }
        }

        @JvmStatic
        fun get(): CameraManager = cameraManager!!
    }
}
