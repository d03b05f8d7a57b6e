/*
 * Sends three live-related requests for the host player screen through the injected RequestManager
 * and passes each parsed result back to the attached view. Each request method builds its call
 * from a new LiveRequest, picks the HTTP method and result class, and registers a callback. The
 * callback first dismisses the shared loading dialog. It then forwards either the parsed data or a
 * freshly constructed empty result, so the view is called back on failure too and must tell an
 * empty result apart from real data.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import app.api.LiveRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerStatusResult

class TheHostPlayerPresenter(var request: RequestManager): BasePresenter<TheHostPlayerContract.TheHostPlayerView>(), TheHostPlayerContract.TheHostPlayerPresenter {

    /**
     * Builds the request with getLiveReplay, posts it, and reports the outcome through
     * onResponseLiveStart.
     */
    override fun requestLiveStart(live_id:String) {
        val httpRequest = LiveRequest().getLiveReplay(live_id)
        request.send(HttpType.POST,httpRequest, TheHostPlayerResult::class.java,object :ResultCallback<TheHostPlayerResult>{
            override fun onResult(response: HttpResult<TheHostPlayerResult>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    // view?.get() yields null once the view is gone; the result is then
                    // dropped, but the dialog is still dismissed.
                    view?.get()?.onResponseLiveStart(response.data)
                }else{
                    // On failure the view still gets a call, with a default-constructed
                    // TheHostPlayerResult rather than null.
                    view?.get()?.onResponseLiveStart(TheHostPlayerResult())
                }
            }
        })
    }

    /**
     * Posts the getLiveSummary request; both success and failure are reported through
     * onResponseLiveStop.
     */
    override fun requestLiveStatus(live_id: String) {
        val httpRequest = LiveRequest().getLiveSummary(live_id)
        request.send(HttpType.POST,httpRequest,TheHostPlayerEndResult::class.java,object :ResultCallback<TheHostPlayerEndResult>{
            override fun onResult(response: HttpResult<TheHostPlayerEndResult>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    view?.get()?.onResponseLiveStop(response.data)
                }else{
                    view?.get()?.onResponseLiveStop(TheHostPlayerEndResult())
                }
            }

        })
    }

    /**
     * Uses GET with the getLiveComments request and parses into LivePlayerStatusResult; both
     * outcomes go to onResponseLiveStatus.
     */
    override fun requestLiveStop(live_id: String) {
        val httpRequest = LiveRequest().getLiveComments(live_id)
        request.send(HttpType.GET,httpRequest,LivePlayerStatusResult::class.java,object :ResultCallback<LivePlayerStatusResult>{
            override fun onResult(response: HttpResult<LivePlayerStatusResult>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    view?.get()?.onResponseLiveStatus(response.data)
                }else{
                    view?.get()?.onResponseLiveStatus(LivePlayerStatusResult())
                }

            }

        })
    }
}
