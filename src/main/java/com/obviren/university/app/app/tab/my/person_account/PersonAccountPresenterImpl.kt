/*
 * Sends two GET requests through the injected RequestManager and returns each reply to the view.
 * Each callback first dismisses the shared loading dialog, then passes the parsed data on success
 * or a freshly built empty result on failure. The view sees no separate error flag.
 */
package com.obviren.university.app.app.tab.my.person_account

import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_account.bean.PersonAccountResult
import com.obviren.university.app.request.SMResult
import app.api.AppApi
import app.api.CourseRequest

class PersonAccountPresenterImpl(request: RequestManager): BasePresenter<PersonAccountContract.PersonAccountView>(),PersonAccountContract.PersonAccountPresenter {
    var httpClient = request
    /**
     * The price string goes to createRecharge unchanged, so any formatting or checking of it is up
     * to the caller.
     */
    override fun requestAccountCheck(price: String) {
        val request = AppApi().createRecharge(price)
        httpClient.send(HttpType.GET,request, PersonAccountResult::class.java,object : ResultCallback<PersonAccountResult> {
            override fun onResult(response: HttpResult<PersonAccountResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // When view or its referent is gone, the response is dropped without notice.
                    // data's type matches the class passed to send.
                    view?.get()?.onResponseAccountCheck(response.data)
                } else {
                    // a failed request is reported as an empty result
                    view?.get()?.onResponseAccountCheck(PersonAccountResult())
                }
            }

        })
    }

    /**
     * Sends the order id to CourseRequest.getOrderDetail and parses the reply as SMResult.
     */
    override fun requestCashBuyOrder(order_id: String) {
        val request = CourseRequest().getOrderDetail(order_id)
        httpClient.send(HttpType.GET,request, SMResult::class.java,object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                // The dismiss runs before the success check, so the dialog closes whether the
                // request succeeds or fails.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseCashBuyOrder(response.data)
                } else {
                    // As with the account check, a failure reaches the view as a default SMResult,
                    // so the view cannot tell it apart from an empty reply by type alone.
                    view?.get()?.onResponseCashBuyOrder(SMResult())
                }
            }

        })
    }

}
