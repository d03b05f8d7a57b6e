/*
 * Shows the exchange record list in a paged RecyclerView and acts as the view the presenter
 * reports to. onCreate builds the layout, requests page 1 and wires a load-more listener that asks
 * for the next page while page is below maxPage. Each response reaches
 * onResponseIntegralExchRecord, which replaces or extends the stored list and hands the whole list
 * to the diff adapter. The page counter and integralExchRecordData are the state shared by the
 * listener and the response handler.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.setContentView
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class IntegralExchRecordActivity : BaseJMActivity<ExchRecordContract.ExchRecordView, ExchRecordContract.ExchRecordPresenterApi>() ,ExchRecordContract.ExchRecordView{

    lateinit var ui : RecordLayoutUi<IntegralExchRecordActivity>

    override var mPresenter: ExchRecordContract.ExchRecordPresenterApi = ExchRecordPresenter(request)

    var adapter: DiffRecyclerAdapter<IntegralERecordBean>? = null

    /**
     * Last page requested, not last page received: onLoadMore raises it before the response
     * arrives, and the response handler checks it to choose between replacing and appending.
     */
    var page: Int = 1

    /**
     * Accumulated records; maxPage comes only from a page-1 response, because later pages only add
     * to list.
     */
    var integralExchRecordData: IntegralERecordData = IntegralERecordData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = RecordLayoutUi()
        ui.setContentView(this)

        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener {
            onBack()
        }

        findViewById<TextView>(R.id.activity_base_title).text = "兑换记录"
        ui.showLoading()
        mPresenter.loadPage(page.toString())
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = layoutManager

        adapter = DiffRecyclerAdapter<IntegralERecordBean>(context = this, delegate = ExchRecordItemFactory())
            .attachRecyclerView(findViewById<RecyclerView>(R.id.baseRecyclerView))
            .setItems(arrayListOf())
            .setDiffCallback(RecordDiffCallback())

        // Pull-to-refresh is turned off, so onRefresh is not started by pulling down.
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadPage(page.toString())
                refreshLayout.finishRefresh()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with maxPage 3, loads run for pages 2 and 3, then the next attempt
                // reports no more data; with maxPage still 0 it stops at once.
                if (page < integralExchRecordData.maxPage){
                    page += 1
                    mPresenter.loadPage(page.toString())
                    refreshLayout.finishLoadMore()
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

    }

    override fun onResponseIntegralExchRecord(result: IntegralERecordResult) {
        // Only code 1 counts as success; the presenter's failure placeholder has code 0 and lands
        // in the empty-state branch.
        if (result.code == 1) {
            if (result.data != null && result.data!!.list.size > 0) {
                ui.showContent()
                // Page 1 replaces the stored data and clears the no-more-data flag so load-more
                // works again.
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).resetNoMoreData()
                    integralExchRecordData = IntegralERecordData()
                    integralExchRecordData = result.data!!
                    findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishRefresh()
                }else {
                    // Later pages append to the stored list, so the adapter always receives
                    // everything loaded so far.
                    integralExchRecordData.list.addAll(result.data!!.list)
                    findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishLoadMore()
                }
                adapter?.updateItems(integralExchRecordData.list)
            } else {
                // An empty list on any page, not only page 1, switches the screen to the
                // empty-state view.
                ui.showDefaultView(R.mipmap.icon_daily_integral_points, "还没有兑换记录")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_daily_integral_points, "还没有兑换记录")
        }
    }

    class RecordDiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<IntegralERecordBean> {
        /**
         * Records match only when all six fields are equal, by data class equality.
         */
        override fun areItemsTheSame(oldItem: IntegralERecordBean, newItem: IntegralERecordBean): Boolean = oldItem == newItem

        /**
         * Returns the same payload for every pair.
         */
        override fun getChangePayload(oldItem: IntegralERecordBean, newItem: IntegralERecordBean): Any? {
            return 1
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("IntegralExchRecordActivity")
    }
}
