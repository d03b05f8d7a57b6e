/*
 * Shows the user's withdrawable settlement orders as a paged, selectable list and hands the chosen
 * ones back to the caller. onCreate builds the UI, wires the adapter and the refresh listener,
 * then asks the presenter for page 1. Each reply arrives in onResponseWithdrawOrder, which
 * replaces or extends jmWithDrawOrderResult and pushes the whole accumulated list to the adapter.
 * The bind callback and onSelectAll keep the select-all toggle and the summed price in step, and
 * onConfirm returns the chosen ids and total through setResult.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeList
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.setContentView
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JM_WithdrawOrderActivity(
) : BaseJMActivity<WithdrawOrderContract.WithdrawOrderView, WithdrawOrderContract.WithdrawOrderPresenter>(), WithdrawOrderContract.WithdrawOrderView {
    override var mPresenter: WithdrawOrderContract.WithdrawOrderPresenter = WithdrawOrderPresenterImpl(request)
    /**
     * Assigned once in onBindView, which onCreate calls before the first request, so replies
     * always find it set; later uses still go through safe calls.
     */
    var adapter: DiffRecyclerAdapter<JMSettlementIncomeList>? = null
    lateinit var ui: WithdrawOrderUi<JM_WithdrawOrderActivity>

    override fun onBackfinsh() {
        onBack()
    }

    /**
     * True only while every loaded order is selected; both the bind callback and onSelectAll write
     * it.
     */
    var isSelectAll = false
    fun onBindView() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        ui.recyclerView.layoutManager = layoutManager
        adapter = DiffRecyclerAdapter<JMSettlementIncomeList>(this, SettlementIncomeAdapter())
                .bindRecyclerView(ui.recyclerView)
                .setDataList(arrayListOf<JMSettlementIncomeList>())
                .registerItemType(JMSettlementIncomeList::class.java, true, true)
                .setDiffCallback(ItemDiffCallback())
                .setOnBind { view, item, position  ->
                    adapter?.registerItemType(JMSettlementIncomeList::class.java, true, true)
                    // Each bind pushes the full accumulated list again and reads back
                    // currentList(), which this class treats as the selected orders. The !! throws
                    // if no successful page has been stored yet.
                    adapter?.refreshData(jmWithDrawOrderResult.data!!.lists)
                    val result = adapter?.currentList()
                    // Fewer selected than loaded means select-all is off. For example, 3 of 5
                    // chosen shows the select-all label, while 5 of 5 switches to the cancel
                    // label.
                    if (result!!.size < jmWithDrawOrderResult.data!!.lists.size) {
                        isSelectAll = false
                        ui.selectImg.setImageResource(R.mipmap.icon_noselect_green)
                        ui.selectTv.text = "全选"
                    } else {
                        isSelectAll = true
                        ui.selectImg.setImageResource(R.mipmap.icon_select_green)
                        ui.selectTv.text = "取消"
                    }

                    // Sums the selected prices, so 12.5 and 7.5 show as formatDecimal(20.0). The
                    // price label is hidden only when the sum is exactly 0.0.
                    var prices = 0.0
                    for (item in adapter?.currentList()!!) {
                        prices += item.price
                    }
                    ui.priceTv.text = "${formatDecimal(prices)}"
                    if (prices != 0.0) {
                        ui.priceTxtTv.visibility = View.VISIBLE
                    } else {
                        ui.priceTxtTv.visibility = View.GONE
                    }
                }
        // 增加下拉刷新
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pulling down restarts at page 1, which makes onResponseWithdrawOrder replace the
                // held list instead of appending to it.
                teamListPage = 1
                mPresenter.loadPage(teamListPage.toString())
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Loads more only while below the server's maxPage. With maxPage 3 and page 3
                // already loaded, the footer switches to no more data.
                if (teamListPage < jmWithDrawOrderResult.data!!.maxPage) {
                    teamListPage += 1
                    mPresenter.loadPage(teamListPage.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

        })
    }


    class ItemDiffCallback : DiffCallback<JMSettlementIncomeList> {
        override fun areItemsTheSame(
                oldItem: JMSettlementIncomeList,
                newItem: JMSettlementIncomeList
        ): Boolean {
            // Rows count as the same order when createdAt matches, so two orders with an equal
            // timestamp are treated as one row.
            return oldItem.createdAt == newItem.createdAt
        }

        override fun getChangePayload(
                oldItem: JMSettlementIncomeList,
                newItem: JMSettlementIncomeList
        ): Any? {
            // Returns the same non-null payload for every changed row.
            return 1
        }
    }

    // 服务器返回订单数据
    var jmWithDrawOrderResult = JMSettlementIncomeResult()
    /**
     * 1-based page number, sent to the presenter as a string. It also decides whether a reply
     * replaces or extends the held list.
     */
    var teamListPage = 1
    override fun onConfirm() {
        // Requiring at least one selection also keeps the deleteCharAt below inside the buffer.
        if (adapter?.currentList() != null && adapter?.currentList()!!.size >= 1) {
            val sb = StringBuffer()
            var prices = 0.0
            for (item in adapter?.currentList()!!) {
                sb.append(item.extensionId.toString() + ",")
                prices += item.price
            }
            // Removes the trailing comma, so ids 5 and 9 become "5,9". The returned string is
            // discarded because the buffer itself is changed.
            sb.deleteCharAt(sb.length - 1).toString()
            var data = Intent()
            data.putExtra("result", sb.toString())
            data.putExtra("price", prices)
            // Result code 7 carries the comma-joined ids under "result" and the Double price sum
            // under "price".
            setResult(7, data)
            onBack()
        } else {
            ToastHelper.showText("请选择要提现的订单")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = WithdrawOrderUi(this)
        ui.setContentView(this)
        // 绑定数据
        onBindView()

        // The presenter dismisses the loading dialog when any reply arrives.
        ui.showLoading()
        ui.updateBottomButton(View.VISIBLE, this)
        // 加载新内容
        mPresenter.loadPage(teamListPage.toString())
    }

    override fun onResponseWithdrawOrder(result: JMSettlementIncomeResult) {
        if (result.code == 1 && result.data != null) {
            // Page 1 discards earlier data, and later pages are appended at the else branch.
            if (teamListPage == 1) {
                jmWithDrawOrderResult = JMSettlementIncomeResult()
                jmWithDrawOrderResult = result
                if (jmWithDrawOrderResult.data!!.lists.isNotEmpty()) {
                    ui.showContent()
                } else {
                    // Reached only for an empty first page, so it shows the empty view and hides
                    // the bottom button.
                    if (jmWithDrawOrderResult.data!!.lists.isEmpty()) {
                        ui.showDefaultView(
                                R.mipmap.icon_partner_team_list_noplace,
                                "还没有订单哦~"
                        )
                        ui.updateBottomButton(View.GONE, this)
                    } else {
                        ToastHelper.showText(result.message)
                    }
                }
            } else {
                jmWithDrawOrderResult.data!!.lists.addAll(result.data!!.lists)
            }
            // 刷新适配器
            adapter?.refreshData(jmWithDrawOrderResult.data!!.lists)
        } else {
            // Runs when the code is not 1 or there is no data, and shows the server message.
            ToastHelper.showText(result.message)
        }
    }


    /**
     * Toggles on isSelectAll. Selecting recomputes the total from the checked rows, while clearing
     * sets "0.00" directly without summing.
     */
    override fun onSelectAll() {
        if (!isSelectAll) {
            isSelectAll = true
            ui.selectImg.setImageResource(R.mipmap.icon_select_green)
            ui.selectTv.text = "取消"
            // 全选
            adapter?.checkAll()
            var prices = 0.0
            for (item in adapter?.currentList()!!) {
                prices += item.price
            }
            ui.priceTxtTv.visibility = View.VISIBLE
            ui.priceTv.text = "${formatDecimal(prices)}"
        } else {
            isSelectAll = false
            ui.selectImg.setImageResource(R.mipmap.icon_noselect_green)
            ui.selectTv.text = "全选"
            // 取消全选
            adapter?.uncheckAll()
            ui.priceTxtTv.visibility = View.GONE
            ui.priceTv.text = "0.00"
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("JM_WithdrawOrderActivity")
    }
}
