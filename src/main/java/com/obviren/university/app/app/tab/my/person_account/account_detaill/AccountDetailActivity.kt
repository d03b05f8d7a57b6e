/*
 * Shows a two-tab pager titled "购买" and "兑换记录", with a tab indicator bound to it, and keeps the
 * bottom play bar in step with PlayNotification.playParams. Both the RxUtil listener registered in
 * init and onPlayView call ui.updatePlayView, so the lateinit ui must be assigned in onCreate
 * before either reaches it. onCreate builds the layout, reads is_purchased, refreshes the play
 * bar, then wires the adapter and indicator.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill

import android.os.Bundle
import android.view.View
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean.AccountDetailsResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.vip_account.VipAccountPagerAdapter
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.app.base.old_base.ZDActivity
import org.jetbrains.anko.setContentView

/**
 *   充值详情页面
 */
class AccountDetailActivity : ZDActivity(), AccountDetailView {
    lateinit var ui: AccountDetailUi<AccountDetailActivity>
    var is_purchased: Boolean = false

    init {
        // 播放状态变化时刷新底部播放条
        RxUtil.register(String::class.java, disposables) {
            // Only the activity_play id string is handled, and only when playParams.isPlay equals
            // 2 does the bar change; any other value leaves it as it is.
            when (it) {
                R.id.activity_play.toString() -> {
                    when (PlayNotification.playParams.isPlay) {
                        2 -> {
                            ui.updatePlayView(View.GONE, View.VISIBLE, this)
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = AccountDetailUi(this)
        ui.setContentView(this)

        statusBarUtil?.setStatusBarColor(resources.getColor(R.color.black_4C))
        statusBarUtil?.refresh()

        // Falls back to false when the intent has no extra under the key returned by
        // ZDActivity.instance().
        this.is_purchased = intent.getBooleanExtra(ZDActivity.instance(), false)
        onPlayView()
        val titles = mutableListOf<String>()
        titles.add("购买")
        titles.add("兑换记录")
        val bean = AccountDetailsResult()
        // The adapter receives a fresh AccountDetailsResult, so its code is 0 and its data is
        // null.
        val adapter = VipAccountPagerAdapter(supportFragmentManager, bean, titles)
        ui.viewPager.adapter = adapter
        ui.viewPager.offscreenPageLimit = 2

        ui.indicator.setViewPager(ui.viewPager)
        ui.indicator.setItemTextSize(16, 16)
        ui.indicator.setItemTextColor(
            resources.getColor(R.color.black_333),
            resources.getColor(R.color.app_theme_color)
        )
        ui.indicator.setItemCount(titles.size)
        ui.indicator.setTabItemTitles(titles)
        ui.indicator.setCurrentItem(0)
        ui.indicator.setVisibleTabCount(2)
        ui.indicator.visibility = View.VISIBLE
    }

    fun onPlayView() {
        // Posts the same activity_play event that the init listener handles, so when isPlay is 2
        // this activity's own listener also updates the bar.
        RxUtil.send(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.updatePlayView(View.GONE, View.VISIBLE, this)
        } else {
            ui.updatePlayView(View.GONE, View.GONE, this)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AccountDetailActivity")
    }
}
