/*
 * Pairs three order-detail requests with three result callbacks. Each load method on the presenter
 * takes an order id and ends in the View method for the same kind: recharge, purchase or VIP.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondBuyResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondRechResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondVipResult

class SecondOrderContract {


    /**
     * Extends the base Presenter typed to this contract's View, so the presenter calls back
     * through these methods.
     */
    interface Presenter : com.obviren.university.app.app.base.Presenter<View> {
        fun loadBuyOrder(orderId: String)
        fun loadRechargeOrder(orderId: String)
        fun loadVipOrder(orderId: String)
    }

    interface View : BaseView {
        fun onResponseBuyResult(result: SecondBuyResult)
        fun onResponseRechResult(result: SecondRechResult)
        fun onResponseVipResult(result: SecondVipResult)
    }

}
