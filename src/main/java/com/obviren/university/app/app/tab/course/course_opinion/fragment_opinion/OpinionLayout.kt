/*
 * Builds the content view for a state-switching container: a vertical layout that includes the
 * shared recycler-view layout, whose baseRecyclerView and baseSmartLayout the opinion fragment
 * drives.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class OpinionLayout<T> : BaseStateView<T>() {
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.activity_base_recyclerview)
        }
    }
}
