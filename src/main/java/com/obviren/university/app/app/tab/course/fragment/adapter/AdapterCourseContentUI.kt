/*
 * Builds a white section with a bold title row above a two-column grid of course items, and
 * refreshes it with new data. createView must run first, because it assigns the title view and
 * grid that onBindView writes to. The first onBindView call creates the adapter and wires it to
 * the grid with its layout manager. Later calls reuse that adapter and only swap the list and
 * title.
 */
package com.obviren.university.app.app.tab.course.fragment.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.fragment.adapter.HomeCourseItemUI
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AdapterCourseContentUI<T> : AnkoComponent<T> {
    /**
     * Assigned inside createView, so reading it before createView has run throws.
     */
    lateinit var textview: TextView
    lateinit var recyclerView: RecyclerView

    /**
     * Stays null until the first onBindView call, and its non-null state means the grid is already
     * wired, so the layout manager and adapter are attached only once.
     */
    var adapter: RecyclerAdapter<HomeCourseBean>? = null

    fun onBindView(ctx: Context, list: List<HomeCourseBean>, title: String) {
        textview.text = title

        if (null == adapter) {
            // Each cell is built as a HomeCourseItemUI, and the binder casts back to that type to
            // pass the bean, context and position.
            adapter = RecyclerAdapter<HomeCourseBean>(ctx, { HomeCourseItemUI<RecyclerAdapter<HomeCourseBean>>() }) { ui, bean, pos ->
                (ui as HomeCourseItemUI<*>).bindData(bean, ctx, pos)
            }
            // Two columns, so a list of five beans fills three rows, with the last row holding one
            // item.
            recyclerView.layoutManager = GridLayoutManager(ctx, 2)
            recyclerView.adapter = adapter
        }
        // Runs on every call, so a second call with a new list replaces the items without
        // recreating the adapter.
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            lparams(width = matchParent, height = dip(matchParent))
            linearLayout {
                backgroundColorResource = R.color.white
                orientation = LinearLayout.HORIZONTAL
                textView {
                    paint.isFakeBoldText = true
                    textSize = 18f
                    textColorResource = R.color.black_333
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent) {
                    leftMargin = dip(15)
                }.apply { textview = this }
            }.lparams(width = matchParent, height = dip(50))

            // The wrapContent height lets the grid grow with its number of rows.
            recyclerView {
                backgroundColorResource = R.color.white
            }.lparams(width = matchParent, height = wrapContent).apply { recyclerView = this }
        }
    }
}
