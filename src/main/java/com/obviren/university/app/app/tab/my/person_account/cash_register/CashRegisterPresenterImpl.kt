/*
 * Fetches live info for a course and the details of an order over HTTP GET, then hands each result
 * to the attached view. Both requests follow one pattern. Each builds the request with
 * CourseRequest, sends it through the injected RequestManager with the expected result class,
 * closes the shared loading dialog and calls the view back. The view gets a callback on failure
 * too, with a default-built result instead of null.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import app.api.CourseRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipBuyResult

/**
 * The view is held by BasePresenter and read through view?.get(), so responses that arrive while
 * no view is attached reach nothing.
 */
class CashRegisterPresenterImpl(var request: RequestManager) : BasePresenter<CashRegisterContract.CashRegisterView>(), CashRegisterContract.CashRegisterPresenter {

    override fun requestCashRegister(course_id: String, live_id: String) {
        val httpRequest = CourseRequest().getLiveInfo(course_id, live_id)
        request.send(HttpType.GET, httpRequest, CashRigisterResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                // The dialog closes before the success check, so it closes on both outcomes.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // This cast holds only while send is given CashRigisterResult::class.java
                    // above. Change both together. If no view is attached, the result is dropped.
                    view?.get()?.onResponseCashRigister(response.data as CashRigisterResult)
                } else {
                    // A failed request still reaches the view, with an empty CashRigisterResult.
                    // The view has to tell it apart from real data itself.
                    view?.get()?.onResponseCashRigister(CashRigisterResult())
                }
            }
        })
    }

    override fun requestCashBuyOrder(order_id: String) {
        val httpRequest = CourseRequest().getOrderDetail(order_id)
        request.send(HttpType.GET, httpRequest, CheckOutVipBuyResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                // As in requestCashRegister, the dialog closes whatever the outcome.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // The cast matches the CheckOutVipBuyResult::class.java passed to send,
                    // and must change with it.
                    view?.get()?.onResponseCashBuyOrder(response.data as CheckOutVipBuyResult)
                } else {
                    // On failure an empty CheckOutVipBuyResult is passed instead of null.
                    view?.get()?.onResponseCashBuyOrder(CheckOutVipBuyResult())
                }
            }
        })
    }
}
