/*
 * Shows the "my orders" screen. It has a title, a three-tab indicator (recharge, course purchase,
 * VIP membership) tied to a view pager of order fragments, and a status view with a play bar.
 * onCreate sets the layout before onPlayView and onInitView run, because both reach views through
 * synthetic properties. onPlayView posts a string event through RxUtil. The subscription made in
 * init reacts to that string by binding the status view's rx events and showing the play bar when
 * playParams.isPlay is 2.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.view.fssoft.statuslib.StatusView
import com.obviren.university.app.view.tab_layout.MyDetailsViewPagerIndicator
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

import kotlinx.android.synthetic.main.activity_order_account.*

class AccountOrderActivity : BaseJMActivity<AccountOrderContract.AccountOrderView, AccountOrderContract.AccountOrderPresenter>(), AccountOrderContract.AccountOrderView {
    private var presenter: AccountOrderContract.AccountOrderPresenter = AccountOrderPresenterImpl()

    // The subscription is registered during construction and tied to disposables, before any view
    // exists. It only touches orderAccountStatus when an event arrives.
    init {
        RxUtil.subscribe(String::class.java, disposables) {
            when (it) {
                R.id.activity_play.toString() -> {
                    // Only the play-state value 2 shows the bar here; other values leave it as
                    // onPlayView set it.
                    if (PlayNotification.playParams.isPlay == 2) {
                        orderAccountStatus.bindRxEvents(disposables)
                        orderAccountStatus.updatePlayBar(View.VISIBLE)
                    }
                }
            }
        }
    }

    // Exposes the presenter field to the base class; assigning mPresenter replaces that field.
    override var mPresenter: AccountOrderContract.AccountOrderPresenter
        get() = presenter
        set(value) {
            presenter = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_account)
        onPlayView()
        onInitView()
    }

    fun onInitView() {

        findViewById<TextView>(R.id.activity_base_title).text = "我的订单"
        val tabItems = ArrayList<VPIndicatorBean>()
        tabItems.add(VPIndicatorBean("充值", ""))
        tabItems.add(VPIndicatorBean("购课", ""))
        tabItems.add(VPIndicatorBean("VIP会员", ""))
        // An empty result object is shared with the adapter, which hands it to every page.
        val mutableCourse = AccountDetailsResult()
        val fragmentAdapter = AccountOrderPagerAdapter(supportFragmentManager, mutableCourse, tabItems)
        orderAccountVP.adapter = fragmentAdapter
        // A limit of 3 is at least the page count, so all three order pages stay alive once
        // created.
        orderAccountVP.offscreenPageLimit = 3
        // The pager already has its adapter here, so the indicator can read its pages.
        orderAccountIndicator.setViewPager(orderAccountVP)
        orderAccountIndicator.setItemTextSize(16, 16)
        orderAccountIndicator.setItemTextColor(resources.getColor(R.color.color_black), resources.getColor(R.color.color_theme))
        orderAccountIndicator.setItemCount(tabItems.size)
        orderAccountIndicator.setTabItemTitles(tabItems)
        orderAccountIndicator.setCurrentItem(0)
        // All three tabs fit on screen at once, matching the item count set above.
        orderAccountIndicator.setVisibleTabCount(3)
        orderAccountIndicator.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener { onBack() }
    }

    fun onPlayView() {
        // The event id is the play view's resource id turned into a string, the same key the init
        // subscription matches.
        RxUtil.post(R.id.activity_play.toString())
        // A non-empty playing title shows the bar at once, whatever the play state; an empty title
        // hides it.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            orderAccountStatus.updatePlayBar(View.VISIBLE)
        } else {
            orderAccountStatus.updatePlayBar(View.GONE)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AccountOrderActivity")
    }
}
