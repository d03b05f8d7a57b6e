/*
 * Shows the home screen's chosen courses as a horizontally scrolling list of AdapterChosenItem
 * rows. createView builds the RecyclerView and must run before setData, because chosenRc is
 * lateinit. setData creates the adapter and layout manager only on its first call; later calls
 * reuse them and just swap the data.
 */
package com.obviren.university.app.app.tab.home.adapterQ

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.item.AdapterChosenItem
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class AdapterChosenUI<T> : AnkoComponent<T> {
    lateinit var chosenRc: RecyclerView
    var adapter: RecyclerAdapter<HomeCourseBean>? = null

    fun setData(context: Context, list: List<HomeCourseBean>) {
        // This keeps the list from joining nested scrolling with an enclosing scrolling parent,
        // and it is reapplied on every call.
        chosenRc.setNestedScrollingEnabled(false)
        // The adapter is wired up once. Later calls skip this block, so the layout manager and
        // adapter binding are never replaced.
        if (adapter == null) {
            adapter = RecyclerAdapter(context,
                { x: Int -> AdapterChosenItem() },
                { ui, data, position -> (ui as AdapterChosenItem<*>).bindData(data, position, context) })
            chosenRc.setLayoutManager(LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL })
            chosenRc.setAdapter(adapter)
        }
        // The whole list is replaced and every visible row is rebound, even when only one item
        // changed.
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("ResourceType")
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                chosenRc = recyclerView {
                    backgroundResource = R.color.white
                    setPadding(context.dimen(15), 0, 0, 0)
                }.lparams(matchParent, matchParent)

            }
        }
    }
}
