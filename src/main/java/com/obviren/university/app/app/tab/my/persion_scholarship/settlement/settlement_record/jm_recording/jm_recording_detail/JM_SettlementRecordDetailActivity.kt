/*
 * Shows the paged detail entries of one record, whose id arrives as the key1 intent extra.
 * onCreate builds RecordDetailLayout, wires the list and refresh listeners in onInitView, then
 * asks the presenter for page 1. Each answer comes back through onResponseRecordDetail. The
 * response handler and the refresh and load-more listeners share the page counter teamListPage and
 * the accumulated settlementResult.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeList
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.setContentView


import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JM_SettlementRecordDetailActivity  : BaseJMActivity<RecordDetailContract.RecordDetailView, RecordDetailContract.RecordDetailPresenter>(), RecordDetailContract.RecordDetailView {
    var adapter : DiffRecyclerAdapter<JMSettlementIncomeList>? = null
    lateinit var ui: RecordDetailLayout<JM_SettlementRecordDetailActivity>
    override var mPresenter: RecordDetailContract.RecordDetailPresenter = RecordDetailPresenterImpl(request)
    /**
     * One-based page counter: refresh resets it to 1, each load-more request raises it first, and
     * a failed later page lowers it again.
     */
    var teamListPage = 1
    var record_id = ""
    var settlementResult = JMSettlementIncomeResult()

    /**
     * Page 1 replaces the held result, and later pages append their lists to it. So
     * settlementResult.data holds every page loaded so far. A code other than 1, or null data,
     * shows the empty state on page 1; on a later page it steps the page counter back.
     */
    override fun onResponseRecordDetail(result: JMSettlementIncomeResult) {
        // Success needs code 1 and non-null data; the !! uses below rely on this check.
        if(result.code == 1 && result.data != null) {
            if(teamListPage == 1){
                ui.smartRefreshLayout.resetNoMoreData()
                settlementResult = JMSettlementIncomeResult()
                settlementResult = result
                if(result.data!!.lists.isNotEmpty()){
                    ui.showContent()
                }else if(settlementResult.data!!.lists.isEmpty()){
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有明细哦~")
                }else{
                    ToastHelper.showText(result.message)
                }
                ui.smartRefreshLayout.finishRefresh()
            }else{
                // Later pages append into the held result's own list, so settlementResult.data
                // must already have been set by a successful page 1.
                settlementResult.data!!.lists.addAll(result.data!!.lists)
                ui.smartRefreshLayout.finishLoadMore()
            }
            adapter?.apply {
                // The whole accumulated list is passed each time, and the diff callback below
                // decides which rows change.
                updateItems(settlementResult.data!!.lists)
            }
        } else {
            if(teamListPage > 1){
                // Stepping back lets the next pull-up request the same page again: if page 3
                // fails, the counter returns to 2 and the next load more asks for 3.
                teamListPage--
            }else{
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有数据哦~")
            }
            ToastHelper.showText(result.message)
        }
    }

    override fun onBackFinsh() = onBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RecordDetailLayout(this)
        ui.setContentView(this)
        // A missing extra yields null, and toString turns it into the text "null", which is then
        // sent as the record id.
        record_id = intent.getStringExtra(ZDActivity.key1).toString()
        // The list and listeners must be wired before the first request so a response can reach
        // the adapter and refresh layout.
        onInitView()
        ui.showLoading()
        mPresenter.loadRecordDetail(teamListPage.toString(),record_id)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onInitView() {
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        ui.recyclerView.layoutManager = linearLayoutManager
        adapter = DiffRecyclerAdapter<JMSettlementIncomeList>(this, SettlementIncomeDelegate())
                .bindRecyclerView(ui.recyclerView)
                .withItems(arrayListOf())
                .withDiffCallback(object : DiffCallback<JMSettlementIncomeList> {

                    // Rows are matched by creation time alone, so two entries with the same
                    // createdAt count as one item.
                    override fun areItemsTheSame(oldItem: JMSettlementIncomeList, newItem: JMSettlementIncomeList) =
                            oldItem.createdAt == newItem.createdAt

                    // Any changed item gets the constant payload 1 rather than null.
                    override fun getChangePayload(oldItem: JMSettlementIncomeList, newItem: JMSettlementIncomeList): Any? = 1

                })
        // Load more does not fire by itself at the end of the list; it needs the user's pull-up on
        // the refresh layout.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableLoadMore(true)
        // load more (onLoadMore) and pull to refresh (onRefresh)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // maxPage comes from the held result; before page 1 has loaded, nothing is sent.
                // Example: with maxPage 3, pages 2 and 3 are requested, then no further request is
                // sent.
                if(teamListPage < (settlementResult.data?.maxPage ?: 0)) {
                    teamListPage++
                    mPresenter.loadRecordDetail(teamListPage.toString(),record_id)
                    refreshLayout.finishLoadMore()
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the response replace the held result instead of
                // appending to it.
                teamListPage = 1
                mPresenter.loadRecordDetail(teamListPage.toString(),record_id)
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JM_SettlementRecordDetailActivity")
    }
}
