/*
 * Fetches one page of exchange records with a GET request and hands the parsed result to the
 * attached view.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import app.api.AppApi
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.http.HttpResult
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter

class ExchRecordPresenter(var request: RequestManager) : BasePresenter<ExchRecordContract.ExchRecordView>(), ExchRecordContract.ExchRecordPresenterApi {
    override fun loadPage(page:String) {
        // The page number arrives as a string, built by the activity from its page counter.
        val httpRequest = AppApi().getBuyRecords(page)
        request.send(HttpType.GET,httpRequest, IntegralERecordResult::class.java,object : ResultCallback<IntegralERecordResult>{
            override fun onResult(response: HttpResult<IntegralERecordResult>) {
                // The loading dialog is dismissed for both outcomes before the view is called.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // When no view is attached, get() yields null and the result is dropped.
                    viewReference?.get()?.onResponseIntegralExchRecord(response.data)
                } else {
                    // A failure still reaches the view, as an empty result with code 0, so the
                    // activity shows its empty state.
                    viewReference?.get()?.onResponseIntegralExchRecord(IntegralERecordResult())
                }
            }
        })
    }
}
