/*
 * Callbacks for share choices; both default to no-ops, so implementers override only what they
 * need.
 */
package com.obviren.university.app.util.share

import android.graphics.Bitmap

interface ShareListener {
    fun onShareType(type:Int) {
    }

    fun onShareImage(type:Int, bitmap: Bitmap?) {
    }
}
