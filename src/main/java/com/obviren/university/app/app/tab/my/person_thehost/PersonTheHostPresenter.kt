/*
 * Sends the host page's two requests through the injected RequestManager and reports each outcome
 * to the attached view. Both callbacks dismiss the loading dialog first. On success they pass the
 * parsed body; on failure they pass a freshly built empty result, so the view is called either way
 * and must handle default fields. Nothing is delivered when the view reference is null or returns
 * null.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import app.api.LiveRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult

class PersonTheHostPresenter(var request: RequestManager) :
    BasePresenter<PersonTheHostContract.View2>(), PersonTheHostContract.Presenter {
    override fun requestHostIndex() {
        // The host index is fetched with a GET built by LiveRequest.getLiveBanner, and the body is
        // parsed as PersonTheHostResult.
        val hostForm = LiveRequest().getLiveBanner()
        request.send(HttpType.GET, hostForm, PersonTheHostResult::class.java,
            object : ResultCallback<PersonTheHostResult> {
                override fun onResult(result: HttpResult<PersonTheHostResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (result.isSuccess) {
                        this@PersonTheHostPresenter.view?.get()?.onResponseHostIndex(result.data)
                    } else {
                        // On failure the view gets PersonTheHostResult() with code 0, null data
                        // and an empty message.
                        this@PersonTheHostPresenter.view?.get()?.onResponseHostIndex(PersonTheHostResult())
                    }
                }
            })
    }

    override fun reserveLive(liveId: String, type: String) {
        // A reservation is sent as a POST carrying liveId and type, and the reply is parsed as
        // SMResult.
        val hostForm = LiveRequest().getLiveRecord(liveId,type)
        request.send(HttpType.POST, hostForm, SMResult::class.java,
            object : ResultCallback<SMResult> {
                override fun onResult(result: HttpResult<SMResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (result.isSuccess) {
                        this@PersonTheHostPresenter.view?.get()?.onResponseLiveReservation(result.data)
                    } else {
                        this@PersonTheHostPresenter.view?.get()?.onResponseLiveReservation(SMResult())
                    }
                }
            })
    }
}
