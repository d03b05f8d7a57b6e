package com.obviren.university.app.util

import com.bumptech.glide.Glide
import com.obviren.university.app.App
import java.io.File
import java.util.Locale

/**
 * The app's cache as the settings screen shows and clears it: the files in its cache folders
 * (internal and external), and the pictures Glide keeps in memory.
 */
object CacheManager {

    private fun folders(): List<File> {
        val context = App.instance.applicationContext
        return listOfNotNull(context.cacheDir, context.externalCacheDir)
    }

    private fun size(file: File): Long = if (file.isDirectory) file.listFiles()?.sumOf { size(it) } ?: 0L else file.length()

    /** The size of the cache folders, e.g. "12.34M". */
    fun cacheSize(): String = String.format(Locale.US, "%.2fM", folders().sumOf { size(it) } / 1048576.0)

    /** Deletes what is in the cache folders. */
    fun clearCache() {
        folders().forEach { folder -> folder.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** Drops the pictures held in memory, so nothing cached is shown after clearing. */
    fun resetStats() {
        Glide.get(App.instance.applicationContext).clearMemory()
    }
}
