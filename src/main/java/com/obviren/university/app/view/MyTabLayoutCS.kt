/*
 * Builds a TabLayout whose tabs each show a custom view: a title text above a small indicator bar.
 * setTitle makes one tab per title and builds its view with createTabView. That call stores the
 * new text view in tabName, so the title is set on it before the tab is added. Selection events go
 * to a TabSelectedListener attached at construction.
 */
package com.obviren.university.app.view

import android.content.Context
import com.google.android.material.tabs.TabLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class MyTabLayoutCS(context: Context) : TabLayout(context)
{
    init
    {
        initTabs()
    }

    /**
     * This initialiser runs after the init block, so initTabs must not read titles.
     */
    var titles = mutableListOf<String>()

    fun createTabView(ctx: Context): View
    {
        return ctx.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(wrapContent, dip(43))

            //文本
            tabName = textView {
                textSize = 16f
                textColorResource = R.color.black_333
            }.lparams(matchParent, wrapContent)
            //指示器
            view {
                backgroundResource = R.drawable.select_viewpager
                setPadding(dip(20), 0, dip(20), 0)
            }.lparams(width = dip(48), height = dip(2)) {
                setMargins(dip(20), 0, dip(20), 0)
            }
        }
    }


    fun initTabs()
    {
        //tab的点击事件监听
        setOnTabSelectedListener(TabSelectedListener(this))
    }

    /**
     * Points to the text view of the most recently built tab view, so it is valid only after
     * createTabView has run at least once.
     */
    lateinit var tabName: TextView

    fun setTitle(titles: MutableList<String>, ctx: Context)
    {
        this.titles = titles

        for (item in titles)
        {
            val tab = newTab()
            tab.customView = createTabView(ctx)
            if (tab.customView != null)
            {
                tabName.text = item
            }
            addTab(tab)
        }
    }

}
