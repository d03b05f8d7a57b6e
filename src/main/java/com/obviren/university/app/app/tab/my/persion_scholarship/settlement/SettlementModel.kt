/*
 * Fetches withdrawal info with a GET request and hands the parsed result to the view it was built
 * with. It implements SettlementView itself, so its own response method just forwards to p.
 * Because failures are forwarded too, the view gets exactly one response call per request.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult

class SettlementModel(var request: RequestManager,var p:SettlementView):SettlementView{

    override fun onRequestDistributorInfo() {
        val r = PartnerRequest().getWithdrawInfo()
        request.send(HttpType.GET, r, PartnerTeamResult::class.java, object : ResultCallback<PartnerTeamResult> {
            override fun onResult(result: HttpResult<PartnerTeamResult>) {
                // The loading dialog is dismissed before checking the outcome, so it closes on
                // both success and failure.
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess()) {
                    // A successful result is assumed to carry data.
                    onResponseDistributorInfo(result.data!!)
                } else {
                    // On failure a default-constructed result is passed, so the view handles it
                    // through its own checks on code and data.
                    onResponseDistributorInfo(PartnerTeamResult())
                }
            }
        })
    }

    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        p.onResponseDistributorInfo(result)
    }

}
