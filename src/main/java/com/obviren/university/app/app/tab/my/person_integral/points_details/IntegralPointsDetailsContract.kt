/*
 * Pairs a view that receives an IntegralPointsDetailsResult with a presenter that loads one page
 * of it, so each load started by the presenter is reported back through
 * onResponseIntegralPointsDetails.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class IntegralPointsDetailsContract {
    interface IntegralPointsDetailsView : BaseView {
        fun onResponseIntegralPointsDetails(bean: IntegralPointsDetailsResult)
    }

    interface IntegralPointsDetailsPresenter : Presenter<IntegralPointsDetailsView> {
        fun loadIntegralPointsDetails(page: String)
    }
}
