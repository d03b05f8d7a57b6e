/*
 * Supplies an Android Context, a flag that stops requests and results when false, and an optional
 * listener that defaults to null.
 */
package com.zd.university.library.http

import android.content.Context

interface HttpContext {
    fun getContext(): Context

    val contextState: Boolean

    val requestListener: RequestListener?
        get() = null
}
