/*
 * Sends live requests through the shared RequestManager and hands each parsed result to the
 * attached view. Both methods follow one pattern: build the request with LiveRequest, send it with
 * the expected result class, dismiss the loading dialog in the callback, and then pass either the
 * parsed data or an empty default object to the view.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview

import app.api.LiveRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveResult
import com.obviren.university.app.request.SMResult

class LivePreviewPresenter(var request: RequestManager) : BasePresenter<LivePreviewContract.LivePreviewView>(),
    LivePreviewContract.LivePreviewPresenterApi {
    override fun updateReservation(live_id: String, type: String) {
        val httpRequest = LiveRequest().getLiveRecord(live_id, type)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                // On failure the view still receives a callback, with a newly constructed
                // SMResult, so it has to tell failure apart by that object's contents.
                if (response.isSuccess) {
                    view?.get()?.onResponseLiveReservation(response.data as SMResult)
                } else {
                    view?.get()?.onResponseLiveReservation(SMResult())
                }

            }
        })
    }

    override fun loadLiveList(page: String) {
        val httpRequest = LiveRequest().getLiveList(page)
        // The page number is sent as a string, and the response is parsed as HomeLiveResult.
        request.send(HttpType.GET, httpRequest, HomeLiveResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseHomeLive(response.data as HomeLiveResult)
                } else {
                    view?.get()?.onResponseHomeLive(HomeLiveResult())
                }

            }
        })
    }
}
