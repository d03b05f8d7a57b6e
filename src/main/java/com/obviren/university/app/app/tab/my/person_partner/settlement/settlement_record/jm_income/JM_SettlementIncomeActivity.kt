/*
 * Shows a paged list of settlement income records, fetching pages through the presenter and
 * merging them into one stored result that feeds a diff-based adapter. onCreate builds the UI,
 * sets up the list and its refresh listener, and then requests page 1 with an empty status. Each
 * response reaches onResponseSettlementIncomeList, which replaces the stored result on page 1 and
 * appends rows on later pages. teamListPage and status are shared state read by every request. The
 * filter popup calls dialogItem, which resets to page 1 with a new status before it closes the
 * popup.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_income

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.DialogHelper
import com.zd.university.library.DisplayUtil
import com.zd.university.library.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PopupDialog
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.util.adapter.DiffCallback
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.z

class JM_SettlementIncomeActivity : BaseJMActivity<SettlementIncomeContract.SettlementIncomeView, SettlementIncomeContract.SettlementIncomePresenter>(),
    SettlementIncomeContract.SettlementIncomeView {

    /**
     * Built with getRequest() when the field is initialised; setMPresenter can replace it later.
     */
    private var presenter: SettlementIncomeContract.SettlementIncomePresenter = SettlementIncomePresenterImpl(getRequest())

    override fun getMPresenter(): SettlementIncomeContract.SettlementIncomePresenter = presenter

    override fun setMPresenter(presenter: SettlementIncomeContract.SettlementIncomePresenter) {
        this.presenter = presenter
    }

    lateinit var ui: SettlementIncomeUi<JM_SettlementIncomeActivity>
    var adapter: DiffAdapter<JMSettlementIncomeList>? = null
    /**
     * One-based page of the latest request. It goes up before a load-more request and back to 1 on
     * pull or filter, and the response handler reads it to choose between replacing and appending.
     */
    var teamListPage = 1
    /**
     * Status filter sent with every request; it is an empty string at start and after onFilterAll.
     */
    var status = ""

    /**
     * Holds the rows gathered across pages; its data.maxPage bounds paging in RefreshListener.a.
     */
    var settlementResult: JMSettlementIncomeResult = JMSettlementIncomeResult()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SettlementIncomeUi(this)
        ui.setContentView(this)
        onInitView()
        ui.showLoading()
        getMPresenter().requestSettlementIncomeList(teamListPage.toString(), status)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResponseSettlementIncomeList(result: JMSettlementIncomeResult) {
        // Both checks are needed because the branches below dereference data with !!.
        if (result.code == 1 && result.data!=null) {
            when (teamListPage) {
                1 -> {
                    ui.refreshLayout().c()
                    settlementResult = JMSettlementIncomeResult()
                    // Page 1 replaces the whole stored result, so rows from earlier pages or
                    // another filter are dropped.
                    settlementResult = result
                    if (result.data!!.lists.isNotEmpty()) {
                        ui.showContent()
                    } else {
                        if (settlementResult.data!!.lists.isEmpty()) {
                            ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "还没有明细哦~")
                        } else {
                            ToastUtil.show(result.message)
                        }
                    }
                    ui.refreshLayout().d()
                }

                else -> {
                    // Appends onto the stored list, which assumes page 1 already succeeded with
                    // non-null data; otherwise !! throws.
                    settlementResult.data!!.lists.addAll(result.data!!.lists)
                    // 上拉刷新
                    ui.refreshLayout().g()
                }
            }
            // 刷新ADAPTER
            adapter?.updateItems(settlementResult.data!!.lists)
        } else {
            // Any code other than 1 or missing data shows the empty state for page 1; a later
            // page keeps the loaded rows and steps the page counter back.
            if (teamListPage > 1) {
                teamListPage = teamListPage - 1
                ui.refreshLayout().g()
            } else {
                ui.refreshLayout().c()
                ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "还没有数据哦~")
                ui.refreshLayout().d()
            }
            ToastUtil.show(result.message)
        }
    }

    lateinit var popu: PopupDialog

    override fun onFilter() {
        popu = PopupDialog.create()
            .setContext(this)
            .setContentView(PopupViewFactory.createView(this, this))
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .apply()
        // Centres the popup offset on the button, e.g. dip2px(20F) = 40 px and a 40 px wide button
        // give x = 20, and a 96 px title bar with a 40 px tall button gives y = 28.
        var x = DisplayUtil.dip2px(20F) - ui.filterButton().width / 2
        var y = (ui.titleBar().height - ui.filterButton().height) / 2
        popu.showAtAnchorView(ui.filterButton(), 2, 4, x, y - z.b(this, 12))
    }

    /**
     * The page and status are set before the request so the response is handled as page 1. popu
     * must already exist from onFilter, because it is lateinit.
     */
    fun dialogItem(status: String) {
        teamListPage = 1
        this.status = status
        DialogHelper.showLoading(this)
        getMPresenter().requestSettlementIncomeList(teamListPage.toString(), status)
        popu.dismiss()
    }

    override fun onFilterAll() = dialogItem("")

    override fun onSettlement() = dialogItem("1")

    override fun onMakePayment() = dialogItem("3")

    override fun onAireadyPayment() = dialogItem("4")

    override fun onWithdraw() = dialogItem("2")

    override fun onTrash() = dialogItem("0")
    /** 方法定义区 */
    fun onInitView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView().layoutManager = linearLayoutManager
        // The adapter starts with an empty list and only gets rows through updateItems after a
        // response.
        adapter = DiffAdapter(this, SettlementIncomeItemDelegate()).bindRecyclerView(ui.recyclerView())
            .setItems(
                ArrayList()
            )
            .setDiffCallback(
                SettlementIncomeDiffCallback()
            )
        // 列表加载
        ui.refreshLayout().r(false)
        ui.refreshLayout().m(true)
        ui.refreshLayout().a(RefreshListener())

    }

    override fun onStart() {
        super.onStart()
        this.setActivityName("JM_SettlementIncomeActivity")
    }

    /**数据比较*/
    class SettlementIncomeDiffCallback : DiffCallback<JMSettlementIncomeList> {
        override fun areItemsTheSame(oldItem: JMSettlementIncomeList, newItem: JMSettlementIncomeList): Boolean {
            // Rows match on createdAt alone, so two records with the same timestamp count as one
            // item.
            return oldItem.createdAt == newItem.createdAt
        }

        /**
         * Returns the same non-null payload, 1, for every changed pair.
         */
        override fun getChangePayload(oldItem: JMSettlementIncomeList, newItem: JMSettlementIncomeList): Any? = 1
    }

    /**上下拉监听*/
    inner class RefreshListener : d_2, e_2 {

        override fun a(layout: j) {
            // Example: with maxPage 3 and teamListPage 2, the page becomes 3 and "3" is requested;
            // at 3 nothing is requested. Null data gives a limit of 0, so no request is made.
            if (teamListPage < (settlementResult.data?.maxPage ?: 0)) {
                teamListPage = teamListPage + 1
                getMPresenter().requestSettlementIncomeList(teamListPage.toString(),status)
            } else {
                // 上拉刷新
                layout.i()
            }
        }

        override fun b(layout: j) {
            // Restarts at page 1 with the current status, so the response replaces the stored
            // list.
            teamListPage = 1
            getMPresenter().requestSettlementIncomeList(teamListPage.toString(),status)
        }
    }
}
