/*
 * Sends a GET request built from the given URL and hands the parsed FindResult to the attached
 * view. The loading dialog is closed on every response.
 */
package com.obviren.university.app.app.web

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.find.FindResult

class ShareFindPresenterImpl(var request: RequestManager): BasePresenter<ShareFindContract.ShareFindView>(),ShareFindContract.ShareFindPresenter {
    override fun requestShareFind(url: String) {
        request.send(HttpType.GET, PartnerRequest().getShareLink(url), FindResult::class.java, object: ResultCallback<FindResult> {
            override fun onResult(response: HttpResult<FindResult>) {
                // This runs before the success check, so the spinner closes on both success and
                // failure.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // If no view is attached anymore, get() yields null and the result is dropped.
                    view?.get()?.onResponseShareFind(response.data)
                } else {
                    // On failure the view still gets a callback, with an empty FindResult.
                    view?.get()?.onResponseShareFind(FindResult())
                }
            }
        })
    }
}
