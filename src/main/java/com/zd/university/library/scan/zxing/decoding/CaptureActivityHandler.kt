/*
 * The scan runs as a loop between two threads. requestPreviewFrame sends one frame to
 * decodeHandler. decode answers this handler with decode_succeeded or decode_failed, and a failure
 * asks for the next frame. State gates the loop: SUCCESS idles, PREVIEW runs the loop and auto
 * focus, and DONE follows quit. CameraManager.init must run before construction, since get()
 * throws otherwise.
 */
package com.zd.university.library.scan.zxing.decoding

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.zd.university.library.R
import com.zd.university.library.scan.ScanActivity
import com.zd.university.library.scan.zxing.camera.CameraManager
import java.util.EnumMap
import java.util.Vector

/**
 * Runs the scan on the main thread: starts the preview, sends each preview frame to a decode
 * thread until one decodes, then hands the result to [ScanActivity.handleDecode].
 */
class CaptureActivityHandler(
    private val activity: ScanActivity,
    decodeFormats: Vector<BarcodeFormat>?,
    characterSet: String?
) : Handler(Looper.getMainLooper()) {

    /**
     * SUCCESS also serves as the idle state, because restartPreviewAndDecode only starts a new
     * round from it.
     */
    private enum class State { PREVIEW, SUCCESS, DONE }

    /**
     * Starting in SUCCESS lets the init block's restartPreviewAndDecode begin the first round.
     */
    private var state = State.SUCCESS
    private val reader = MultiFormatReader()
    private val decodeThread = HandlerThread("decode").apply { start() }
    /**
     * Runs on the decode thread. Every message is consumed by returning true, but only decode is
     * acted on.
     */
    private val decodeHandler = Handler(decodeThread.looper) { message ->
        if (message.what == R.id.decode) {
            decode(message.obj as ByteArray, message.arg1, message.arg2)
        }
        true
    }

    init {
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        // No formats given: QR codes and the common bar codes.
        hints[DecodeHintType.POSSIBLE_FORMATS] = if (decodeFormats.isNullOrEmpty()) DEFAULT_FORMATS else decodeFormats
        if (characterSet != null) {
            hints[DecodeHintType.CHARACTER_SET] = characterSet
        }
        reader.setHints(hints)
        // The preview must be running first, because requestPreviewFrame and requestAutoFocus do
        // nothing while not previewing.
        CameraManager.get().startPreview()
        restartPreviewAndDecode()
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            // Focus again and again while previewing; a decoded code stops it.
            R.id.auto_focus -> if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus)
            }
            R.id.restart_preview -> restartPreviewAndDecode()
            R.id.decode_succeeded -> {
                state = State.SUCCESS
                activity.handleDecode(message.obj as Result, message.data.getParcelable(BARCODE_BITMAP)!!)
            }
            // Not found in this frame: try the next one.
            R.id.decode_failed -> {
                state = State.PREVIEW
                CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode)
            }
        }
    }

    fun quit() {
        // Setting DONE first stops auto_focus and restart_preview from starting anything new.
        state = State.DONE
        CameraManager.get().stopPreview()
        // quit ends the decode looper. join waits at most 500 ms for a decode already in progress.
        decodeThread.quit()
        try {
            decodeThread.join(500L)
        } catch (e: InterruptedException) {
            // leave the thread to end on its own
        }
        // A decode that finished before the thread stopped may have queued a reply. Removing it
        // keeps a late decode_failed from requesting another frame.
        removeMessages(R.id.decode_succeeded)
        removeMessages(R.id.decode_failed)
    }

    /**
     * Acting only from SUCCESS means a repeated restart_preview during a round asks for no second
     * frame or focus.
     */
    private fun restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW
            CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode)
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus)
            activity.drawViewfinder()
        }
    }

    /** On the decode thread: the framing square of one frame, answered with decode_succeeded or decode_failed. */
    private fun decode(data: ByteArray, width: Int, height: Int) {
        // Crops to the framing square in preview coordinates. For example, a 1920x1080 preview on
        // a 1080x2340 portrait screen gives side 675*1080/1080 = 675 and left (1920-675)/2 = 622.
        val source = CameraManager.get().buildLuminanceSource(data, width, height)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // The reader is reset before the next frame whether or not this one decoded.
            reader.reset()
        }
        if (result == null) {
            // Both replies target this handler, so they are handled on the main thread.
            Message.obtain(this, R.id.decode_failed).sendToTarget()
            return
        }
        val message = Message.obtain(this, R.id.decode_succeeded, result)
        // renderThumbnail gives greyscale ARGB pixels of the cropped square at reduced size.
        val thumbnail = Bitmap.createBitmap(
            source.renderThumbnail(), source.thumbnailWidth, source.thumbnailHeight, Bitmap.Config.ARGB_8888
        )
        message.data.putParcelable(BARCODE_BITMAP, thumbnail)
        message.sendToTarget()
    }

    companion object {
        /**
         * Bundle key under which the thumbnail travels with decode_succeeded.
         */
        private const val BARCODE_BITMAP = "barcode_bitmap"
        private val DEFAULT_FORMATS = listOf(
            BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF
        )
    }
}
