package com.zd.university.library.utils.file

import android.content.Context
import java.io.File

/**
 * File helpers for downloads and pictures.
 */
object FileUtil {

    /** Deletes the file at the path; true when it is gone afterwards. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return !file.exists() || file.delete()
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    @JvmStatic
    fun makeDirs(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /** A new, empty JPEG file in the app's folder of that name (e.g. "/Pictures") for the camera. */
    @JvmStatic
    fun createFile(context: Context, folder: String): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, folder)
        makeDirs(dir.path)
        return File(dir, "IMG_${System.currentTimeMillis()}.jpg").apply { createNewFile() }
    }
}
