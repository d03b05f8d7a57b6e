package com.zd.university.library.view.banner.adapter

import android.view.View

/**
 * Told when the page showing the item at [position] is tapped.
 */
fun interface BannerItemClickListener<V : View, T> {
    fun onItemClick(view: V, data: T, position: Int)
}
