package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeResult

class RecordDetailPresenterImpl(var request: RequestManager) : BasePresenter<RecordDetailContract.RecordDetailView>(),
    RecordDetailContract.RecordDetailPresenter {
    override fun loadRecordDetail(page: String, record_id: String) {
        request.send(HttpType.GET, PartnerRequest().getRecordDetail(page, record_id), JMSettlementIncomeResult::class.java, object : ResultCallback<JMSettlementIncomeResult>{
            override fun onResult(response: HttpResult<JMSettlementIncomeResult>) {
                // Dismissed before branching so the loading dialog closes on success and on
                // failure alike.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // data's type relies on the request above registering JMSettlementIncomeResult as
                    // the result class. If the view has been released, the result is dropped.
                    view?.get()?.onResponseRecordDetail(response.data)
                } else {
                    // On failure the view still gets an empty result
                    view?.get()?.onResponseRecordDetail(JMSettlementIncomeResult())
                }
            }

        })
    }
}
