/*
 * Shows a paged two-column grid of the courses being learned and keeps it in step with the server
 * through the presenter. onCreate builds the screen, registers the card binder, wires
 * pull-to-refresh and load-more to requestPage, and asks for page 1. Every answer returns through
 * onResponseLearning, which replaces the list for page 1, appends for later pages, and always
 * closes the refresh or load-more state. The listener and the callback share page and maxPage:
 * page moves before each request and is moved back when a later page fails, while maxPage comes
 * from the latest successful answer.
 */
package com.obviren.university.app.app.tab.home.type_region.child.learning

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ZzxBean
import com.obviren.university.app.app.tab.home.type_region.region.HomeRegionComponent
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLearningData
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLearningResult

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HomeLearningActivity: BaseJMActivity<HomeLearningContract.View, HomeLearningContract.Presenter>(), HomeLearningContract.View {




    /**
     * Built with `request`, which the presenter uses to send each page request; its answers come
     * back through onResponseLearning.
     */
    override var mPresenter: HomeLearningContract.Presenter = HomeLearningPresenter(request)
    /**
     * Assigned first thing in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: HomeRegionComponent<HomeLearningActivity>
    var adapter: MultiTypeAdapter? = null
    /**
     * Replaced only when page 1 succeeds with a non-empty list.
     */
    var dataResult = HomeLearningData()        //数据集合
    /**
     * The same list instance backs the adapter and is changed in place, so every change must be
     * followed by notifyDataSetChanged.
     */
    var items = mutableListOf<Any>()
    /**
     * One-based page number: raised in onLoadMore before the request, set back to 1 on refresh,
     * and lowered again when a later page fails.
     */
    var page = 1
    /**
     * Starts at 1, so load-more sends nothing until a successful answer supplies paginate.maxPage.
     */
    var maxPage = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = HomeRegionComponent(disposables)
        ui.setContentView(this)
        ui.titleTv.text = "正在学"
        adapter = MultiTypeAdapter(items)
        // Every element of the result lists is drawn by this binder.
        adapter!!.register(HomeV2ZzxBean::class.java, HomeLearningItemViewBinder())
        // Every position takes one of the two spans, so each row holds two cards.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        ui.recyclerView.layoutManager = layoutManager
        ui.recyclerView.adapter = adapter
        // Load-more fires only when the user drags past the end, not on its own near the bottom.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.white))
        // Lets load-more run even when the list does not fill the screen.
        ui.smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        ui.smartRefreshLayout.setEnableScrollContentWhenLoaded(true)
        // onLoadMore requests the next page only while page < maxPage; otherwise it calls
        // finishLoadMoreWithNoMoreData and sends no request. onRefresh always reloads from page 1.
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (page < maxPage) {
                    page++
                    mPresenter.requestPage(page.toString())
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.requestPage(page.toString())
            }


        })
        // The loading animation stays until the first answer calls showContent or showDefaultView.
        ui.startLoadingAnimation()
        mPresenter.requestPage(page.toString())
        ui.backImg.setOnClickListener {
            onBack()
        }
    }





    override fun onResponseLearning(result: HomeLearningResult) {
        // Success means code 1 with non-null data. Anything else, including the blank result the
        // presenter sends on failure, shows the empty view when nothing is on screen yet.
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            // Taken from every successful answer. Example: maxPage 3 lets load-more ask for pages
            // 2 and 3; the next pull then hits finishLoadMoreWithNoMoreData.
            maxPage = result.data!!.paginate.maxPage
            if (result.data!!.lists.isNotEmpty()) {
                if (page == 1) {
                    items.clear()
                    // Clears the no-more-data state left by earlier load-mores, so paging works
                    // again after a refresh.
                    ui.smartRefreshLayout.resetNoMoreData()
                    dataResult = HomeLearningData()
                    dataResult = result.data!!
                    // pos is the index within this page, and the binder picks each card's padding
                    // from it.
                    for (i in 0 until result.data!!.lists.size) {
                        val f = result.data!!.lists[i]
                        f.pos = i
                        items.add(f)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    // Appends after the earlier pages, with pos again counting from 0 within this
                    // page.
                    for (i in 0 until result.data!!.lists.size) {
                        val f = result.data!!.lists[i]
                        f.pos = i
                        items.add(f)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishLoadMore()
                }
            } else {
                // An empty first page shows the empty view; an empty later page ends loading more
                // and keeps earlier pages on screen.
                if (page == 1) {
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    ui.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        } else {
            // Example: page 2 fails, page drops back to 1, so the next load-more asks for page 2
            // again.
            if (page > 1) {
                page--
                ui.smartRefreshLayout.finishLoadMore(false)
            } else {
                // A failed refresh keeps any cards already shown and uses the empty view only when
                // nothing is on screen.
                if (items.isEmpty()) {
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
                }
                ui.smartRefreshLayout.finishRefresh(false)
            }
        }
    }


}
