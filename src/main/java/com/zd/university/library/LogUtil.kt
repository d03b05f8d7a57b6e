/*
 * Gates logging behind enabled, finds the calling frame outside this object on the current stack,
 * and walks long messages maxLength characters at a time. The many short entry points map onto
 * logInfo, logChunked and logError, and each of these returns at once when enabled is false.
 */
package com.zd.university.library

object LogUtil {

    var enabled = true

    var maxLength = 256

    private fun getCallerLocation(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val callerIndex = CallerFinder.findCallerIndex(stackTrace) + 1
        return "${stackTrace[callerIndex].className}.${stackTrace[callerIndex].methodName}  (${stackTrace[callerIndex].fileName}:${stackTrace[callerIndex].lineNumber})"
    }

    var tag = "iLove:"

    object CallerFinder {

        private const val skipDepth = 3
        /**
         * Scanning starts at index 3 and stops at the first frame whose class is neither LogUtil
         * nor CallerFinder. It returns one less than that index, and getCallerLocation adds the
         * one back; with no such frame, -1 comes back and frame 0 is read.
         */
        fun findCallerIndex(stackTrace: Array<StackTraceElement>): Int {
            for (i in skipDepth until stackTrace.size) {
                val className = stackTrace[i].className
                if (className != CallerFinder::class.java.name && className != LogUtil::class.java.name) {
                    return i - 1
                }
            }
            return -1
        }
    }


    fun logInfo(logs: String) {
        if (!enabled) return

        var log = logs
        getCallerLocation()
        var i = 1
        // Walks the message in chunks of maxLength
        while (i > 0) {
            // Each pass drops maxLength characters from the front until the rest fits: with 600
            // characters and maxLength 256 the length goes 600, 344, 88, and only then does i
            // reach 0.
            if (log.length > maxLength) {
                log.substring(0, maxLength)
                log = log.substring(maxLength)
                continue
            }
            i--
        }
    }

    fun logError(logs: String, e: Throwable? = null) {
        if (!enabled) return
        getCallerLocation()
    }

    fun logChunked(logs: String) {
        if (!enabled) return
        var log = logs
        var i = 1
        getCallerLocation()
        // Walks the message in chunks of maxLength
        while (i > 0) {
            if (log.length > maxLength) {
                log.substring(0, maxLength)
                log = log.substring(maxLength)
                continue
            }
            i--
        }
    }

    // The same logging under the names the callers use.
    val instance: LogUtil get() = this
    fun log(logs: String) = logChunked(logs)
    fun d(logs: String) = logChunked(logs)
    fun debug(logs: String) = logChunked(logs)
    fun logd(logs: String) = logChunked(logs)
    fun logI(logs: String) = logInfo(logs)
    fun showLog(logs: String) = logInfo(logs)
    fun logServer(logs: String) = logInfo(logs)
    fun e(logs: String) = logError(logs)
}
