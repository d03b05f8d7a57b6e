package com.obviren.university.app.view.tab_layout

import android.content.Context
import android.util.AttributeSet

/**
 * MyDetailsViewPagerIndicator whose tab titles are given as plain strings.
 */
class MyViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MyDetailsViewPagerIndicator(context, attrs) {

    fun setTabItemTitles(titles: List<String>) {
        setTabItemTitles(titles.map { VPIndicatorBean(it) }, 0)
    }
}
