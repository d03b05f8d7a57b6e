package com.zd.university.library.view.banner.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Makes the view of one banner page; [type] is 0 for every page.
 */
fun interface BannerViewCreator<V : View> {
    fun createView(context: Context?, parent: ViewGroup?, type: Int): V
}
