/*
 * Shows a paged two-column grid of HomeV2ZzxBean items titled "正在学". onCreate wires a
 * MultiTypeAdapter over the shared items list, sets up the refresh layout callbacks and requests
 * page 1; the presenter answers through onResponseLearning. page and maxPage are shared by the
 * callbacks and the response handler. A callback moves page forward or resets it to 1 before each
 * request. The response then replaces items on page 1 or appends them on later pages, and steps
 * page back when a later page fails.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.child.learning

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.jm_home.HomeV2ZzxBean
import com.obviren.university.app.app.tab.jm_home.binder.HomeV2ZzxViewBinder
import com.obviren.university.app.app.tab.jm_home.type_region.HomeLecturerUi
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLearningData
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLearningResult
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

class HomeLearningActivity : BaseJMActivity<HomeLearningContract.View, HomeLearningContract.Presenter>(), HomeLearningContract.View {

    override var mPresenter: HomeLearningContract.Presenter = HomeLearningPresenter(getRequest())

    lateinit var ui: HomeLecturerUi<HomeLearningActivity>

    var adapter: MultiTypeAdapter? = null
    /**
     * page is the 1-based page last requested and is sent as a string. maxPage comes from the
     * latest response, so before the first response no page past 1 is requested.
     */
    var page = 1
    var maxPage = 1
    var dataResult = HomeLearningData()

    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what
     * the grid shows.
     */
    var items: MutableList<Any> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = HomeLecturerUi()
        ui.setContentView(this)

        ui.titleText.text = "正在学"

        adapter = MultiTypeAdapter(items)
        adapter?.register(HomeV2ZzxBean::class.java, HomeV2ZzxViewBinder())
        val manager = GridLayoutManager(this, 2)
        // Every position spans 1 of the 2 columns, giving two items per row.
        manager.spanSizeLookup = SingleSpanSizeLookup()
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter

        // 配置刷新控件
        ui.refreshLayout.r(false)
        ui.refreshLayout.i(true)
        ui.refreshLayout.d(true)
        ui.refreshLayout.setPrimaryColors(resources.getColor(R.color.white))
        ui.refreshLayout.m(true)
        ui.refreshLayout.k(true)
        ui.refreshLayout.a(object : d_2, e_2 {
            // Example: at page 2 with maxPage 3, page becomes 3 and "3" is requested; at page 3 no
            // request is sent and i() is called instead.
            override fun a(refreshLayout: j) {
                if (page < maxPage) {
                    page++
                    mPresenter.requestLearning(page.toString())
                } else {
                    refreshLayout.i()
                }
            }

            // Resets to page 1, whose response clears and replaces items rather than appending.
            override fun b(refreshLayout: j) {
                page = 1
                mPresenter.requestLearning(page.toString())
            }

        })
        ui.showLoading()
        mPresenter.requestLearning(page.toString())
        ui.backView.setOnClickListener { onBack() }


    }

    override fun onResponseLearning(result: HomeLearningResult) {
        // A code other than 1, or null data, leaves items as they were; the empty view shows only
        // when nothing is on screen yet.
        if (result.code != 1 || result.data == null) {
            // Stepping back keeps page equal to the last page that loaded, so the next callback
            // asks for the failed page again. For example, a failed page 3 restores page to 2, and
            // the next callback requests 3.
            if (page > 1) {
                page--
                ui.refreshLayout.g()
            } else {
                // 没有数据
                if (items.isEmpty()) {
                    ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
                }
                ui.refreshLayout.d()
            }
            return
        }
        ui.hideLoading()
        // Taken before the emptiness check, so even an empty page updates the bound used by the
        // callback.
        maxPage = result.data!!.paginate.maxPage
        if (result.data!!.lists.isNotEmpty()) {
            if (page == 1) {
                items.clear()
                ui.refreshLayout.c()
                dataResult = HomeLearningData()
                dataResult = result.data!!
                for (i in 0 until result.data!!.lists.size) {
                    // Each element is cast, so one of another type throws ClassCastException. pos
                    // is the index within this page only.
                    val bean = result.data!!.lists[i] as HomeV2ZzxBean
                    bean.pos = i
                    items.add(bean)
                }

                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.d()
            } else {
                for (i in 0 until result.data!!.lists.size) {
                    val bean = result.data!!.lists[i] as HomeV2ZzxBean
                    // pos restarts at 0 on every appended page, so it is not an index into the
                    // whole items list.
                    bean.pos = i
                    items.add(bean)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.refreshLayout.g()
            }
        }else {
            // An empty first page shows the empty view; an empty later page ends loading more and
            // keeps earlier pages on screen.
            if (page == 1) {
                ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
                ui.refreshLayout.d()
            } else {
                ui.refreshLayout.i()
            }
        }
    }

    class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Returns 1 for every position, whatever the item.
         */
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }


}
