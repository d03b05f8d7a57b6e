/*
 * Builds the state view's content as a vertical layout that includes item_my_collect filling its
 * parent. While that layout is inflated, its refresh layout and recycler view are stored in
 * lateinit fields.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_feedback

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class FeedBackLayout<T>: BaseStateView<T>(){
    /**
     * Assigned only while createContentView runs, so reading either field earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tableRecyclerview:RecyclerView
    lateinit var smartRefreshLayout:SmartRefreshLayout
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.item_my_collect) {
                smartRefreshLayout = find(R.id.item_my_collect_smartrefreshlayout)
                tableRecyclerview = find(R.id.item_my_collect_recyclerview)
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
