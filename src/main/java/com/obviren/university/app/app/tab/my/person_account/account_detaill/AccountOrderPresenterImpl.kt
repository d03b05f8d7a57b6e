/*
 * Order-screen presenter that takes all of its behaviour from BasePresenter.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill

import com.obviren.university.app.app.base.BasePresenter

class AccountOrderPresenterImpl : BasePresenter<AccountOrderContract.AccountOrderView>(), AccountOrderContract.AccountOrderPresenter
