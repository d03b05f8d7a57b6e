/*
 * Runs the partner screen's two network calls and hands each result to the wrapped view. The
 * presenter implements PartnerView itself: each request method sends through RequestManager, and
 * the callback passes the result to the presenter's own response method, which forwards it to
 * view. In both the success and failure branches, the loading dialog is dismissed first and the
 * view then receives an object.
 */
package com.obviren.university.app.app.tab.my.person_partner

import app.api.AppApi
import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult

class PartnerPresenter(var request: RequestManager, var view: PartnerView) : PartnerView {


    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        view.onResponseDistributorInfo(result)
    }

    override fun onRequestDistributorInfo() {
        val requestInfo = PartnerRequest().getWithdrawInfo()
        request.send(HttpType.GET, requestInfo, PartnerTeamResult::class.java, object : ResultCallback<PartnerTeamResult> {
            override fun onResult(t: HttpResult<PartnerTeamResult>) {
                LoadingDialogUtil.dismissLoading()
                if (t.isSuccess) {
                    // On success, data must be non-null.
                    onResponseDistributorInfo(t.data)
                } else {
                    // A failed call still calls back, passing a default-constructed
                    // PartnerTeamResult in place of data.
                    onResponseDistributorInfo(PartnerTeamResult())
                }

            }
        })
    }

    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        view.onResponseActivation(result)
    }

    override fun onRequestActivation(code: String) {
        // The code is passed unchanged to verifyCode and sent as a POST. On failure the view gets
        // a default-constructed CheckOutVipCodeResult.
        val requestVIPCard = AppApi().verifyCode(code)
        request.send(HttpType.POST, requestVIPCard, CheckOutVipCodeResult::class.java, object : ResultCallback<CheckOutVipCodeResult> {
            override fun onResult(result: HttpResult<CheckOutVipCodeResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    onResponseActivation(result.data)
                } else {
                    onResponseActivation(CheckOutVipCodeResult())
                }
            }
        })
    }
}
