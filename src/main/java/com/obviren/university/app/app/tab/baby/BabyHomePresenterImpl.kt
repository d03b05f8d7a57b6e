/*
 * Loads the baby home data with one GET to the groups URL and hands the parsed BabyHomeResult to
 * the attached view.
 */
package com.obviren.university.app.app.tab.baby

import app.api.GroupRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class BabyHomePresenterImpl(var request: RequestManager)
    : BasePresenter<BabyContract.BabyHomeView>(), BabyContract.BabyHomePresenter {
    override fun loadBabyHome() {
        val baseUrl = GroupRequest().getGroups()
        request.send(
            HttpType.GET, baseUrl,
            BabyHomeResult::class.java,
            object : ResultCallback<BabyHomeResult> {
                override fun onResult(response: HttpResult<BabyHomeResult>) {
                    // The loading dialog is dismissed before the success check, so it closes on a
                    // failed response as well.
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess) {
                        view?.get()?.showBabyHome(response.data)
                    } else {
                        // On failure the view still gets a default-built result, so showBabyHome
                        // runs for every response; if no view is attached, the safe calls drop the
                        // result.
                        view?.get()?.showBabyHome(BabyHomeResult())
                    }
                }
            }
        )
    }
}
