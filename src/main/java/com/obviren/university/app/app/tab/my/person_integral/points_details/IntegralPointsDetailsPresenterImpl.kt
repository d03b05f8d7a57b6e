/*
 * Sends a GET request for one page of points history, with the URL built by AppApi().getHistory,
 * and passes the parsed IntegralPointsDetailsResult to the attached view. The view is read through
 * view?.get(), so the result is dropped when either of them is null.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import app.api.AppApi

class IntegralPointsDetailsPresenterImpl(var request: RequestManager) : BasePresenter<IntegralPointsDetailsContract.IntegralPointsDetailsView>(), IntegralPointsDetailsContract.IntegralPointsDetailsPresenter {

    override fun loadIntegralPointsDetails( page: String) {
        request.send(HttpType.GET, AppApi().getHistory(page), IntegralPointsDetailsResult::class.java, object : ResultCallback<IntegralPointsDetailsResult> {
            override fun onResult(response: HttpResult<IntegralPointsDetailsResult>) {
                // The loading dialog is dismissed on every response, success or failure, before
                // the view is called.
                LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess()) {
                        view?.get()?.onResponseIntegralPointsDetails(response.data)
                    }else{
                        // On failure the view still gets a call, with a default result (code 0,
                        // null data, empty message), so it receives exactly one callback per
                        // response.
                        view?.get()?.onResponseIntegralPointsDetails(IntegralPointsDetailsResult())
                    }
            }
        })

    }


}
