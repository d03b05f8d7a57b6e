/*
 * Fetches one page of withdrawable records with an HTTP GET through the shared RequestManager. The
 * parsed JMSettlementIncomeResult goes to the view held by the base presenter's view reference,
 * and nothing is delivered once that reference is cleared.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeResult

class WithdrawOrderPresenterImpl(request: RequestManager) :
        BasePresenter<WithdrawOrderContract.WithdrawOrderView>(),
        WithdrawOrderContract.WithdrawOrderPresenter {

    var request = request

    // 按页加载可提现的订单数据
    override fun loadPage(page: String) {
        request.send(HttpType.GET, PartnerRequest().getWithdrawRecords(page), JMSettlementIncomeResult::class.java, object : ResultCallback<JMSettlementIncomeResult> {
            override fun onResult(result: HttpResult<JMSettlementIncomeResult>) {
                // Closes the loading dialog before branching, so it closes on success and on
                // failure alike.
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    viewReference?.get()?.onResponseWithdrawOrder(result.data)
                } else {
                    // On failure the view still gets a callback, with a default-built result
                    // instead of server data.
                    viewReference?.get()?.onResponseWithdrawOrder(JMSettlementIncomeResult())
                }
            }
        })
    }
}
