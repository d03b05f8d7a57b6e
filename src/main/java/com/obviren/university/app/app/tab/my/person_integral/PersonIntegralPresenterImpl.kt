/*
 * Loads the points home data with one GET request and forwards the result to the attached view,
 * using a blank DailyResult when the request fails.
 */
package com.obviren.university.app.app.tab.my.person_integral

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_daily.DailyResult

class PersonIntegralPresenterImpl(var request: RequestManager) : BasePresenter<PersonIntegralContract.PersonIntegralContractView>(), PersonIntegralContract.PersonIntegralPresenter {

    override fun loadIntegralHome() {
        // GET on getMyScore, parsed into DailyResult.
        request.send(HttpType.GET, AppApi().getMyScore(), DailyResult::class.java, object : ResultCallback<DailyResult> {
            override fun onResult(response: HttpResult<DailyResult>) {
                // The loading dialog is dismissed before the view is checked, so it closes even
                // when no view is attached.
                LoadingDialogUtil.dismissLoading()
                // If the view reference is gone, the result is dropped without a callback.
                view?.get()?.run {
                    if (response.isSuccess) {
                        // A successful response is expected to carry data; a null body here
                        // throws.
                        onResponseIntegralHome(response.data!!)
                    } else {
                        onResponseIntegralHome(DailyResult())
                    }
                }
            }
        })
    }
}
