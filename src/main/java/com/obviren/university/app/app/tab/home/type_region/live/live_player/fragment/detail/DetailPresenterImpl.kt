/*
 * Sends live requests through the injected RequestManager and hands each reply to the attached
 * view. Both methods build request data with LiveRequest, send it, dismiss the loading dialog when
 * the callback fires, and then call the view. The view gets either the parsed result or, on
 * failure, a newly built empty result. The view is reached through viewReference, so a reply that
 * arrives after the view is gone calls nothing.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import app.api.LiveRequest

class DetailPresenterImpl(var request: RequestManager) : BasePresenter<DetailContract.DetailView>(), DetailContract.DetailPresenter {
    override fun requestLiveShare(live_id: String) {
        val httpRequestData = LiveRequest().getLiveStatus(live_id)
        request.send(HttpType.GET, httpRequestData,CourseShareResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // The cast relies on send having parsed the body into the class passed as its
                    // third argument.
                    viewReference?.get()?.onResponseLiveShare(response.data as CourseShareResult)
                } else {
                    // A failure still calls the view, with a default CourseShareResult, so the
                    // view must treat an empty result as a failed request.
                    viewReference?.get()?.onResponseLiveShare(CourseShareResult())
                }
            }
        })
    }

    override fun requestLiveReservation(live_id: String, type: String) {
        val httpRequestData = LiveRequest().getLiveRecord(live_id, type)
        request.send(HttpType.POST, httpRequestData,SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseLiveReservation(response.data as SMResult)
                } else {
                    viewReference?.get()?.onResponseLiveReservation(SMResult())
                }
            }
        })
    }
}
