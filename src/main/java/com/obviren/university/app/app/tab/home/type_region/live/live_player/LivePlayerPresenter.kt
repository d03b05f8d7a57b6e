/*
 * Sends the three live requests as GET calls through the injected RequestManager, naming the class
 * the response is parsed into. Each callback closes the loading dialog and then hands the view
 * either the parsed result or a default-constructed one. The view is called once per completed
 * request, whether it succeeded or failed. Delivery is skipped when view or the object it holds is
 * null.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import app.api.LiveRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import org.json.JSONException

class LivePlayerPresenter(var request: RequestManager) : BasePresenter<LivePlayerContract.View2>(),LivePlayerContract.Presenter  {
    override fun requestLiveShare(live_id: String) {
        // This local shadows the request property, which is why the send call uses this.request.
        var request = LiveRequest().getLiveStatus(live_id)
        this.request.send(HttpType.GET,request,CourseShareResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                // Closed before branching, so the dialog goes away on both success and failure.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    // The cast relies on send having parsed the body into the class passed above.
                    view?.get()?.onResponseLiveShare(response.data as CourseShareResult)
                }else{
                    // A failure yields an empty CourseShareResult, so the view must treat its
                    // default values as "no result".
                    view?.get()?.onResponseLiveShare(CourseShareResult())
                }
            }
        })
    }

    override fun requestLiveDetail(live_id: String) {
        var request = LiveRequest().getLiveInfo(live_id)
        this.request.send(HttpType.GET,request,LivePlayerResult::class.java,object : ResultCallback<Any> {
            // Mirrors the JSONException declared on onResponseLiveDetail in the view.
            @Throws(JSONException::class)
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseLiveDetail(response.data as LivePlayerResult)
                }else{
                    view?.get()?.onResponseLiveDetail(LivePlayerResult())
                }
            }
        })
    }

    override fun requestLiveStatus(live_id: String) {
        var request = LiveRequest().getLiveComments(live_id)
        this.request.send(HttpType.GET,request,LivePlayerStatusResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseLiveStatus(response.data as LivePlayerStatusResult)
                }else{
                    // The default result has code 0 and null data, so the view must check data
                    // before reading status.
                    view?.get()?.onResponseLiveStatus(LivePlayerStatusResult())
                }
            }
        })
    }
}
