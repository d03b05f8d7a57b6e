/*
 * Declares the screen contract: the presenter exposes one load call, and the view receives its
 * DailyResult through onResponseIntegralHome.
 */
package com.obviren.university.app.app.tab.my.person_integral

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_daily.DailyResult

class PersonIntegralContract {
    interface PersonIntegralContractView : BaseView {
        fun onResponseIntegralHome(it: DailyResult)
    }

    interface PersonIntegralPresenter : Presenter<PersonIntegralContractView> {
        fun loadIntegralHome()
    }
}
