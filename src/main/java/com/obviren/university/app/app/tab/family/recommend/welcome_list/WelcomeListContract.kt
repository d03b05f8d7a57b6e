/*
 * Pairs a view that receives a WelcomeListResult with a presenter that starts that request.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import com.obviren.university.app.app.base.BaseView

class WelcomeListContract {
    interface View2 : BaseView {
        /**
         * The presenter calls this on both success and failure.
         */
        fun onResponseWelcomeList(result: WelcomeListResult)
    }

    interface Presenter : com.obviren.university.app.app.base.Presenter<View2> {
        fun requestWelcomeList()
    }
}
