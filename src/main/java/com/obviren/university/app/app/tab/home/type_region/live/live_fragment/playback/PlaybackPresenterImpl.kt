/*
 * Fetches one page of live history with a GET request and passes the result to the attached view.
 * Each callback dismisses the loading dialog first. A failure is delivered as an empty
 * HomeLiveResult, so the view still gets a reply and can show its empty state.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback

import app.api.LiveRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveResult

class PlaybackPresenterImpl(request: RequestManager) : BasePresenter<PlaybackContract.PlaybackView>(), PlaybackContract.PlaybackPresenter {
    var request: RequestManager = request

    override fun loadPage(page: String) {
        val params = LiveRequest().getLiveHistory(page)
        request.send(HttpType.GET, params, HomeLiveResult::class.java,
                object : ResultCallback<HomeLiveResult> {
                    override fun onResult(result: HttpResult<HomeLiveResult>) {
                        LoadingDialogUtil.dismissLoading()
                        if (result.isSuccess) {
                            // When view or the object it holds is null, the result is dropped
                            // without error.
                            view?.get()?.onLiveResult(result.data)
                        } else {
                            view?.get()?.onLiveResult(HomeLiveResult())
                        }
                    }
                })
    }
}
