/*
 * Declares the order screen's view and presenter types; each only extends the base MVP interface
 * and adds no members.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class AccountOrderContract {
    interface AccountOrderView : BaseView

    interface AccountOrderPresenter : Presenter<AccountOrderView>
}
