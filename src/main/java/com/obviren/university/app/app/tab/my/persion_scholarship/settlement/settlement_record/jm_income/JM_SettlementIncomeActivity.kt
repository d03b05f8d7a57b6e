/*
 * Shows a paged list of settlement income records and lets the user filter it by status through a
 * popup. The activity builds its UI and asks the presenter for page 1. Every reply arrives in
 * onResponseSettlementIncomeList, which either replaces or extends the list held in
 * settlementResult and pushes the whole list to the diffing adapter. teamListPage and status are
 * shared by the filter handlers, the load-more listener and the reply handler, so each request
 * carries the page and status that its reply is judged against.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.dip
import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JM_SettlementIncomeActivity : BaseJMActivity<SettlementIncomeContract.SettlementRecordCallback, SettlementIncomeContract.SettlementRecordPresenter>(), SettlementIncomeContract.SettlementRecordCallback {

    override var mPresenter: SettlementIncomeContract.SettlementRecordPresenter = SettlementIncomePresenter(request)
    lateinit var ui: SettlementRecordUi<JM_SettlementIncomeActivity>
    var adapter: DiffRecyclerAdapter<JMSettlementIncomeList>? = null
    lateinit var popu: PartnerPopup
    var teamListPage = 1 // 请求第几页数据
    /**
     * Status sent with every request. It stays empty until a filter is picked, so the first load
     * uses an empty status.
     */
    var status: String = ""
    var scholarshipStatus = "0"
    /**
     * Accumulated reply. Page 1 replaces it, later pages append their rows to its data.lists, and
     * its data.maxPage bounds load-more.
     */
    var settlementResult = JMSettlementIncomeResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SettlementRecordUi(this)
        ui.setContentView(this)
        // Runs after setContentView because it configures ui.recyclerView and
        // ui.smartRefreshLayout.
        onInitView()
        ui.showLoading()

        mPresenter.loadSettlementIncomeList(teamListPage.toString(), status)
    }

    override fun onStart() {
        super.onStart()
        activityName = "JM_SettlementIncomeActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackFinsh() {
        onBack()
    }

    override fun onFilter() {
        // The partner level uses createFilterLayout and other levels use SettlementPopupLayout.
        // The handlers below number statuses differently for the two.
        if(extension_level == "合伙人") {
            popu = PartnerPopup.create().setContext(this).setContentView(createFilterLayout(this, this))
                .setAnimationStyle(R.style.RightTop2PopAnim).setFocusAndOutsideEnable(true).apply()
        }else {
            popu = PartnerPopup.create().setContext(this).setContentView(SettlementPopupLayout.createLayout(this, this))
                .setAnimationStyle(R.style.RightTop2PopAnim).setFocusAndOutsideEnable(true).apply()
        }
        // The x offset is 26dp in pixels minus half the filter label width. The y offset is half
        // the gap between bar and label minus 10dp. With a 120px bar, a 40px label and 3px per dp:
        // (120 - 40) / 2 - 30 = 10px.
        popu.showAtAnchorView(
            ui.filterTv,
            2, 4,
            ScreenUtil.dpToPx(26f) - ui.filterTv.width / 2, (ui.layout.height - ui.filterTv.height) / 2 - dip(
                10
            )
        )
    }

    override fun onFilterAll() {
        dialogItem("0")
    }

    override fun onSettlement() {
        dialogItem("1")
    }

    override fun onWithdraw() {
        // For withdraw, make payment and already paid, the partner level sends 2, 3 and 4, while
        // other levels send 1, 2 and 3. All and trash both send 0.
        if(extension_level == "合伙人") {
            dialogItem("2")
        }else {
            dialogItem("1")
        }
    }

    override fun onMakePayment() {
        if(extension_level == "合伙人") {
            dialogItem("3")
        }else {
            dialogItem("2")
        }
    }

    override fun onAireadyPayment() {
        if(extension_level == "合伙人") {
            dialogItem("4")
        }else {
            dialogItem("3")
        }
    }

    override fun onTrash() {
        dialogItem("0")
    }

    /**
     * Restarts the list under a new status. Page 1 makes the reply replace the rows, and status is
     * kept for later load-more calls. The presenter dismisses the loading dialog when the reply
     * arrives. popu is lateinit, so this expects onFilter to have assigned it.
     */
    fun dialogItem(status: String) {
        this.teamListPage = 1
        this.status = status
        scholarshipStatus = status
        LoadingDialogUtil.showLoading(this)
        mPresenter.loadSettlementIncomeList("$teamListPage", status)
        popu.dismiss()
    }

    fun onInitView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = layoutManager
        // Starts empty; rows arrive only through updateData in the reply handler.
        adapter = DiffRecyclerAdapter<JMSettlementIncomeList>(this, SettlementIncomeDelegate()).bindRecyclerView(ui.recyclerView).initData(ArrayList()).setDiffCallback(
            SettlementIncomeDiffCallback()
        )

        // 刷新控件
        ui.smartRefreshLayout.setEnableRefresh(false)
        ui.smartRefreshLayout.setEnableLoadMore(true)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // maxPage comes from an earlier page 1 reply; before one, this stops at once. With
                // maxPage 3, this requests pages 2 and 3, then stops.
                if (teamListPage < (settlementResult.data?.maxPage ?: 0)) {
                    teamListPage ++
                    mPresenter.loadSettlementIncomeList("$teamListPage", status)
                } else {
                    // 已到最后一页
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets to page 1 so the reply replaces the list instead of appending to it.
                teamListPage = 1
                mPresenter.loadSettlementIncomeList("$teamListPage", status)
            }
        })
    }

    class SettlementIncomeDiffCallback: DiffCallback<JMSettlementIncomeList>{
        /**
         * Rows count as the same item when createdAt matches, so the diff pairs old and new rows
         * by that timestamp.
         */
        override fun areItemsTheSame(oldItem: JMSettlementIncomeList, newItem: JMSettlementIncomeList): Boolean = oldItem.createdAt == newItem.createdAt
        override fun getChangePayload(oldItem: JMSettlementIncomeList, newItem: JMSettlementIncomeList): Any? {
            return 1
        }
    }

    override fun onResponseSettlementIncomeList(result: JMSettlementIncomeResult) {
        // A reply counts as good only with code 1 and non-null data.
        if(result.code == 1 && result.data != null) {
            if (teamListPage == 1) {
                // Clears any earlier no-more-data state, since the new status or first page may
                // have more pages.
                ui.smartRefreshLayout.resetNoMoreData()
                settlementResult = JMSettlementIncomeResult()
                settlementResult = result

                if (result.data!!.lists.isEmpty()) {
                    if(settlementResult.data!!.lists.isEmpty()) {
                        ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "还没有明细哦~")
                    }else {
                        ToastHelper.showText(result.message)
                    }
                }else {
                    ui.showContent()
                }
                ui.smartRefreshLayout.finishRefresh()
            } else {
                // Appends into the page-1 result, so the adapter always gets the full list from
                // page 1 to the current page.
                settlementResult.data!!.lists.addAll(result.data!!.lists)
                ui.smartRefreshLayout.finishLoadMore()
            }
            adapter?.updateData(settlementResult.data!!.lists)
        }else {
            // Any reply whose code is not 1, or whose data is missing, shows the server message.
            // On page 1 it also shows the empty state; later pages keep the loaded rows.
            if (teamListPage > 1) {
                // Steps the page back so the next load-more asks for the failed page again. For
                // example, a failed page 2 leaves teamListPage at 1.
                teamListPage--
                ui.smartRefreshLayout.finishLoadMore(false)
            } else {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "还没有数据哦~")
            }
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Looked up with the StorageKeys extension-level key on first use, then cached for the
     * activity's life. Every filter handler compares it with 合伙人.
     */
    val extension_level: String by lazy { createDialogBuilder(this).getString(StorageKeys.getExtensionLevel()) }
}
