/*
 * Fetches an order's details for the order screen. All three load methods build the same
 * order-detail request from the id and differ only in the result class parsed and the View
 * callback used. Each callback dismisses the loading dialog first. It then hands the parsed result
 * to the view on success, or a newly constructed result otherwise, so the view gets one call per
 * request whenever it is still present.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order

import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondBuyResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondRechResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondVipResult

import app.api.AppApi

/**
 * The request manager is passed in by the activity and used for every send.
 */
class SecondOrderPresenter(var request: RequestManager) : BasePresenter<SecondOrderContract.View>(),
    SecondOrderContract.Presenter {

    override fun loadRechargeOrder(orderId: String) {
        val r = AppApi().getOrderDetail(orderId)
        // The class argument sets the type of result.data handed to the callback.
        request.send(HttpType.GET,r,SecondRechResult::class.java, object :
            ResultCallback<SecondRechResult> {
            override fun onResult(result: HttpResult<SecondRechResult>) {
                LoadingDialogUtil.dismissLoading()

                if (result.isSuccess) {
                    // The view is reached through a reference. If either the reference or its
                    // target is null, the result is dropped.
                    view?.get()?.onResponseRechResult(result.data!!)
                } else {
                    // A failed request still produces a callback, with a blank result, so the
                    // view's own code and data check decides what to show.
                    view?.get()?.onResponseRechResult(SecondRechResult())
                }
            }
        })
    }

    override fun loadBuyOrder(orderId: String) {
        val r = AppApi().getOrderDetail(orderId)
        request.send(HttpType.GET,r,SecondBuyResult::class.java, object :
            ResultCallback<SecondBuyResult> {
            override fun onResult(result: HttpResult<SecondBuyResult>) {
                LoadingDialogUtil.dismissLoading()

                if (result.isSuccess) {
                    view?.get()?.onResponseBuyResult(result.data!!)
                } else {
                    view?.get()?.onResponseBuyResult(SecondBuyResult())
                }
            }
        })
    }

    override fun loadVipOrder(courseId: String) {
        val r = AppApi().getOrderDetail(courseId)
        request.send(HttpType.GET,r,SecondVipResult::class.java, object :
            ResultCallback<SecondVipResult> {
            override fun onResult(result: HttpResult<SecondVipResult>) {
                LoadingDialogUtil.dismissLoading()

                if (result.isSuccess) {
                    view?.get()?.onResponseVipResult(result.data!!)
                } else {
                    view?.get()?.onResponseVipResult(SecondVipResult())
                }
            }
        })
    }

}
