/*
 * Screens learn the connection kind here and turn views into JPEGs in the shared album. Every
 * other name forwards to getNetworkType, viewToBitmap or saveBitmap, so the behaviour lives in
 * those three. A save reports its outcome twice, as a toast and as the returned Boolean.
 */
package com.obviren.university.app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.MediaStore
import android.view.View
import com.obviren.university.app.App
import com.obviren.university.app.util.video.StoragePaths
import com.zd.university.library.ToastHelper

/**
 * The network the device is on: 1 Wi-Fi, 2 mobile data, 0 none (or another kind). Players play at
 * once on 1, ask first on 2, and only show a toast otherwise.
 */
fun getNetworkType(context: Context = App.instance.applicationContext): Int {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, activeNetwork is null and no capabilities come back, which gives 0.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return 0
    return when {
        // Wi-Fi is tested first, so a network that reports both transports counts as 1.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
        else -> 0
    }
}

fun networkType(context: Context = App.instance.applicationContext): Int = getNetworkType(context)

/** What the view shows now, drawn at its laid-out size. */
fun viewToBitmap(view: View): Bitmap {
    // createBitmap throws on a zero size, so a view that is not yet laid out yields a 1x1 bitmap
    // instead.
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

@JvmName("viewToBitmapOf")
fun View.viewToBitmap(): Bitmap = viewToBitmap(this)

/**
 * Puts the picture in the phone's album (DCIM/ailuo) as a JPEG and says whether it worked; with
 * no picture nothing is saved.
 */
fun saveBitmap(bitmap: Bitmap?, context: Context): Boolean {
    if (bitmap == null) {
        ToastHelper.showText("保存失败")
        return false
    }
    val values = ContentValues().apply {
        // The current millisecond in the name keeps successive saves from sharing a display name.
        put(MediaStore.Images.Media.DISPLAY_NAME, "zd${System.currentTimeMillis()}.jpg")
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // RELATIVE_PATH exists only from Android 10 (Q); below that, the row gets no folder and
        // the provider picks its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, StoragePaths.publicDcimDir)
    }
    val resolver = context.contentResolver
    // insert returns null when the provider refuses the row; saved is then false and no stream is
    // opened.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    // use closes the stream even if compress throws; a null stream makes the comparison false, and
    // 100 is the highest JPEG quality.
    val saved = uri != null && resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } == true
    ToastHelper.showText(if (saved) "已保存到相册" else "保存失败")
    return saved
}

/**
 * A null context returns false with no toast, unlike saveBitmap given a null bitmap.
 */
@JvmName("saveBitmapOf")
fun Bitmap.saveBitmap(context: Context?): Boolean = context != null && saveBitmap(this, context)

fun saveBitmapToAlbum(bitmap: Bitmap?, context: Context): Boolean = saveBitmap(bitmap, context)

fun captureView(view: View): Bitmap = viewToBitmap(view)

@JvmName("captureViewOf")
fun View.captureView(): Bitmap = viewToBitmap(this)

fun View.captureBitmap(): Bitmap = viewToBitmap(this)

fun createBitmapFromView(view: View): Bitmap = viewToBitmap(view)

fun View.toBitmap(): Bitmap = viewToBitmap(this)

fun saveImage(bitmap: Bitmap?, context: Context): Boolean = saveBitmap(bitmap, context)

fun saveImageToAlbum(bitmap: Bitmap?, context: Context): Boolean = saveBitmap(bitmap, context)

fun saveImageToGallery(bitmap: Bitmap?, context: Context): Boolean = saveBitmap(bitmap, context)
