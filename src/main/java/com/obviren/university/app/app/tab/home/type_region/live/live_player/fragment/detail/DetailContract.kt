/*
 * Pairs a presenter that starts live reservation and share requests with a view that receives
 * their results, with each side typed to the other through Presenter<DetailView>.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult

/**
 * Each presenter request answers through one view callback: requestLiveReservation through
 * onResponseLiveReservation, requestLiveShare through onResponseLiveShare.
 */
object DetailContract {
    interface DetailPresenter : Presenter<DetailView> {
        /**
         * type is forwarded unchanged to the reservation request builder, and no check is made on
         * it here.
         */
        fun requestLiveReservation(live_id: String, type: String)
        fun requestLiveShare(live_id: String)
    }

    interface DetailView : BaseView {
        fun onResponseLiveReservation(result: SMResult)
        fun onResponseLiveShare(result: CourseShareResult)
    }
}
