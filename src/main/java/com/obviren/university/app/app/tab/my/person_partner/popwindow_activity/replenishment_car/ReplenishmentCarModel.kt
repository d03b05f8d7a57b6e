/*
 * Sends the replenishment form as a POST built by PartnerRequest through RequestManager, dismisses
 * the loading dialog when the callback runs, and hands the result to the view p. It also
 * implements ReplenishmentCarView, so forwarding goes through its own onResponseReplenishCar.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.request.SMResult

class ReplenishmentCarModel(var request: RequestManager, var p: ReplenishmentCarView) : ReplenishmentCarView {
    override fun onBackFinish() {
        super.onBackFinish()
    }
    override fun onRequestReplenishCar(param: ReplenishmentCarParams) {
        val r = PartnerRequest().submitReplenishment(param)
        request.send(HttpType.POST,r,SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                // Failure still produces exactly one callback, carrying a freshly constructed
                // SMResult, so the view always hears back once per request.
                when{
                    response.isSuccess -> onResponseReplenishCar(response.data as SMResult)
                    else -> onResponseReplenishCar(SMResult())
                }
            }
        })
    }

    override fun onResponseReplenishCar(smResult: SMResult) {
        p.onResponseReplenishCar(smResult)
    }

    override fun onSelectIime() {
        super.onSelectIime()
    }

    override fun onSubmitCar() {
        super.onSubmitCar()
    }
}
