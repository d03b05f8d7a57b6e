/*
 * Sends two requests through the shared RequestManager and passes each parsed response to the
 * attached view, if it is still present. Each callback first dismisses the loading dialog. It then
 * delivers either the parsed body or a default-built result, so the view gets exactly one callback
 * per request, whether the request succeeds or fails.
 */
package com.obviren.university.app.app.tab.my.person_daily

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult

class DailySignPresenterImpl(var request: RequestManager): BasePresenter<DailySignContract.DailySignView>(),DailySignContract.DailySignPresenter{
    override fun requestSignHome() {
        val httpRequest = AppApi().getSignState()
        request.send(HttpType.GET,httpRequest, DailyResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // The cast relies on send having parsed into DailyResult, the class passed
                    // above; if the view is gone the result is dropped.
                    view?.get()?.onResponseSiginHome(response.data as DailyResult)
                } else {
                    // On failure an empty DailyResult is delivered, so the view must read failure
                    // from its default values.
                    view?.get()?.onResponseSiginHome(DailyResult())
                }
            }
        })
    }

    override fun onRequestSiginNotice(pageIndex: Int) {
        // The page number is sent as a string to getCoursesByType by POST, and the reply is parsed
        // into SMResult; with the contract default the string is "1".
        val httpRequest = AppApi().getCoursesByType(pageIndex.toString())
        request.send(HttpType.POST,httpRequest, SMResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseSiginNotice(response.data as SMResult)
                } else {
                    view?.get()?.onResponseSiginNotice(SMResult())
                }
            }
        })
    }
}
