/*
 * Renders a recommendation row: a bold header above a two-column grid of course cards. createView
 * builds a scroll view holding the header and a RecyclerView. showCourses sets up the grid adapter
 * on its first call and afterwards only swaps the data. createView must run before showCourses,
 * because recyclerView is lateinit.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.adapter.course.CourseCardUI
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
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

    lateinit var recyclerView: RecyclerView

    lateinit var recommendLayout:LinearLayout

    /**
     * Stays null until the first showCourses call; once it is non-null, the layout manager and
     * adapter are already attached.
     */
    var adapter:RecyclerAdapter<HomeCourseBean>?=null

    override fun createView(ui: AnkoContext<T>): ScrollView = ui.scrollView {
        verticalLayout {
            // The header row is 50dp tall with a 17dp top margin, and its text is indented 16dp.
            recommendLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                textView {
                    text = "推荐课程"
                    paint.isFakeBoldText = true
                    textSize = 17f
                    textColorResource = R.color.black_333
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(wrapContent, matchParent) { leftMargin = dip(16) }
            }.lparams(matchParent, dip(50)) { topMargin = dip(17) }

            recyclerView = recyclerView {
            }.lparams(matchParent, matchParent)

        }.lparams(matchParent, matchParent)
    }

    fun showCourses(context: Context, list:MutableList<HomeCourseBean>){

        // Setup happens once per UI instance, so rebinding the same row with a new list reuses the
        // adapter.
        if (adapter==null){
            adapter = RecyclerAdapter(context, {
                CourseCardUI<RecyclerAdapter<HomeCourseBean>>()
            }){ui,item,position ->
                ((ui as CourseCardUI<*>).showCourse(item,context,position))
            }
            // Two columns per row: for example, 5 courses fill 3 rows, and the last row holds one
            // card.
            recyclerView.layoutManager = GridLayoutManager(context,2)
            recyclerView.adapter = adapter
        }

        // Runs on every call, including the first, so the grid always shows the latest list.
        adapter?.setData(list)
    }

}
