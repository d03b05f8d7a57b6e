/*
 * Shows a paged list of settlement records in a RecyclerView inside a SmartRefreshLayout, with
 * data fetched through the presenter. onCreate builds the view, wires the adapter and the refresh
 * and load-more listener, then requests page 1. teamListPage is shared state: refresh resets it to
 * 1, and load-more raises it while it is below the maxPage of the last page-1 result. Each
 * response comes back in onResponseRecording, which either replaces settlementResult or appends to
 * its list, and then submits that list to the adapter.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail.JM_SettlementRecordDetailActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.kotlin.ActivityLauncher

import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JM_SettlementRecordingActivity:BaseJMActivity<SettlementRecordingContract.View2, SettlementRecordingContract.Presenter>(), SettlementRecordingContract.View2 {
    /**
     * Built at construction from the base class's request; mPresenter reads and replaces this same
     * field.
     */
    private var presenter : SettlementRecordingContract.Presenter = SettlementRecordingPresenter(request)
    override var mPresenter: SettlementRecordingContract.Presenter
        get() = presenter
        set(presenter) {
            this.presenter = presenter
        }

    /**
     * Sent to the presenter as a string, and also read when a response arrives to decide whether
     * it replaces or extends the list.
     */
    var teamListPage = 1
    lateinit var ui:SettlementRecordingView<JM_SettlementRecordingActivity>
    /**
     * Holds the last successful page-1 response, whose data.lists gathers later pages and whose
     * data.maxPage caps load-more; its data starts null, so maxPage reads as 0 until page 1
     * succeeds.
     */
    var settlementResult = JM_SettlementRecordingResult()

    override fun onBackFinsh() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SettlementRecordingView(this)
        ui.setContentView(this)
        // Must run before the first load, since the response handler uses ui and adapter.
        onInitView()
        ui.showLoading()
        presenter.loadRecordings(teamListPage.toString())
    }

    fun onInitView(){
        val manager = LinearLayoutManager(this@JM_SettlementRecordingActivity, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = manager
        // Starts with no rows; tapping a row opens the detail screen with the row's recordId, as a
        // string, under ZDActivity.key1.
        adapter = DiffRecyclerAdapter<JM_SettlementRecordingLists>(this@JM_SettlementRecordingActivity, SettlementRecordingAdapter())
                .bindRecyclerView(ui.recyclerView)
                .setItems(mutableListOf())
                .setDiffCallback(RecordingDiffCallback())
                .setOnItemClickListener { _, item, _ ->
                    ActivityLauncher.startActivity(this@JM_SettlementRecordingActivity, JM_SettlementRecordDetailActivity::class.java,
                            ZDActivity.key1.to(item.recordId.toString()))
                }

        // More pages load only on an explicit pull-up, not automatically near the bottom.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableLoadMore(true)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: if page 1 reports maxPage 3, two pulls request pages 2 and 3, and at
                // page 3 the next pull shows no more data; before any success maxPage is 0, so a
                // pull ends straight away.
                if (teamListPage < (settlementResult.data?.maxPage ?: 0)) {
                    teamListPage += 1
                    presenter.loadRecordings(teamListPage!!.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                teamListPage = 1
                presenter.loadRecordings(teamListPage!!.toString())
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onResponseRecording(result:JM_SettlementRecordingResult) {
        // Only code 1 with non-null data counts as success. Anything else shows the server
        // message, plus the empty state on page 1.
        if(result!!.code==1 && result!!.data!=null) {
            // Uses the page counter's value when the response arrives, not the page that was
            // requested.
            when (teamListPage) {
                1 -> {
                    // Clears the no-more-data state left by earlier paging, so load-more works
                    // again after a refresh.
                    ui.smartRefreshLayout.resetNoMoreData()
                    settlementResult = JM_SettlementRecordingResult()
                    settlementResult = result
                    if (result.data!!.lists.isNotEmpty()) {
                        ui.showContent()
                    } else {
                        if (settlementResult.data!!.lists.isEmpty()) {
                            //暂无数据
                            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "还没有提现记录哦~")
                        } else {
                            ToastHelper.showText(result.message)
                        }
                    }
                    ui.smartRefreshLayout.finishRefresh()
                }
                else -> {
                    // Appends in place to the list held by the page-1 result.
                    settlementResult!!.data!!.lists.addAll(result!!.data!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }
            }
            // RecordingDiffCallback decides which rows of the gathered list changed.
            adapter?.submitList(settlementResult!!.data!!.lists)
        }else{
            // When a later page fails, the counter steps back so the next pull asks for the same
            // page; for example, a failed page 3 leaves it at 2, and the next pull requests 3
            // again.
            if (teamListPage > 1) {
                teamListPage -= 1
            } else {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "还没有提现记录哦~")
            }
            ToastHelper.showText(result.message)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JM_SettlementRecordingActivity")
    }

    var adapter: DiffRecyclerAdapter<JM_SettlementRecordingLists>? = null

    /**
     * Rows match on createdAt, so two records with the same timestamp count as one item, and any
     * changed row gets the constant payload 1.
     */
    private class RecordingDiffCallback: DiffCallback<JM_SettlementRecordingLists> {
        override fun areItemsTheSame(oldItem: JM_SettlementRecordingLists, newItem: JM_SettlementRecordingLists): Boolean {
            return oldItem.createdAt == newItem.createdAt
        }

        override fun getChangePayload(oldItem: JM_SettlementRecordingLists, newItem: JM_SettlementRecordingLists): Any? {
            return 1
        }

    }

}
