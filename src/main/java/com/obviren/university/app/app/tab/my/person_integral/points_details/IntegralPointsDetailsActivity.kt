/*
 * Shows the user's points history as a paged list. onCreate builds the screen, shows loading and
 * asks the presenter for page 1. The presenter answers through onResponseIntegralPointsDetails,
 * which either replaces or extends integralPointsDetailsData and pushes its list to the diff
 * adapter. The SmartRefreshLayout load-more callback raises page and asks for the next page. The
 * page counter and the accumulated data are shared between the listener and the response handler.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.setContentView


import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class IntegralPointsDetailsActivity :
    BaseJMActivity<IntegralPointsDetailsContract.IntegralPointsDetailsView,
        IntegralPointsDetailsContract.IntegralPointsDetailsPresenter>(),
    IntegralPointsDetailsContract.IntegralPointsDetailsView {

    lateinit var ui: BaseLayoutComponent<IntegralPointsDetailsActivity>

    private var presenter: IntegralPointsDetailsContract.IntegralPointsDetailsPresenter =
        IntegralPointsDetailsPresenterImpl(request)

    override var mPresenter: IntegralPointsDetailsContract.IntegralPointsDetailsPresenter
        get() = presenter
        set(value) {
            this.presenter = value
        }

    var adapter: DiffRecyclerAdapter<IntegralPointsDetailsBean>? = null

    /**
     * Number of the last page requested, starting at 1 and sent to the presenter as a string.
     */
    var page = 1
    /**
     * Accumulated entries for every page loaded so far, plus the maxPage value that gates loading
     * more.
     */
    var integralPointsDetailsData: IntegralPointsDetailsData = IntegralPointsDetailsData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = BaseLayoutComponent()
        ui.setContentView(this)
        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener {
            onBackClicked()
        }
        findViewById<TextView>(R.id.activity_base_title).text = "积分明细"
        ui.showLoading()
        // The first page is requested before the list and the refresh layout are set up further
        // down.
        mPresenter.loadIntegralPointsDetails(page.toString())
        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = linearLayoutManager
        var pointsDetailsItemFactory = IntegralPointsDetailsItemFactory()
        adapter = DiffRecyclerAdapter<IntegralPointsDetailsBean>(this, pointsDetailsItemFactory)
            .attachTo(findViewById<RecyclerView>(R.id.baseRecyclerView))
            .withItems(arrayListOf<IntegralPointsDetailsBean>())
            .withDiffCallback(ItemDiffCallback())
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // load more
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, pages 2 and 3 are requested in turn; once page is 3, the layout
                // is told there is no more data.
                if (page < integralPointsDetailsData.maxPage) {
                    page++
                    mPresenter.loadIntegralPointsDetails(page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // refresh
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the next response replace the list instead of
                // appending to it.
                page = 1
                mPresenter.loadIntegralPointsDetails(page.toString())
                refreshLayout.finishRefresh()
            }

        })

    }

    private fun onBackClicked() {
        onBack()
    }

    override fun onResponseIntegralPointsDetails(result: IntegralPointsDetailsResult) {
        // A response only counts if code is 1, data is present and its list is non-empty. Any
        // other outcome, including an empty later page, shows the empty-state view.
        if (result.code == 1 && result.data != null && result.data!!.list.size > 0) {
            ui.showContent()
            // Page 1 takes the whole response, including its maxPage. Later pages only add
            // entries, so maxPage keeps the value from page 1.
            if (page == 1) {
                findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).resetNoMoreData()
                integralPointsDetailsData = IntegralPointsDetailsData()
                integralPointsDetailsData = result.data!!
                findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishRefresh()
            } else {
                integralPointsDetailsData.list.addAll(result.data!!.list)
                findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishLoadMore()
            }
            // The same list object is passed on every update; ItemDiffCallback decides which rows
            // changed.
            adapter?.updateItems(integralPointsDetailsData.list)
        } else {
            ui.showDefaultView(R.mipmap.icon_daily_integral_rech, "还没有积分明细")
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("IntegralPointsDetailsActivity")
    }

    /**
     * Matches rows by data-class equality over all fields, so an entry with any changed field
     * counts as a different item. The payload is always the constant 1.
     */
    class ItemDiffCallback : DiffCallback<IntegralPointsDetailsBean> {
        override fun areItemsTheSame(oldItem: IntegralPointsDetailsBean, newItem: IntegralPointsDetailsBean): Boolean =
            oldItem == newItem

        override fun getChangePayload(oldItem: IntegralPointsDetailsBean, newItem: IntegralPointsDetailsBean): Any? =
            1
    }
}
