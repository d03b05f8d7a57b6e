/*
 * Defines the view and presenter interfaces for the home live section: the presenter takes load
 * and reserve requests, and the view receives HomeLiveResult and SMResult responses.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.request.SMResult

object HomeLiveContract{
    interface HomeLiveView: BaseView {
        fun onResponseHomeLive(result: HomeLiveResult)
        fun onResponseLiveReservation(result: SMResult)
    }

    interface HomeLivePresenter: Presenter<HomeLiveView> {
        fun requestHomeLive(type:String)

        fun reserveLive(id:String,reserve:String)
    }
}
