/*
 * Smooth scroller that aligns the target view's start with the list's start edge on both axes.
 */
package com.obviren.university.app.util.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class NoSnapSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
