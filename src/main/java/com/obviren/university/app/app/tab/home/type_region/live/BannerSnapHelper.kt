/*
 * Snaps the scrolled banner list so one item settles in place; the override only delegates to
 * LinearSnapHelper, so it snaps the same way the library does.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class BannerSnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {

        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
    }
}
