/*
 * Builds the content of the collect-list screen by inflating item_my_collect into a vertical
 * LinearLayout and exposing its refresh layout and RecyclerView to callers. Both lateinit fields
 * are assigned only inside createContentView, so reading them before it has run throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentCourse

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class PersonCollectCourseUi<T> : BaseStateView<T>() {
    // 收藏列表 recyclerView
    lateinit var tableRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    override fun createContentView(ctx: Context): LinearLayout {
        val layout =  ctx.verticalLayout {
            // 收藏列表
            val statusView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_my_collect,this,false)
            smartRefreshLayout = statusView.find<SmartRefreshLayout>(R.id.item_my_collect_smartrefreshlayout)
            tableRecyclerview = statusView.find<RecyclerView>(R.id.item_my_collect_recyclerview)
            addView(statusView,LinearLayout.LayoutParams(matchParent,matchParent))
        }
        return layout
    }
}
