/*
 * Pairs the host page's presenter and view: the presenter starts the host index request and live
 * reservations, and the view receives each reply, including empty ones on failure.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter as IPresenter
import com.obviren.university.app.request.SMResult

object PersonTheHostContract {
    interface Presenter : IPresenter<View2> {
        fun requestHostIndex()
        fun reserveLive(liveId : String,type :String)
    }

    interface View2 : BaseView {
        fun onResponseHostIndex(hostIndex: PersonTheHostResult)
        fun onResponseLiveReservation(result: SMResult)
    }
}
