/*
 * Fetches one VIP page with a GET request through the injected RequestManager and forwards the
 * result to the attached view. The loading dialog is dismissed on every result. A failed response
 * still reaches onResponseVIP as a freshly constructed HomeVIPResult, so the view's code and data
 * checks decide what is shown. If no view is attached, or the reference has been cleared, the
 * result is dropped.
 */
package com.obviren.university.app.app.tab.home.type_region.child.region_vip

import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPResult

class RegionVipPresenter(var request: RequestManager) : BasePresenter<RegionVipContract.VipView>(), RegionVipContract.VipPresenter {

    override fun loadVipPage(page: String) {
        val httpRequest = ContentRequest().getHistory(page)
        request.send(HttpType.GET, httpRequest, HomeVIPResult::class.java, object : ResultCallback<HomeVIPResult> {

            override fun onResult(response: HttpResult<HomeVIPResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseVIP(response.data)
                } else {
                    view?.get()?.onResponseVIP(HomeVIPResult())
                }
            }

        })
    }

}
