/*
 * Shows one order's details. The launch intent carries an id and a kind, the kind picks which
 * presenter request is sent, and the presenter calls back one of the three response methods. Each
 * response either shows content or shows the empty-state view. Content is built by rebuilding the
 * shared items list as the kind-specific record followed by a common order summary. A
 * MultiTypeAdapter maps each record class to its own binder, and a two-column grid gives every row
 * both columns.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter.SecondBuyAdapter
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter.SecondOrderAdapter
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter.SecondRechAdapter
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter.SecondVipAdapter
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondBuyData
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondBuyResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondOrderData
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondRechData
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondRechResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondVipData
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondVipResult
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView

/*
* 二级页面：订单详情
* */
class SecondOrderActivity : BaseJMActivity<SecondOrderContract.View, SecondOrderContract.Presenter>(),
    SecondOrderContract.View {

    /**
     * Built with the request manager from the base activity. The presenter sends its results back
     * through the View methods below.
     */
    override var mPresenter: SecondOrderContract.Presenter = SecondOrderPresenter(request)

    lateinit var ui: SecondOrderComponent<SecondOrderActivity>

    /**
     * Holds at most the two rows of the last successful response. The same list instance is handed
     * to the adapter.
     */
    var items: MutableList<Any> = ArrayList()
    var adapter: MultiTypeAdapter? = null

    /**
     * Summary row for the current order. A new instance is built on every successful response.
     */
    var orderData = SecondOrderData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SecondOrderComponent(disposables)
        ui.setContentView(this)

        // A missing extra becomes the text "null" through toString and is still sent as the id.
        val type = intent.getStringExtra(ZDActivity.key1).toString()

        // 0 asks for a recharge order, 1 a purchase and 2 a VIP order. Any other value sends no
        // request.
        when (intent.getIntExtra(ZDActivity.key2, 0)) {
            //充值
            0 -> {
                mPresenter.loadRechargeOrder(type)
            }
            //购买
            1 -> {
                mPresenter.loadBuyOrder(type)
            }
            //VIP
            2 -> {
                mPresenter.loadVipOrder(type)
            }
        }

        ui.tbTitle.text = "订单详情"

        ui.startLoadingAnimation()

        // Registration ties each record class to the binder that draws it, so the classes of the
        // list's elements decide the row layouts.
        adapter = MultiTypeAdapter(items)
        adapter?.register(SecondRechData::class.java, SecondRechAdapter())
        adapter?.register(SecondBuyData::class.java, SecondBuyAdapter())
        adapter?.register(SecondVipData::class.java, SecondVipAdapter())
        adapter?.register(SecondOrderData::class.java, SecondOrderAdapter())
        // With two columns and a span size of 2 for every position, each item fills a full row.
        // For example, the record at position 0 and the summary at position 1 sit on separate
        // rows.
        val gridLayoutManager = MyGridLayoutMananger(this, 2)
        gridLayoutManager.spanSizeLookup = SecondOrderSpanSizeLookup()
        ui.recyclerView.layoutManager = gridLayoutManager
        ui.recyclerView.adapter = adapter

        // Pure scroll mode with refresh and load-more turned off leaves only the over-scroll
        // bounce, so pulling never triggers a reload.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setEnablePureScrollMode(true)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableNestedScroll(true)
        ui.smartRefreshLayout.setEnableLoadMore(false)
        ui.smartRefreshLayout.setEnableRefresh(false)

        ui.backImg.setOnClickListener {
            onBack()
        }
    }

    /* 每个条目占满两列 */
    class SecondOrderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 2
        }

    }


    /**
     * Success needs code 1 and a data object. Anything else shows the empty-state image with the
     * no-order message.
     */
    override fun onResponseRechResult(result: SecondRechResult) {
        if (result.code == 1 && null != result.data) {
            ui.showContent()
            // Clearing first keeps a repeated response from stacking new rows on top of the old
            // ones.
            items.clear()

            // The seven shared order fields are copied into a separate summary object, so it is
            // drawn by its own binder after the kind-specific record.
            orderData = SecondOrderData()
            orderData.createdAt = result.data!!.createdAt
            orderData.finishAt = result.data!!.finishAt
            orderData.orderNo = result.data!!.orderNo
            orderData.payAt = result.data!!.payAt
            orderData.payType = result.data!!.payType
            orderData.price = result.data!!.price
            orderData.platformNo = result.data!!.platformNo

            items.add(result.data!!)
            items.add(orderData)

            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_cz, "没有订单明细")
        }
    }

    /**
     * Same flow as the recharge response: check code and data, then rebuild the two rows or fall
     * back to the same empty view.
     */
    override fun onResponseBuyResult(result: SecondBuyResult) {
        if (result.code == 1 && null != result.data) {
            ui.showContent()
            items.clear()

            orderData = SecondOrderData()
            orderData.createdAt = result.data!!.createdAt
            orderData.finishAt = result.data!!.finishAt
            orderData.orderNo = result.data!!.orderNo
            orderData.payAt = result.data!!.payAt
            orderData.payType = result.data!!.payType
            orderData.price = result.data!!.price
            orderData.platformNo = result.data!!.platformNo

            items.add(result.data!!)
            items.add(orderData)
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_cz, "没有订单明细")
        }
    }

    /**
     * VIP variant of the same flow, with its summary built from the same seven fields.
     */
    override fun onResponseVipResult(result: SecondVipResult) {
        if (result.code == 1 && null != result.data) {
            ui.showContent()
            items.clear()
            orderData = SecondOrderData()
            orderData.createdAt = result.data!!.createdAt
            orderData.finishAt = result.data!!.finishAt
            orderData.orderNo = result.data!!.orderNo
            orderData.payAt = result.data!!.payAt
            orderData.payType = result.data!!.payType
            orderData.price = result.data!!.price
            orderData.platformNo = result.data!!.platformNo
            items.add(result.data!!)
            items.add(orderData)
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_cz, "没有订单明细")
        }
    }

    override fun onStart() {
        super.onStart()
        // Reassigned on every start, not only on creation.
        activityName = "SecondOrderActivity"
    }

}
