package com.zd.university.library.utils.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import java.io.File
import java.io.FileOutputStream

/**
 * PictureSelector's compression: each picked picture is scaled down to at most [MAX_SIDE] pixels
 * on its longest side and saved as a JPEG in the cache. A picture that can't be read keeps its
 * original (the callback gets no compressed path).
 */
class PhotoCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener) {
        val appContext = context.applicationContext
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            for (uri in source) {
                // PictureSelector knows each picture by its content URI or its file path.
                val key = if (uri.scheme == "content") uri.toString() else uri.path
                val compressed = try {
                    compress(appContext, uri)
                } catch (e: Exception) {
                    null
                }
                mainHandler.post { call.onCallback(key, compressed) }
            }
        }.start()
    }

    private fun compress(context: Context, uri: Uri): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: return null
        val output = File(context.cacheDir, DateUtils.getCreateFileName("CMP_") + ".jpg")
        FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return output.absolutePath
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
    }
}
