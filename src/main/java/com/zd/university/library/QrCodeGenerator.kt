/*
 * Renders text into a 900 by 900 QR code bitmap and, when a second bitmap is given, draws that
 * bitmap centered on top at one sixth of the code's width. generateQrCode encodes with zxing and
 * copies the bit matrix into an ARGB pixel array. It then passes the finished code to overlayLogo
 * as that method's first argument and the logo as its second.
 */
package com.zd.university.library

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

object QrCodeGenerator {
    fun generateQrCode(cont: String?, centerBitmap: Bitmap?): Bitmap? {
        // Null or empty text returns null without encoding.
        if (cont != null && "" != cont && cont.length >= 0) {
            try {
                val width = 900
                val height = 900
                val hst = Hashtable<EncodeHintType, Any>()
                hst[EncodeHintType.CHARACTER_SET] = "utf-8" //编码类型
                hst[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L //容错级别
                hst[EncodeHintType.MARGIN] = 1 //设置白边大小
                val bitMatrix = QRCodeWriter().encode(
                    cont,
                    BarcodeFormat.QR_CODE, width, height, hst
                )

                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        // Set modules become opaque black and unset ones opaque white, stored row
                        // by row at index y * width + x, e.g. (5, 2) lands at 1805.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000.toInt()
                        } else {
                            pixels[y * width + x] = 0xffffffff.toInt()
                        }
                    }
                }

                val imgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                imgBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                return if (centerBitmap == null) imgBitmap else overlayLogo(imgBitmap, centerBitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun overlayLogo(centerBitmap: Bitmap?, srcBitmap: Bitmap?): Bitmap? {
        var overlayBitmap: Bitmap?
        val width: Int
        val height: Int
        val overlayBitmapWidth: Int
        val overlayBitmapHeight: Int
        if (null == centerBitmap) {
            return null
        }
        if (null == srcBitmap) {
            return centerBitmap
        }
        width = centerBitmap.width
        height = centerBitmap.height
        overlayBitmapWidth = srcBitmap.width
        overlayBitmapHeight = srcBitmap.height
        if (0 == width || 0 == height) {
            return null
        }
        if (0 == overlayBitmapWidth || 0 == overlayBitmapHeight) {
            return centerBitmap
        }
        // The factor scales the logo to one sixth of the code's width, and the same factor applies
        // to height so the logo keeps its shape; e.g. a 900-pixel code and a 300-pixel logo give
        // 900 / 6 / 300 = 0.5.
        val val1 = width * 1.0f / 6 / overlayBitmapWidth
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(overlayBitmap!!)
            canvas.drawBitmap(centerBitmap, 0f, 0f, null)
            // Scaling about the center keeps the centered logo centered: a 300-pixel logo placed
            // at 300 to 600 ends up at 375 to 525, 150 pixels wide.
            canvas.scale(val1, val1, (width / 2).toFloat(), (height / 2).toFloat())
            canvas.drawBitmap(
                srcBitmap,
                ((width - overlayBitmapWidth) / 2).toFloat(),
                ((height - overlayBitmapHeight) / 2).toFloat(),
                null
            )
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            overlayBitmap = null
            e.stackTrace
        }
        return overlayBitmap
    }
}
