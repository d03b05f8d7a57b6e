/*
 * Callbacks for download events; each has an empty default body, so an implementer overrides only
 * the events it cares about.
 */
package com.obviren.university.app.app.download_service

import com.obviren.university.app.rxdownload.download.DownInfo

interface DownloadListener {
    fun onStatusChanged(t: DownInfo) {}

    fun onProgress(current: Long, total: Long, progress: Double, speed: Double) {}

    fun onPause() {}

    fun onResume() {}

    fun onComplete() {}

    fun onError(e: Throwable?) {}

    fun onStart() {}

    fun onStop() {}
}
