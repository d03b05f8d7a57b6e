/*
 * Shows a paged list of settlement income entries for one record, whose id comes from the
 * launching intent. onCreate builds the UI, sets up the list and the refresh listener, then asks
 * the presenter for page 1. The presenter answers through onResponseRecordDetail, which replaces
 * the stored result on page 1 or appends to it on later pages, then hands the combined list to the
 * diff adapter. teamListPage is shared by the listener and the response handler: it is raised
 * before a next-page request and lowered again if that page fails.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording.jm_recording_detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.util.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income.JMSettlementIncomeList
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income.JMSettlementIncomeResult
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording.jm_recording_detail.contract.SettlementRecordDetailPresenter
import com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording.jm_recording_detail.contract.SettlementRecordDetailView
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.util.adapter.DiffCallback
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView

class JM_SettlementRecordDetailActivity :BaseJMActivity<SettlementRecordDetailView, SettlementRecordDetailPresenter>(),SettlementRecordDetailView{

    /**
     * Built when the field is initialised, using getRequest(); setMPresenter can replace it later.
     */
    private var presenter: SettlementRecordDetailPresenter = SettlementRecordDetailPresenterImpl(getRequest())

    lateinit var ui: RecordDetailUi<JM_SettlementRecordDetailActivity>
    var adapter: DiffAdapter<JMSettlementIncomeList>? = null
    var record_id: String = ""
    /**
     * One-based page number, sent to the presenter as a string and compared against data.maxPage
     * before loading more.
     */
    var teamListPage = 1
    /**
     * Holds the accumulated result. Later pages append into its data.lists, so it needs a
     * successful page-1 response first; until then a null data makes maxPage count as 0.
     */
    var settlementResult = JMSettlementIncomeResult()

    override fun setMPresenter(p: SettlementRecordDetailPresenter) {
        presenter = p
    }

    override fun onBackFinsh() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = RecordDetailUi(this)
        ui.setContentView(this)
        // The record id is read from the intent under ZDActivity.intentKey() and is sent with
        // every page request.
        record_id = this.intent.getStringExtra(ZDActivity.intentKey())
        onInitView()
        ui.showLoading()
        getMPresenter().requestRecordDetail(teamListPage.toString(),record_id)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onInitView() {
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        val manager = LinearLayoutManager(this, 1, false)
        ui.recyclerView.layoutManager = manager
        // The adapter starts with an empty list; SettlementIncomeDiffer decides how old and new
        // entries are matched when data is updated.
        adapter = DiffAdapter(this, DetailItemFactory()).bind(ui.recyclerView).setData(ArrayList()).setCallback(SettlementIncomeDiffer())
        ui.refreshLayout.r(false)
        ui.refreshLayout.m(true)
        ui.refreshLayout.a(object : d_2, e_2 {
            // load the next page while more pages remain
            override fun a(refreshlayout: j) {
                // For example, with maxPage 3 on page 2, the counter becomes 3 and page 3 is
                // requested; on page 3 nothing more is requested.
                if(teamListPage<(settlementResult.data?.maxPage ?: 0)){
                    teamListPage++
                    getMPresenter().requestRecordDetail(teamListPage.toString(),record_id)
                    refreshlayout.g()
                }else{
                    refreshlayout.i()
                }
            }

            // reload from the first page
            override fun b(refreshlayout: j) {
                teamListPage = 1
                getMPresenter().requestRecordDetail(teamListPage.toString(),record_id)
                refreshlayout.d()

            }
        })
    }

    override fun onResponseRecordDetail(result: JMSettlementIncomeResult) {
        if(result.code==1&&result.data!=null){
            // The current page number picks the branch: page 1 replaces the stored result, any
            // later page appends its entries to it.
            if(teamListPage==1){
                ui.refreshLayout.c()
                settlementResult = JMSettlementIncomeResult()
                settlementResult = result
                if(settlementResult.data!!.lists.isNotEmpty()){
                    ui.showContent()
                }else if(settlementResult.data!!.lists.isEmpty()){
                    ui.show(R.mipmap.icon_partner_team_list_noplace,"还没有明细哦~")
                }else{
                    ToastUtil.show(result.message)
                }
                ui.refreshLayout.d()
            }else{
                // Relies on settlementResult.data having been set by an earlier page-1 response.
                settlementResult.data!!.lists.addAll(result.data!!.lists)
                ui.refreshLayout.g()
            }
            // Both success branches pass the full accumulated list, not just the newest page.
            adapter?.updateData(settlementResult.data!!.lists)
        } else {
            // A failed code or missing data shows the server message, plus the empty placeholder
            // on page 1; on a later page it steps the page counter back.
            if(teamListPage>1){
                teamListPage--
            }else{
                ui.show(R.mipmap.icon_partner_team_list_noplace,"还没有数据哦~")
            }
            ToastUtil.show(result.message)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JM_SettlementRecordDetailActivity")
    }


    override fun getMPresenter(): SettlementRecordDetailPresenter {
        return presenter
    }

    /**
     * Two entries count as the same item when their createdAt values are equal. A changed pair
     * always gets the payload 1.
     */
    class SettlementIncomeDiffer :DiffCallback<JMSettlementIncomeList>{
        override fun areItemsTheSame(item1: JMSettlementIncomeList, item2: JMSettlementIncomeList): Boolean {
            return item1.createdAt == item2.createdAt
        }

        override fun getChangePayload(item1: JMSettlementIncomeList, item2: JMSettlementIncomeList): Any? {
            return 1
        }

    }
}
