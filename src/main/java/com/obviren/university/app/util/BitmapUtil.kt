package com.obviren.university.app.util

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/** A poster view drawn to a bitmap, saved to the album, and its drawing cache released. */
object BitmapUtil {

    fun createBitmap(view: View): Bitmap = viewToBitmap(view)

    /** Saves [bitmap] to the album; [name] and [view] are the poster's file name and view. */
    fun saveBitmap(bitmap: Bitmap?, name: String, context: Context, view: View): Boolean {
        val saved = saveBitmap(bitmap, context)
        ondestroyDrawing(view)
        return saved
    }

    fun ondestroyDrawing(view: View) {
        view.destroyDrawingCache()
    }
}
