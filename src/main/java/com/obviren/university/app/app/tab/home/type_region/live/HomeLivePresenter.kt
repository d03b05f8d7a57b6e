/*
 * Sends the live reservation and live list requests through the injected RequestManager and passes
 * each result to the view. Both callbacks first dismiss the loading dialog. On success the view
 * gets response.data. On failure it gets a freshly constructed empty result, so the view handles
 * both outcomes in one method. If view or its get() is null when the response arrives, that result
 * is dropped.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import app.api.LiveRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult

class HomeLivePresenter(requestManager: RequestManager) :
    BasePresenter<HomeLiveContract.HomeLiveView>(),
    HomeLiveContract.HomeLivePresenter {
    var requestManager: RequestManager = requestManager
    override fun reserveLive(live_id: String, type: String) {
        // A POST built from the live id and type, whose SMResult goes to
        // onResponseLiveReservation.
        val a = LiveRequest().getLiveRecord(live_id, type)
        requestManager.send(
            HttpType.POST,
            a,
            SMResult::class.java,
            object : ResultCallback<SMResult> {
                override fun onResult(response: HttpResult<SMResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess()) {
                        // If view or get() returns null, the result is dropped.
                        view?.get()?.onResponseLiveReservation(response.data)
                    } else {
                        view?.get()?.onResponseLiveReservation(SMResult())
                    }
                }
            })
    }
    override fun requestHomeLive(page: String) {
        // A GET for one page of the live list, parsed as HomeLiveResult and passed to
        // onResponseHomeLive.
        val a = LiveRequest().getLiveList(page)
        requestManager.send(
            HttpType.GET,
            a,
            HomeLiveResult::class.java,
            object : ResultCallback<HomeLiveResult> {
                override fun onResult(response: HttpResult<HomeLiveResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess()) {
                        view?.get()?.onResponseHomeLive(response.data)
                    } else {
                        view?.get()?.onResponseHomeLive(HomeLiveResult())
                    }
                }
            })
    }
}
