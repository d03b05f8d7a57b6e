package com.zd.university.library.view.banner.adapter

import android.view.View

/**
 * Fills a page's view from the item at [position].
 */
fun interface BannerViewBinder<V : View, T> {
    fun bindView(view: V, data: T, position: Int)
}
