/*
 * Defines the two roles of the province and city picker: the presenter loads provinces, or the
 * cities of one province id, and each reply goes back to the view through its matching callback.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceResult

class LocationDialogContract {

    interface LocationView: BaseView {
        fun onResponseAddressProvince(result: AddressProvinceResult)
        fun onResponseAddressCity(result: AddressProvinceResult)
    }

    interface LocationPresenter: Presenter<LocationView> {
        fun loadProvinces()
        fun loadCities(pid: String)
    }
}
