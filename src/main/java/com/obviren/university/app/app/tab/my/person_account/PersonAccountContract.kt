/*
 * Pairs a view and a presenter for the account screen. The presenter sends an account check for a
 * price and an order lookup for an id, and the view gets each reply through its own callback.
 */
package com.obviren.university.app.app.tab.my.person_account

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_account.bean.PersonAccountResult
import com.obviren.university.app.request.SMResult

class PersonAccountContract {
    interface PersonAccountView: BaseView {
        fun onResponseAccountCheck(result:PersonAccountResult)
        fun onResponseCashBuyOrder(result:SMResult)
    }
    interface PersonAccountPresenter: Presenter<PersonAccountView> {
        fun requestAccountCheck(price:String)
        fun requestCashBuyOrder(order_id:String)
    }
}
