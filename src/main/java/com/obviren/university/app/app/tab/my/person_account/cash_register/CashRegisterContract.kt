/*
 * Declares the cash register screen's contract, in which the presenter fetches live info or order
 * details and the view receives each result through its own callback.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipBuyResult

class CashRegisterContract {
    /**
     * requestCashRegister is answered through onResponseCashRigister, and requestCashBuyOrder
     * through onResponseCashBuyOrder.
     */
    interface CashRegisterView:BaseView{
        fun onResponseCashRigister(result: CashRigisterResult)
        fun onResponseCashBuyOrder(result:CheckOutVipBuyResult)
    }

    interface CashRegisterPresenter:Presenter<CashRegisterView>{
        fun requestCashRegister(course_id:String,live_id:String)
        fun requestCashBuyOrder(order_id:String)
    }
}
