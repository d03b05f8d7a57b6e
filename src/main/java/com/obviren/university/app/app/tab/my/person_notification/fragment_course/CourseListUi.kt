/*
 * Builds the notification list screen by inflating the item_my_collect layout into a full-size
 * LinearLayout and keeping its refresh layout and recycler view in fields, which callers can use
 * once createContentView has run.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_course

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent

class CourseListUi<T> : BaseStateView<T>() {
    override fun createContentView(ctx: Context): LinearLayout {
        var view = ctx.linearLayout {
            include<View>(R.layout.item_my_collect) {
                smartRefreshLayout = findViewById(R.id.item_my_collect_smartrefreshlayout)
                tableRecyclerview = findViewById(R.id.item_my_collect_recyclerview)
            }.lparams(
                width = matchParent,
                height = matchParent
            )
        }
        return view
    }

    /**
     * Set only inside createContentView; reading it before then throws for an uninitialized
     * lateinit property.
     */
    lateinit var tableRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
}
