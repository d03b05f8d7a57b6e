package com.obviren.university.app.util

import com.bumptech.glide.Glide
import com.obviren.university.app.App
import java.io.File
import java.util.Locale

/**
 * The app's cache as the settings screen shows and clears it: the internal and external cache
 * folders, plus Glide's in-memory images.
 */
object CacheManager {

    private fun cacheDirs(): List<File> {
        val ctx = App.instance.applicationContext
        return listOfNotNull(ctx.cacheDir, ctx.externalCacheDir)
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) (file.listFiles() ?: emptyArray()).sumOf { sizeOf(it) } else file.length()

    /** Size of the cache folders in megabytes, as "1.25M". */
    fun cacheSize(): String {
        val bytes = cacheDirs().sumOf { sizeOf(it) }
        return String.format(Locale.US, "%.2fM", bytes / 1024.0 / 1024.0)
    }

    /** Deletes what the cache folders hold, keeping the folders. */
    fun clearCache() {
        cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** Drops the images Glide keeps in memory, so nothing cleared is shown again from there. */
    fun resetStats() {
        Glide.get(App.instance.applicationContext).clearMemory()
    }
}
