/*
 * Shows a paged list of account records for one of three tabs selected by tabIndex. Each tab has
 * its own request type (1, 2 or 3), page counter and cached AccountDetailsResult. lazyLoad and the
 * refresh layout's refresh and load-more callbacks ask the presenter for a page, and the presenter
 * answers through showDetails. showDetails either replaces or extends the tab's cache and pushes
 * the merged list into the DiffRecyclerAdapter, or shows a default view whose message text opens
 * CourseBuyActivity. onCreateView must build ui before onActivityCreated binds the adapter and
 * listeners to it.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.course_buy.CourseBuyActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsBean
import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.SecondOrderActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class AccountFragment : BaseLoginFragment<AccountContract.View2, AccountContract.Presenter>(), AccountContract.View2{
    /**
     * The presenter is created with the fragment and reports every response back through
     * showDetails.
     */
    override var mPresenter: AccountContract.Presenter = AccountPresenter(request)
    var adapter: DiffRecyclerAdapter<AccountDetailsBean>? = null
    /**
     * Tab 0 maps to type 1 and buyPage, tab 1 to type 2 and rechargePage, and any other value to
     * type 3 and vipPage. The same mapping is repeated in lazyLoad, showDetails, onLoadMore and
     * onRefresh.
     */
    var tabIndex: Int = 0
    /**
     * Each counter starts at 1, goes back to 1 on refresh, and is incremented just before a
     * load-more request.
     */
    var buyPage = 1
    var rechargePage = 1
    var vipPage = 1
    lateinit var ui: VipFullCourseUi<AccountFragment>

    /**
     * These caches are lateinit. Reading one before its tab's page-1 response arrives, or before
     * updateResult sets it, throws UninitializedPropertyAccessException, for example in onLoadMore
     * or when a page above 1 is appended.
     */
    lateinit var resultBuy: AccountDetailsResult
    lateinit var resultRecharge: AccountDetailsResult
    lateinit var resultVIP: AccountDetailsResult

    /**
     * Shows the loading view, then requests the current page of the selected tab without resetting
     * that page's counter.
     */
    override fun lazyLoad() {
        ui.showLoadView()
        when (tabIndex) {
            0 -> {
                mPresenter.requestOrders(1, buyPage)
            }
            1 -> {
                mPresenter.requestOrders(2, rechargePage)
            }
            else -> {
                mPresenter.requestOrders(3, vipPage)
            }
        }
    }

    override fun showDetails(result: AccountDetailsResult) {
        // A response counts as success only when code is 1 and data is non-null. Anything else
        // goes to the last branch, which also toasts result.message.
        if (result.code == 1 && result.data != null) {
            // An empty list replaces the content with the default view whatever the page number,
            // so an empty later page also hides the rows already loaded.
            if (result.data!!.list.isEmpty()) {
                when (tabIndex) {
                    0 -> {
                        ui.showDefaultView(R.mipmap.icon_default_no_cz, "还没有充值记录", "发现更多好课程")
                        ui.messageText!!.setOnClickListener {
                            onRechargeEmptyClick(it)
                        }
                    }
                    1 -> {
                        ui.showDefaultView(R.mipmap.icon_default_no_cz, "还没有购课记录", "发现更多好课程")
                        ui.messageText!!.setOnClickListener {
                            onPurchaseEmptyClick(it)
                        }
                    }
                    else -> {
                        ui.showDefaultView(R.mipmap.icon_default_no_cz, "还没有订单记录", "发现更多好课程")
                        ui.messageText!!.setOnClickListener {
                            onOrderEmptyClick(it)
                        }
                    }
                }

            } else {
                ui.showContentView()
                when (tabIndex) {
                    0 -> {
                        // Page 1 replaces the cache, so a refresh drops the earlier pages, while
                        // later pages append in place. For example, buyPage 2 with 10 cached and
                        // 10 new items hands 20 items to the adapter.
                        if (buyPage == 1) {
                            resultBuy = result
                        } else {
                            resultBuy.data!!.list.addAll(result.data!!.list)
                        }
                        // adapter stays null until onActivityCreated, so a response that arrives
                        // earlier only updates the cache. The full redraw follows the item update.
                        adapter?.updateItems(resultBuy.data!!.list)
                        adapter?.notifyDataSetChanged()
                    }
                    1 -> {
                        if (rechargePage == 1) {
                            resultRecharge = result
                        } else {
                            resultRecharge.data!!.list.addAll(result.data!!.list)
                        }
                        LogUtil.logChunked("冷冰冰数据返回：${resultRecharge}")
                        adapter?.updateItems(resultRecharge.data!!.list)
                        adapter?.notifyDataSetChanged()
                    }
                    else -> {
                        if (vipPage == 1) {
                            resultVIP = result
                        } else {
                            resultVIP.data!!.list.addAll(result.data!!.list)
                        }
                        LogUtil.logChunked("冷冰冰数据返回：${resultVIP}")
                        adapter?.updateItems(resultVIP.data!!.list)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

        } else {
            when (tabIndex) {
                0 -> {
                    ui.showDefaultView(R.mipmap.icon_default_no_cz, "还没有充值记录", "发现更多好课程")
                    ui.messageText!!.setOnClickListener {
                        onRechargeFailClick(it)
                    }
                }
                1 -> {
                    ui.showDefaultView(R.mipmap.icon_default_no_cz, "还没有购课记录", "发现更多好课程")
                    ui.messageText!!.setOnClickListener {
                        onPurchaseFailClick(it)
                    }
                }
                else -> {
                    ui.showDefaultView(R.mipmap.icon_default_no_cz, "还没有订单记录", "发现更多好课程")
                    ui.messageText!!.setOnClickListener {
                        onOrderFailClick(it)
                    }
                }
            }
            // The failure branch always ends with a toast, after the tab's default view is set up.
            ToastHelper.showText(result.message)
        }
    }


    /**
     * All six click handlers open CourseBuyActivity, and none of them reads its View argument.
     */
    private fun onOrderEmptyClick(it: View) {
        context.startActivity<CourseBuyActivity>()

    }

    private fun onPurchaseEmptyClick(it: View) {
        context.startActivity<CourseBuyActivity>()
    }


    private fun onRechargeEmptyClick(it: View) {
        context.startActivity<CourseBuyActivity>()
    }


    private fun onOrderFailClick(it: View) {
        context.startActivity<CourseBuyActivity>()
    }

    private fun onPurchaseFailClick(it: View) {
        context.startActivity<CourseBuyActivity>()

    }


    private fun onRechargeFailClick(it: View) {
        context.startActivity<CourseBuyActivity>()
    }


    /**
     * Points both resultBuy and resultRecharge at the same result object and switches the tab.
     * resultVIP and the page counters are left unchanged.
     */
    fun updateResult(result: AccountDetailsResult, index: Int) {
        this.resultBuy = result
        this.resultRecharge = result
        this.tabIndex = index
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts with an empty mutable list and binds to ui.recyclerView, so ui must already exist
        // from onCreateView.
        adapter = DiffRecyclerAdapter<AccountDetailsBean>(context, AccountDetailsAdapter())
                .setRecyclerView(ui.recyclerView)
                .setItems(mutableListOf<AccountDetailsBean>())
                .setDiffCallback(AccountDiffCallback())
        // Opens SecondOrderActivity with the tapped item's order number under key1 and the current
        // tabIndex under key2.
        adapter?.setOnItemClick { _, item, _ ->
            requireContext().startActivity<SecondOrderActivity>(ZDActivity.key1 to item.orderNo, ZDActivity.key2 to tabIndex)
        }
        // Turns off automatic load-more at the end of the list, so onLoadMore runs only from the
        // layout's load-more gesture.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        // Listens for both refresh (onRefresh) and load-more (onLoadMore) on the refresh layout
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The counter is raised before the request, so it already equals the page that the
            // next showDetails will append. finishLoadMore runs at once rather than when the
            // response arrives. If the cached data is null, neither finish call runs.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                when (tabIndex) {
                    0 -> {
                        // Load-more only continues while the page is below maxPage. With maxPage 3
                        // and buyPage 3, no request is sent and finishLoadMoreWithNoMoreData is
                        // called instead.
                        if (resultBuy.data != null) {
                            if (buyPage < resultBuy.data!!.maxPage) {
                                buyPage++
                                mPresenter.requestOrders(1, buyPage)
                                refreshLayout.finishLoadMore()
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }

                    }
                    1 -> {
                        // Same rule as tab 0, applied to rechargePage and resultRecharge.
                        if (resultRecharge.data != null) {
                            if (rechargePage < resultRecharge.data!!.maxPage) {
                                rechargePage++
                                mPresenter.requestOrders(2, rechargePage)
                                refreshLayout.finishLoadMore()
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                    else -> {
                        // Same rule as tab 0, applied to vipPage and resultVIP.
                        if (resultVIP.data != null) {
                            if (vipPage < resultVIP.data!!.maxPage) {
                                vipPage++
                                mPresenter.requestOrders(3, vipPage)
                                refreshLayout.finishLoadMore()
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                }
            }

            // Resetting the tab's counter to 1 makes showDetails replace that tab's cache instead
            // of appending to it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                when (tabIndex) {
                    0 -> {
                        buyPage = 1
                        mPresenter.requestOrders(1, buyPage)
                    }
                    1 -> {
                        rechargePage = 1
                        mPresenter.requestOrders(2, rechargePage)
                    }

                    else -> {
                        vipPage = 1
                        mPresenter.requestOrders(3, vipPage)
                    }
                }
                // The refresh indicator closes right after the request is sent, not when the data
                // arrives.
                refreshLayout.finishRefresh()
            }
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ui is created anew on each view creation and inflated through an Anko context owned by
        // this fragment.
        ui = VipFullCourseUi()
        val mContext = AnkoContext.create(context, this)
        return ui.createView(mContext)
    }

    override fun onStart() {
        super.onStart()
        // loginTag is reassigned on every onStart.
        loginTag = "VipAccountFullFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class AccountDiffCallback : DiffCallback<AccountDetailsBean> {
        /**
         * Two items count as unchanged only when their equals returns true.
         */
        override fun areContentsSame(
                oldItem: AccountDetailsBean,
                newItem: AccountDetailsBean
        ): Boolean = oldItem == newItem

        /**
         * Every changed item gets the same constant payload, 1.
         */
        override fun getChangePayload(
                oldItem: AccountDetailsBean,
                newItem: AccountDetailsBean
        ): Any? = 1
    }
}
