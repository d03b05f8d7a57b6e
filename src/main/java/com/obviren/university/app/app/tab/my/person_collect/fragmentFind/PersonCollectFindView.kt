/*
 * Builds the content view for a BaseStateView: a vertical LinearLayout holding the inflated
 * item_my_collect layout, stretched to fill it. It also exposes the refresh layout and the
 * RecyclerView found inside that layout.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentFind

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

class PersonCollectFindView<T> : BaseStateView<T>() {
    /**
     * Both fields are lateinit and assigned only inside createContentView, so reading them before
     * that call throws UninitializedPropertyAccessException.
     */
    lateinit var smartRefreshLayout : SmartRefreshLayout
    lateinit var tableRecyclerview : RecyclerView

    override fun createContentView(ctx: Context): LinearLayout {

        return with(ctx){
            verticalLayout {
                include<View>(R.layout.item_my_collect) {
                    smartRefreshLayout = find(R.id.item_my_collect_smartrefreshlayout)
                    tableRecyclerview = find(R.id.item_my_collect_recyclerview)
                }.lparams(matchParent, matchParent)
            }
        }
    }
}
