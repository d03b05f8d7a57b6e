/*
 * Builds the popup's content: a transparent outer row holding a 158dp-high row that wraps a
 * three-column grid list. The two inner views are stored in lateinit fields so the popup can later
 * attach an adapter and recolor the background. These fields exist only after createView has run.
 */
package com.obviren.university.app.app.tab.course.course_fragment.popu

import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.wrapContent

class CourseTypeListUi<T> : AnkoComponent<T> {

    lateinit var circleRecyclerView: RecyclerView
    lateinit var listLinearLayout: LinearLayout

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        linearLayout() {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            backgroundColorResource = R.color.transparent
            listLinearLayout = linearLayout() {
                backgroundColorResource = R.color.transparent
                circleRecyclerView = recyclerView {
                    // Three columns by default, though the popup's initData replaces this with an
                    // equivalent three-column manager.
                    layoutManager = GridLayoutManager(ui.ctx, 3)
                }.lparams() {
                    width = matchParent
                    height = wrapContent
                    leftMargin = context.dip(15)
                    rightMargin = context.dip(15)
                }
            }.lparams {
                width = matchParent
                // The height is fixed, so the grid gets at most 158dp however many tags it holds.
                height = context.dip(158)
            }
        }
    }
}
