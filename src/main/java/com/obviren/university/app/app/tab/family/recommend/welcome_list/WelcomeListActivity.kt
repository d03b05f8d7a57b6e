/*
 * Shows the welcome list in a single column. onCreate styles the status bar and disables both pull
 * actions. It builds a MultiTypeAdapter over the shared items list, shows a loading state and asks
 * the presenter for data. The presenter answers through onResponseWelcomeList, which fills items
 * with the WelcomeListData header followed by its top-list entries. The status view then switches
 * from loading to either the content or an empty-data message.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import kotlinx.android.synthetic.main.activity_family_welcome_list.*

import me.drakeet.multitype.MultiTypeAdapter

class WelcomeListActivity : BaseJMActivity<WelcomeListContract.View2, WelcomeListContract.Presenter>(),
    WelcomeListContract.View2 {
    override var mPresenter: WelcomeListContract.Presenter = WelcomeListPresenter(request)
    var adapter: MultiTypeAdapter? = null
    /**
     * This is the same list instance the adapter is built with, so refilling it and notifying the
     * adapter updates the rows.
     */
    var items: MutableList<Any> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_welcome_list)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_gray_f3)
            .statusBarDarkFont(false)
            .init()
        ImmersionBar.setTitleBar(this, welcomeListToobar)
        // 返回按钮
        welcomeListBack.setOnClickListener { onBackClick(it) }
        welcomeSmart.setPrimaryColors(resources.getColor(R.color.color_theme))
        // With refresh and load-more both off, the list is requested only once, from onCreate.
        welcomeSmart.setEnableRefresh(false)
        welcomeSmart.setEnableLoadMore(false)
        // Each row class gets its own binder, and an item of an unregistered class cannot be
        // bound.
        adapter = MultiTypeAdapter(items).apply {
            register(WelcomeListData::class.java, WelcomeListAdapter())
            register(WelcomeListTopBean::class.java, WelcomeListTopAdapter())
        }
        // One span, with every item taking one span, makes the grid lay out as a plain vertical
        // list.
        val layoutManager = MyGridLayoutMananger(this, 1)
        layoutManager.setSpanSizeLookup(SingleSpanLookup())
        welcomeRecyclerView.layoutManager = layoutManager
        welcomeRecyclerView.adapter = adapter
        welcomeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once the list has moved away from the top, so
                // the toolbar title appears only after scrolling down and hides again at the top.
                if (recyclerView.canScrollVertically(-1)) {
                    welcomeListTitle.visibility = View.VISIBLE
                } else {
                    welcomeListTitle.visibility = View.GONE
                }
            }
        })
        // Loading is shown before the request so the status view covers the list until the
        // response arrives.
        welcomeListStatusView.showLoading()
        mPresenter.requestWelcomeList()
    }

    class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

    override fun onResponseWelcomeList(result: WelcomeListResult) {
        // Success needs code 1 and non-null data. For example, data with three top entries yields
        // four rows: the header at 0 and the entries at 1 to 3. An empty topList still shows the
        // header row.
        when (result.code == 1 && result.data != null) {
            true -> {
                welcomeListStatusView.showContent()
                items.clear()
                // The data object itself becomes the first row and is drawn by WelcomeListAdapter.
                items.add(result.data!!)
                result.data!!.topList.mapTo(items) { it }
                adapter?.setItems(items)
                // A full redraw is used because every row may have changed.
                adapter?.notifyDataSetChanged()
            }
            else -> {
                // Any other code or missing data replaces the loading view with the empty message
                // and leaves items untouched.
                welcomeListStatusView.showStatus("暂无数据")
            }
        }
    }

    private fun onBackClick(view: View?) {
        onBack()
    }
}
