/*
 * Shows a paged, checkable list of withdrawal orders and returns the picked orders' ids and their
 * summed price to the calling screen. onCreate builds the view and wires the adapter and refresh
 * callbacks in onBindView, then asks the presenter for page 1. Each reply arrives in
 * onResponseWithdrawOrder, which replaces or extends jmWithDrawOrderResult and pushes the whole
 * list into the adapter. Item clicks and onSelectAll keep isSelectAll, the select-all icon and
 * text, and the price total in step with the adapter's checked items. onConfirm joins the checked
 * ids with commas and closes with result code 7.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order.contract.WithdrawOrderPresenter
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.jm_withdraw_order.contract.WithdrawOrderView
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.util.adapter.DiffCallback
import org.jetbrains.anko.setContentView

class JM_WithdrawOrderActivity : BaseJMActivity<WithdrawOrderView, WithdrawOrderPresenter>(), WithdrawOrderView {
    override var mPresenter: WithdrawOrderPresenter = WithdrawOrderPresenterImpl(request)
    // 选择或全选
    var isSelectAll: Boolean = false
    var adapter: DiffAdapter<JMWithDrawOrderLists>? = null
    override fun onBackfinsh() {
        onBack()
    }

    fun onBindView() {
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView().layoutManager = manager
        // The adapter starts with an empty list and is filled only when onResponseWithdrawOrder
        // runs.
        adapter = DiffAdapter<JMWithDrawOrderLists>(this, WithdrawOrderItemProvider())
                .bindRecyclerView(ui.recyclerView()).setData(ArrayList())
                .setCheckable(JMWithDrawOrderLists::class.java, true, true)
                .setDiffCallback(WithdrawOrderDiffCallback())
                .setOnItemClickListener { view, lists, i ->
                    adapter?.setCheckable(JMWithDrawOrderLists::class.java, true, true)
                    // Re-sends the list of all orders loaded so far, so the adapter keeps showing
                    // the same list that jmWithDrawOrderResult holds.
                    adapter?.updateData(jmWithDrawOrderResult.data!!.lists)
                    // Fewer checked items than loaded orders means not everything is selected
                    if (adapter?.checkedItems()!!.size < jmWithDrawOrderResult.data!!.lists.size) {
                        isSelectAll = false
                        ui.selectAllIcon().setImageResource(R.mipmap.icon_noselect_green)
                        ui.selectAllText().text = "全选"
                    } else {
                        isSelectAll = true
                        ui.selectAllIcon().setImageResource(R.mipmap.icon_select_green)
                        ui.selectAllText().text = "取消"
                    }
                    // The total is rebuilt from scratch on each click. For example, checked prices
                    // 10.5 and 4.5 give 15.0 and show the price bar, while no checked items give
                    // 0.0 and hide it.
                    var price = 0.0
                    for (list in adapter?.checkedItems()!!) {
                        price += list.price
                    }
                    ui.priceText().text = HttpClient.formatPrice(price).toString()
                    if (price != 0.0) {
                        ui.priceLayout().visibility = View.VISIBLE
                    } else {
                        ui.priceLayout().visibility = View.GONE
                    }
                }
        ui.refreshLayout().r(false)
        ui.refreshLayout().a(object : d_2, e_2 {
            override fun b(j1: j) {
                // Paging goes back to page 1 before the request, so the reply replaces the list
                // instead of being appended.
                teamListPage = 1
                mPresenter.requestWithdrawOrder(teamListPage.toString())
                j1.d()
            }

            override fun a(j1: j) {
                // maxPage comes from the page-1 result stored in jmWithDrawOrderResult. With
                // maxPage 3 and page 3 already loaded, no request is sent.
                if (teamListPage < jmWithDrawOrderResult.data!!.maxPage) {
                    // The page counter goes up before the request, so the reply sees a page above
                    // 1 and appends its orders.
                    teamListPage++
                    mPresenter.requestWithdrawOrder(teamListPage.toString())
                    j1.g()
                } else {
                    j1.i()
                }

            }

        })
    }

    override fun onConfirm() {
        // At least one checked order is needed; otherwise a toast asks the user to choose orders.
        if (adapter?.checkedItems() != null && adapter?.checkedItems()!!.size >= 1) {
            val result = StringBuffer()
            var price = 0.0
            for (list in adapter?.checkedItems()!!.iterator()) {
                result.append(list.extensionId.toString() + "")
                result.append(",")
                price += list.price
            }
            // Drops the trailing comma, so checked ids 5 and 8 become "5,8".
            result.deleteCharAt(result.length - 1).toString()
            val intent = Intent()
            intent.putExtra("result", result.toString())
            intent.putExtra("price", price)
            // The caller reads the ids under "result" and the summed price under "price".
            setResult(7, intent)
            onBack()
        } else {
            ToastUtil.show("请选择要提现的订单")
        }
    }

    override fun onSelectAll() {
        if (!isSelectAll) {
            isSelectAll = true
            ui.selectAllIcon().setImageResource(R.mipmap.icon_select_green)
            ui.selectAllText().text = "取消"
            // Checks every loaded item and sums all their prices; the price bar is shown even when
            // that sum is zero.
            adapter?.checkAll()
            var price = 0.0
            for (list in adapter?.checkedItems()!!.iterator()) {
                price += list.price
            }
            ui.priceLayout().visibility = View.VISIBLE
            ui.priceText().text = HttpClient.formatPrice(price).toString()
        } else {
            isSelectAll = false
            ui.selectAllIcon().setImageResource(R.mipmap.icon_noselect_green)
            ui.selectAllText().text = "全选"
            // Clearing the checks also resets the shown total to "0.00" and hides the bar.
            adapter?.clearChecked()
            ui.priceLayout().visibility = View.GONE
            ui.priceText().text = "0.00"
        }
    }

    lateinit var ui: JMView<JM_WithdrawOrderActivity>
    /**
     * The last requested page; onResponseWithdrawOrder uses it to choose between replacing and
     * appending.
     */
    var teamListPage = 1
    /**
     * Holds the page-1 result, with later pages' orders added to its data.lists. It starts empty
     * until the first reply arrives.
     */
    var jmWithDrawOrderResult: JMWithDrawOrderResult = JMWithDrawOrderResult()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = JMView(this)
        ui.setContentView(this)
        onBindView()
        // The loading view stays until a reply calls showContent or showEmpty.
        ui.showLoading()
        mPresenter.requestWithdrawOrder(teamListPage.toString())
        ui.setStatusBar(0, this, 60)
    }
    override fun onStart() {
        super.onStart()
        activityName = "JM_WithdrawOrderActivity"
    }

    class WithdrawOrderDiffCallback : DiffCallback<JMWithDrawOrderLists> {
        override fun areItemsTheSame(old: JMWithDrawOrderLists, new: JMWithDrawOrderLists): Boolean {
            // Orders are matched only by createdAt; no other field is compared to decide identity.
            return old.createdAt == new.createdAt
        }

        override fun getChangePayload(old: JMWithDrawOrderLists, new: JMWithDrawOrderLists): Any? {
            // Every matched pair gets the same payload, 1.
            return 1
        }
    }

    override fun onResponseWithdrawOrder(result: JMWithDrawOrderResult) {
        // Only a reply with code 1 and non-null data changes the list; any other reply just shows
        // its message.
        if (result.code == 1 && result.data != null) {
            // Page 1 replaces the stored result and picks the content or empty view; later pages
            // only extend data.lists.
            if (teamListPage == 1) {
                jmWithDrawOrderResult = JMWithDrawOrderResult()
                jmWithDrawOrderResult =result
                if (!jmWithDrawOrderResult.data!!.lists.isEmpty()) {
                    ui.showContent()
                } else {
                    if (jmWithDrawOrderResult.data!!.lists.isEmpty()) {
                        ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "还没有订单哦~")
                    }else{
                        ToastUtil.show(result.message)
                    }
                }
            } else {
                jmWithDrawOrderResult.data!!.lists.addAll(result.data!!.lists)
            }
            // The adapter receives the whole accumulated list each time, and
            // WithdrawOrderDiffCallback compares it against the current items.
            adapter?.updateData(jmWithDrawOrderResult.data!!.lists)
        } else {
            ToastUtil.show(result.message)
        }
    }

}
