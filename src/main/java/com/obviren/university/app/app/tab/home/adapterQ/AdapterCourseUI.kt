/*
 * Lays out Group items as a two-column grid of AdapterJRGXItem cells. createView must run before
 * setData, because courseRc is lateinit. The first setData call creates the adapter and grid
 * manager; later calls reuse them and only replace the data.
 */
package com.obviren.university.app.app.tab.home.adapterQ

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.bean.Group
import com.obviren.university.app.app.tab.home.item.AdapterJRGXItem
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

/**
 * 今日更新
 */
class AdapterCourseUI<T> : AnkoComponent<T> {
    lateinit var courseRc: RecyclerView
    var adapter: RecyclerAdapter<Group>? = null

    fun setData(context: Context, list: List<Group>) {
        // Nested scrolling is turned off so the grid does not join scrolling with an enclosing
        // scrolling parent.
        courseRc.setNestedScrollingEnabled(false)
        if (adapter == null) {
            // The factory ignores the view type, so each cell is an AdapterJRGXItem, which the
            // binder casts back to.
            adapter = RecyclerAdapter(context, { x: Int -> AdapterJRGXItem() },
                { ui, data, position -> (ui as AdapterJRGXItem<*>).bindData(data, position, context) })
            // With two spans, five groups fill three rows, and the last row holds one cell.
            courseRc.setLayoutManager(GridLayoutManager(context, 2))
            courseRc.setAdapter(adapter)
        }
        // The new list replaces the old one, and notifyDataSetChanged rebinds every visible cell.
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("ResourceType")
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                courseRc = recyclerView {
                    backgroundResource = R.color.white
                    setPadding(context.dimen(15), 0, context.dimen(15), 0)
                }.lparams(matchParent, matchParent)

            }
        }
    }
}
