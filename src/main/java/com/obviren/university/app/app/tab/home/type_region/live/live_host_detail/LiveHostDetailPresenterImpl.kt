/*
 * Fetches a host's detail with a GET through the injected RequestManager and parses the body into
 * LiveHostDetailResult. The callback then closes the loading dialog and hands a result to the
 * attached view; on failure that result has data set to null.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import app.api.LiveRequest

class LiveHostDetailPresenterImpl(var request: RequestManager) : BasePresenter<LiveHostDetailContract.LiveHostDetailView>(), LiveHostDetailContract.LiveHostDetailPresenter {
    override fun loadMasterDetail(master_id: String, page: String) {
        // Request construction is delegated to LiveRequest, with both arguments passed unchanged.
        val r = LiveRequest().getMasterLives(master_id, page)
        request.send(HttpType.GET, r, LiveHostDetailResult::class.java, object : ResultCallback<LiveHostDetailResult> {
            override fun onResult(response: HttpResult<LiveHostDetailResult>) {
                // Dismissed before branching, so the dialog closes on success and on failure
                // alike.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // The safe calls skip delivery when view is null or get() returns null.
                    view?.get()?.onResponseMasterDetail(response.data)
                } else {
                    // on failure the view still gets an empty result
                    view?.get()?.onResponseMasterDetail(LiveHostDetailResult())
                }
            }
        })
    }
}
