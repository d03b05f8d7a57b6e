/*
 * Sends the favourites-list and batch-delete requests through the injected RequestManager and
 * passes the results to the attached view. Both callbacks dismiss the loading dialog first. On
 * failure they hand the view an empty result object, so the view still gets a callback.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentFind

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindResult
import com.obviren.university.app.request.SMResult
import app.api.AppApi
import app.api.PartnerRequest

class CollectFindPresenter(request: RequestManager) : BasePresenter<CollectFindContract.View>(), CollectFindContract.Presenter {

    var request: RequestManager = request

    /**
     * The second argument is forwarded to getDistDetail as type; the fragment always passes "2".
     */
    override fun loadFindList(page: String, type: String) {
        val r = AppApi().getDistDetail(page,type)
        request.send(HttpType.GET, r, PersonCollectFindResult::class.java, object : ResultCallback<PersonCollectFindResult> {
            override fun onResult(response: HttpResult<PersonCollectFindResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    // view is nullable and its get() may return null, and in either case the
                    // result is dropped.
                    view?.get()?.showFindResult(response.data)
                } else {
                    view?.get()?.showFindResult(PersonCollectFindResult())
                }
            }
        })
    }

    /**
     * faxian_ids is the comma-separated id string built by the fragment, sent as a POST.
     */
    override fun deleteFavorites(faxian_ids: String) {
        val r = PartnerRequest().getDiscoveryBatch(faxian_ids)
        request.send(HttpType.POST, r, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onSmResult(response.data)
                } else {
                    view?.get()?.onSmResult(SMResult())
                }
            }

        })
    }

}
