/*
 * Pairs a view that renders one AccountDetailsResult with a presenter that fetches one page of
 * account records for a numeric type and page.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsResult

class AccountContract {

    interface View2 : BaseView {
        fun showDetails(result: AccountDetailsResult)

    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun requestOrders(type: Int, page: Int)
    }
}
