/*
 * Shows a horizontally scrolling row of recommended courses inside a vertical layout. createView
 * builds the RecyclerView and keeps it in recommendRc, so setData only works after createView has
 * run. The first setData call builds the adapter and layout manager; later calls reuse them and
 * only swap in the new list.
 */
package com.obviren.university.app.app.tab.home.adapterQ

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.item.RecommendCourseUI
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class AdapterRecommendUI<T> : AnkoComponent<T> {
    /**
     * Set inside createView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var recommendRc: RecyclerView

    var adapter: RecyclerAdapter<HomeCourseBean>? = null

    fun setData(context: Context, list: MutableList<HomeCourseBean>) {
        recommendRc.isNestedScrollingEnabled = false
        // The null check makes the adapter and layout manager wiring happen once per instance.
        if (adapter == null) {
            // Each row is a new RecommendCourseUI. The binder passes the row's bean and position,
            // plus the list captured from the call that created the adapter.
            adapter = RecyclerAdapter(context, { RecommendCourseUI<RecyclerAdapter<HomeCourseBean>>() }, { ui, bean, position ->
                (ui as RecommendCourseUI<*>).bind(bean, position, context, list)
            })
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            recommendRc.layoutManager = manager
            recommendRc.adapter = adapter
        }
        // Every call replaces the data and refreshes all rows, not just the changed ones.
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            recyclerView {
                backgroundResource = R.color.white
                setPadding(dip(15),0,0,0)
                recommendRc = this
                layoutParams = LinearLayout.LayoutParams(matchParent,matchParent)
            }
        }
    }
}
