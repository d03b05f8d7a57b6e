/*
 * Gives every grid position a span of one, so each item takes a single column whatever the span
 * count.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import androidx.recyclerview.widget.GridLayoutManager

class LivePlayerSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1
    }

}
