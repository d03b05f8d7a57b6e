/*
 * Builds a recommended-courses panel with Anko: a scroll view holding a bold header row above a
 * list. The list is shown by a RecyclerView. createView must run before onBindView, because
 * onBindView reads the lateinit recyclerView. The first onBindView call sets up a two-column grid
 * adapter of course cards, and every call replaces its items.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseCardUi

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AnswerSuccessRecommendUI<T> : AnkoComponent<T> {
    lateinit var recommendLayout: LinearLayout
    /**
     * Assigned only in createView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Stays null until the first onBindView, then is reused.
     */
    var adapter: ItemListAdapter<HomeCourseBean>? = null
    override fun createView(ui: AnkoContext<T>): ScrollView = with(ui) {
        scrollView {
            verticalLayout {
                // Header row: 50dp tall with a 17dp top margin, and its title is inset 16dp from
                // the left.
                recommendLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        text = "推荐课程"
                        paint.isFakeBoldText = true
                        textSize = 17f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(width = wrapContent, height = matchParent) {
                        leftMargin = dip(16)
                    }
                }.lparams(width = matchParent, height = dip(50)) {
                    topMargin = dip(17)
                }
                recyclerView = recyclerView {
                }.lparams(width = matchParent, height = matchParent) {

                }
            }.lparams(width = matchParent, height = matchParent) {

            }
        }
    }

    fun onBindView(ctx: Context, result: List<HomeCourseBean>) {
        // Guard so the layout manager and adapter are attached once; later calls only swap the
        // data.
        if (adapter == null) {
            // A new HomeCourseCardUi is made per row; the binder casts it back and passes the
            // item, context and position.
            adapter = ItemListAdapter(ctx, { HomeCourseCardUi() }) { ui, data, i ->
                (ui as HomeCourseCardUi).bind(data, ctx, i)
            }
            // Two columns, so 5 courses fill 3 rows, the last holding one card.
            recyclerView.layoutManager = GridLayoutManager(ctx, 2)
            recyclerView.adapter = adapter
        }
        adapter?.items = result
    }
}
