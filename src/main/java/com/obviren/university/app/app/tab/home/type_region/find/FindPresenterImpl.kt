/*
 * Fetches find-tab data over HTTP with the injected RequestManager. Each method builds a GET URL
 * from the tag and asks send to parse the body into the given result class. Both callbacks dismiss
 * the shared loading dialog before doing anything else.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import app.api.ContentRequest
import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.find.FindContract.FindPresenter
import com.obviren.university.app.app.tab.home.type_region.find.FindContract.FindView
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerListResult

class FindPresenterImpl(var request: RequestManager) : BasePresenter<FindView>(), FindPresenter {
    override fun loadFindList(tag: String) {
        val url = PartnerRequest().getDiscoveryList(tag)
        request.send(HttpType.GET, url, FindListResult::class.java, object : ResultCallback<Any> {
            override fun onResult(result: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                // On failure the view still gets a callback, with an empty FindListResult, so it
                // always hears back. The call is skipped when view or its referent is null.
                if (result.isSuccess) {
                    // The cast holds because send was given FindListResult as the class to parse
                    // into.
                    view?.get()?.onResponseFindList(result.data as FindListResult)
                } else {
                    view?.get()?.onResponseFindList(FindListResult())
                }
            }
        })
    }

    override fun loadLecturerList(tag: String) {
        val url = ContentRequest().getTeacherList(tag)
        request.send(HttpType.GET, url, HomeLecturerListResult::class.java, object : ResultCallback<Any> {
            override fun onResult(result: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
            }
        })
    }
}
