/*
 * Process-wide mutable HTTP settings shared by every RequestManager.
 */
package com.zd.university.library.http

import okhttp3.logging.HttpLoggingInterceptor

object http {
    /**
     * RequestManager sends onRequest here, and creating a manager whose context has a listener
     * replaces this value.
     */
    var requestListener: RequestListener? = DefaultRequestListener()
    var logLevel = Level.BODY
    var defaultType = HttpType.All

    /**
     * Maps the library's Level one-to-one onto OkHttp's logging level.
     */
    val okHttpLogLevel: HttpLoggingInterceptor.Level
        get() = when (logLevel) {
            Level.NONE -> HttpLoggingInterceptor.Level.NONE
            Level.HEADERS -> HttpLoggingInterceptor.Level.HEADERS
            Level.BODY -> HttpLoggingInterceptor.Level.BODY
            Level.BASIC -> HttpLoggingInterceptor.Level.BASIC
        }

    enum class Level {
        NONE, BASIC, HEADERS, BODY
    }
}
