package com.obviren.university.app.view

import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.obviren.university.app.R

/**
 * Colours the label of the selected tab of [tabLayout] in the theme colour and the others in the
 * plain text colour. The label is the first view of a tab's custom view.
 */
class TabSelectedListener(private val tabLayout: TabLayout) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) = colour(tab, R.color.color_theme)

    override fun onTabUnselected(tab: TabLayout.Tab) = colour(tab, R.color.black_333)

    override fun onTabReselected(tab: TabLayout.Tab) {}

    private fun colour(tab: TabLayout.Tab, colorRes: Int) {
        val label = (tab.customView as? ViewGroup)?.getChildAt(0) as? TextView ?: return
        label.setTextColor(tabLayout.context.resources.getColor(colorRes))
    }
}
