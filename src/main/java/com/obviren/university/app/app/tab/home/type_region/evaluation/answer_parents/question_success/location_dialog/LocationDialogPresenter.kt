/*
 * Fetches province and city lists for the location picker with GET requests through the given
 * RequestManager, and passes each reply to the attached view. Both loads take the same path:
 * RegionRequest builds the request, the body is asked for as AddressProvinceResult, then the
 * view's province or city callback is called. A failed request still reaches the view, with a
 * freshly built AddressProvinceResult.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog

import app.api.RegionRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceResult

class LocationDialogPresenter(request: RequestManager) : BasePresenter<LocationDialogContract.LocationView>(), LocationDialogContract.LocationPresenter{
    var requestManager = request
    override fun loadProvinces() {
        val httpRequest = RegionRequest().getProvinces()
        // The callback is typed Any, so on success the data is cast back to AddressProvinceResult;
        // if view or the object it holds is null, the reply is dropped.
        requestManager.send(HttpType.GET, httpRequest, AddressProvinceResult::class.java, object : ResultCallback<Any> {
            override fun onResult(responseResult: HttpResult<Any>) {
                if (responseResult.isSuccess) {
                    view?.get().run {
                        this?.onResponseAddressProvince(responseResult.data as AddressProvinceResult)
                    }
                } else {
                    view?.get()?.onResponseAddressProvince(AddressProvinceResult())
                }
            }
        })
    }
    override fun loadCities(pid: String) {
        val httpRequest = RegionRequest().getCities(pid)
        requestManager.send(HttpType.GET, httpRequest, AddressProvinceResult::class.java, object : ResultCallback<Any> {
            override fun onResult(responseResult: HttpResult<Any>) {
                if (responseResult.isSuccess) {
                    view?.get().run {
                        this?.onResponseAddressCity(responseResult.data as AddressProvinceResult)
                    }
                } else {
                    // As with provinces, a failure hands over a newly built result instead of
                    // skipping the call.
                    view?.get()?.onResponseAddressCity(AddressProvinceResult())
                }
            }
        })
    }
}
