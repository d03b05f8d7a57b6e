/*
 * Supplies the content part of a state view: a full-size vertical layout that includes the
 * item_my_collect layout and binds the refresh layout and recycler view inside it. Both fields are
 * lateinit, so they can be used only after createContentView has run; the loading, content and
 * default states the fragment switches between come from BaseStateView.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_team

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class TeamListUi<T>: BaseStateView<T>() {
    lateinit var tableRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout

    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            include<View>(R.layout.item_my_collect) {
                smartRefreshLayout = findViewById(R.id.item_my_collect_smartrefreshlayout)
                tableRecyclerview = findViewById(R.id.item_my_collect_recyclerview)
            }.lparams(matchParent, matchParent)
        }
    }

}
