/*
 * Fetches VIP checkout data and order status with HTTP GET requests and passes each result on to
 * the wrapped CheckOutVipView p. The presenter implements the same view interface itself. A
 * response first reaches its own onResponseCheckVip or onResponseVipBuy, which then forwards it to
 * p, and onClickTY goes straight through to p. Both request paths dismiss the loading dialog on
 * every result, whether it succeeded or not.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip

import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipBuyResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipResult
import app.api.AppApi

class CheckoutVipPresenter(
    var request: RequestManager,
    var p: CheckOutVipView
) : CheckOutVipView {
    override fun onRequestCheckVip(type: String, liveId: String) {
        request.send(
            HttpType.GET,
            AppApi().getLiveState(type, liveId),
            CheckOutVipResult::class.java,
            object : ResultCallback<CheckOutVipResult> {
                override fun onResult(response: HttpResult<CheckOutVipResult>) {
                    // Dismissed before branching, so the dialog closes on failure as well as on
                    // success.
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess) {
                        onResponseCheckVip(response.data)
                    } else {
                        // On failure a default-constructed CheckOutVipResult is sent, so the view
                        // still gets a callback and has to treat empty data as the error case.
                        onResponseCheckVip(CheckOutVipResult())
                    }
                }
            }
        )
    }

    override fun onRequestVipBuy(order_id: String, is_experience: String) {
        request.send(
            HttpType.GET,
            AppApi().getOrderStatus(order_id, is_experience),
            CheckOutVipBuyResult::class.java,
            object : ResultCallback<CheckOutVipBuyResult> {
                override fun onResult(response: HttpResult<CheckOutVipBuyResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess) {
                        onResponseVipBuy(response.data)
                    } else {
                        // Same fallback as the check request: a failed status query delivers an
                        // empty CheckOutVipBuyResult rather than no callback at all.
                        onResponseVipBuy(CheckOutVipBuyResult())
                    }
                }
            }
        )}


    override fun onResponseCheckVip(result: CheckOutVipResult) {
            p.onResponseCheckVip(result)
    }

    override fun onClickTY() {
        p.onClickTY()
    }

    override fun onResponseVipBuy(result: CheckOutVipBuyResult) {
            p.onResponseVipBuy(result)
    }
}
