/*
 * Sends two requests through the injected RequestManager and passes each reply to the view held by
 * BasePresenter. Each callback first dismisses the loading dialog, then checks isSuccess. On
 * failure it passes a default-constructed result instead of data, so the view gets exactly one
 * callback per reply either way.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import app.api.AppApi
import app.api.PartnerRequest

class ScholarshipPresenterImpl(var request: RequestManager) : BasePresenter<ScholarshipContract.ScholarshipView>(), ScholarshipContract.ScholarshipPresenter {
    override fun onRequestActivation(code: String) {
        // The request is built by AppApi.verifyCode and sent as POST.
        val httpRequest = AppApi().verifyCode(code)
        request.send(HttpType.POST, httpRequest, CheckOutVipCodeResult::class.java, object : ResultCallback<CheckOutVipCodeResult> {
            override fun onResult(response: HttpResult<CheckOutVipCodeResult>) {
                // Called before the success check so the dialog also closes when the request
                // fails.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // data has this type only because send was given this class. If view or get()
                    // is null, the result is dropped.
                    view?.get()?.onResponseActivation(response.data)
                } else {
                    // A failed request hands the view an empty CheckOutVipCodeResult rather than
                    // an error, so the view must tell failure apart by the fields it holds.
                    view?.get()?.onResponseActivation(CheckOutVipCodeResult())
                }
            }
        })
    }

    override fun onRequestDistributorInfo() {
        // Follows the same flow as activation, but it is a GET and takes no argument.
        val httpRequest = PartnerRequest().getWithdrawInfo()
        request.send(HttpType.GET, httpRequest, PartnerTeamResult::class.java, object : ResultCallback<PartnerTeamResult> {
            override fun onResult(response: HttpResult<PartnerTeamResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // data's type must match the class passed to send above.
                    view?.get()?.onResponseDistributorInfo(response.data)
                } else {
                    view?.get()?.onResponseDistributorInfo(PartnerTeamResult())
                }
            }
        })
    }

}
