/*
 * Fetches one page of income records over GET and passes the parsed result to the attached view,
 * whether or not the request succeeded.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class SettlementRecordingPresenter(var request : RequestManager) : BasePresenter<SettlementRecordingContract.View2>(),SettlementRecordingContract.Presenter{
    override fun loadRecordings(page: String) {
        var url = PartnerRequest().getIncomeRecords(page)
        request.send(HttpType.GET,url,JM_SettlementRecordingResult::class.java,object : ResultCallback<JM_SettlementRecordingResult>{
            override fun onResult(response: HttpResult<JM_SettlementRecordingResult>) {
                // The loading dialog is dismissed before either branch runs, so it also closes on
                // failure.
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    view?.get()?.onResponseRecording(response.data)
                }else{
                    // On failure the view gets a freshly built result instead of an error. Nothing
                    // is delivered if view, or what its get() returns, is null.
                    view?.get()?.onResponseRecording(JM_SettlementRecordingResult())
                }
            }
        })
    }
}
