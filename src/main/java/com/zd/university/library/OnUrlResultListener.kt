/*
 * Callback that receives one URL string as its result.
 */
package com.zd.university.library

interface OnUrlResultListener {
    fun onUrlResult(url: String)
}
