package com.zd.university.library.glide.progress

/**
 * Told how an image load goes: [done] once it has ended, [progress] in percent.
 */
interface OnProgressListener {
    fun onProgress(done: Boolean, progress: Int, bytesRead: Long, expectedLength: Long)
}
