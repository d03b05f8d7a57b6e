/*
 * Builds the getTagCourses request for a type and page, sends it as a GET through the injected
 * RequestManager, and hands the parsed AccountDetailsResult to the attached view.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment

import app.api.AppApi
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.http.HttpResult
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsResult

class AccountPresenter(var request: RequestManager) : BasePresenter<AccountContract.View2>(), AccountContract.Presenter {

    /**
     * The loading dialog is dismissed on every result. A failed request still reaches showDetails,
     * with a freshly constructed AccountDetailsResult. If no view is attached, the result is
     * dropped.
     */
    override fun requestOrders(type: Int, page: Int) {
        val httpRequest = AppApi().getTagCourses(type, page)
        request.send(HttpType.GET, httpRequest, AccountDetailsResult::class.java, object : ResultCallback<AccountDetailsResult> {
            override fun onResult(response: HttpResult<AccountDetailsResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.showDetails(response.data)
                } else {
                    view?.get()?.showDetails(AccountDetailsResult())
                }

            }
        })
    }

}
