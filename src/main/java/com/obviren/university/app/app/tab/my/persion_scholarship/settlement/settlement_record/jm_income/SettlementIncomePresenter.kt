/*
 * Loads one page of settlement income with a GET request and hands the outcome to the attached
 * view.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

import app.api.PartnerRequest

class SettlementIncomePresenter(var request: RequestManager): BasePresenter<SettlementIncomeContract.SettlementRecordCallback>(),SettlementIncomeContract.SettlementRecordPresenter{
    override fun loadSettlementIncomeList(page: String, status: String) {
        request.send(HttpType.GET, PartnerRequest().getOrdersByStatus(page, status), JMSettlementIncomeResult::class.java, object : ResultCallback<JMSettlementIncomeResult> {
            override fun onResult(response: HttpResult<JMSettlementIncomeResult>) {
                // Dismissed before dispatch, so the loading dialog shown on a filter change closes
                // on success and failure alike.
                LoadingDialogUtil.dismissLoading()
                when (response.isSuccess()) {
                    true -> {
                        view?.get()?.onResponseSettlementIncomeList(response.data)
                    }
                    false -> {
                        // On failure the view still gets one callback, with a newly built result
                        // in place of the response data. If no view is attached, nothing is
                        // delivered.
                        view?.get()?.onResponseSettlementIncomeList(JMSettlementIncomeResult())
                    }
                }
            }
        })
    }
}
