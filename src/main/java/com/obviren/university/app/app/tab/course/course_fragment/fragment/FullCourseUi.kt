/*
 * Builds the content part of a BaseStateView: a white vertical layout that inflates
 * fragment_full_course and keeps its refresh layout and RecyclerView. Those two fields are
 * assigned when createContentView runs. A fragment must therefore build the view before it reads
 * them.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class FullCourseUi<T> : BaseStateView<T>() {
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var  classicsHeader: ClassicsHeader
    lateinit var  classicsFooter: ClassicsFooter
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                backgroundColorResource = R.color.white
                isFocusable=true
                isFocusableInTouchMode=true
                include<View>(R.layout.fragment_full_course) {
                    smartRefreshLayout = find(R.id.full_smartrefresh)
                    recyclerView = find(R.id.full_recyclerview)
                    // This default linear manager holds only until a fragment installs its own;
                    // CourseTagFragment replaces it with its grid manager in onActivityCreated.
                    recyclerView.layoutManager = LinearLayoutManager(ctx)
                }.lparams(matchParent, matchParent)
            }
        }
    }
}
