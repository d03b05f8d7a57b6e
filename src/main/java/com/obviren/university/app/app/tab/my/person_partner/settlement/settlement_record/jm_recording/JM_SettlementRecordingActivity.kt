/*
 * Shows a paged list of settlement records and opens a detail screen for a tapped row. onCreate
 * builds the UI, sets up the list and refresh callbacks, then asks the presenter for page 1. The
 * presenter answers through onResponseRecording. It replaces settlementResult when teamListPage is
 * 1 and otherwise appends to it, then passes the whole list to the DiffAdapter. teamListPage and
 * settlementResult are shared by the callbacks and the response handler. The page number must be
 * set before each request, because the handler reads it when the response arrives to choose
 * between replacing and appending.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.util.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording.jm_recording_detail.JM_SettlementRecordDetailActivity
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * @描述 提现记录页
 */
class JM_SettlementRecordingActivity : BaseJMActivity<SettlementRecordingContract.SettlementRecordingView, SettlementRecordingContract.SettlementRecordingPresenter>(), SettlementRecordingContract.SettlementRecordingView {

    lateinit var ui: RecordingUi<JM_SettlementRecordingActivity>

    /**
     * Built when the activity is created; setMPresenter can swap it later, and getMPresenter
     * returns whichever is current.
     */
    private var presenter: SettlementRecordingContract.SettlementRecordingPresenter = SettlementRecordingPresenterImpl(getRequest())
    var adapter: DiffAdapter<JM_SettlementRecordingLists>? = null

    /**
     * 1-based page counter, sent to the presenter as a string; the value 1 makes the response
     * handler replace the list instead of appending.
     */
    var teamListPage: Int = 1
    /**
     * Accumulated result; its data.lists holds every row loaded so far, and its data.maxPage
     * limits loading more.
     */
    var settlementResult: JM_SettlementRecordingResult = JM_SettlementRecordingResult()

    override fun setMPresenter(presenter: SettlementRecordingContract.SettlementRecordingPresenter) {
        this.presenter = presenter
    }

    override fun onBackFinsh() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RecordingUi(this)
        ui.setContentView(this)
        onInitView()

        ui.showLoading()
        // The initial load always starts at page 1, after the loading view is shown.
        getMPresenter().requestRecordingList(teamListPage.toString())
    }

    fun onInitView() {
        val layoutManager = LinearLayoutManager(this@JM_SettlementRecordingActivity,
                LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = layoutManager

        adapter = DiffAdapter(this, RecordingItemCreator())
                .attachTo(ui.recyclerView)
                .setItems(ArrayList())
                .setDiffCallback(ListItemComparator())
                .setOnItemClickListener { _, item, _ ->
                    startActivity<JM_SettlementRecordDetailActivity>(ZDActivity.getIntentKey() to item.recordId.toString())
                }


        ui.refreshLayout.r(false)
        ui.refreshLayout.m(true)
        ui.refreshLayout.a(object : d_2, e_2 {
            // 加载更多
            override fun a(layout: j) {
                // data stays null until a successful response is stored, so no further page is
                // requested before then.
                if (settlementResult.data == null) {
                    layout.g()
                } else if (teamListPage < settlementResult.data!!.maxPage) {
                    teamListPage++
                    getMPresenter().requestRecordingList(teamListPage.toString())
                    layout.g()
                } else {
                    layout.i()
                }
            }

            // 下拉刷新
            override fun b(layout: j) {
                // Resetting to 1 makes the next response replace the accumulated list rather than
                // append to it.
                teamListPage = 1
                getMPresenter().requestRecordingList(teamListPage.toString())
                layout.d()
            }
        })
    }

    override fun onResponseRecording(result: JM_SettlementRecordingResult) {
        // Only code 1 with non-null data counts as success; any other response shows the empty
        // view plus the server message.
        if (result.code == 1 && result.data != null) {
            if (teamListPage == 1) {
                ui.refreshLayout.c()

                settlementResult = JM_SettlementRecordingResult()
                settlementResult = result
                if (result.data!!.lists.isNotEmpty()) {
                    ui.showContent()
                } else {
                    if (settlementResult.data!!.lists.isEmpty()) {
                        ui.showEmpty(R.mipmap.icon_partner_team_list_noplace,
                                "还没有提现记录哦~")
                    } else {
                        ToastUtil.show(result.message)
                    }
                }
                ui.refreshLayout.d()
            } else {
                // Later pages extend the list stored from page 1, so rows keep their server order
                // across pages.
                settlementResult.data!!.lists.addAll(result.data!!.lists)
                ui.refreshLayout.g()
            }
            // The full accumulated list is handed over each time, and ListItemComparator decides
            // which rows changed.
            adapter?.updateItems(settlementResult.data!!.lists)
        } else {
            ui.showEmpty(R.mipmap.icon_partner_team_list_noplace,
                    "还没有提现记录哦~")
            ToastUtil.show(result.message)
        }
    }

    override fun getMPresenter(): SettlementRecordingContract.SettlementRecordingPresenter {
        return presenter
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JM_SettlementRecordingActivity")
    }
}
