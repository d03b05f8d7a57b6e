/*
 * Defines the contract for the live player screen: the presenter sends detail, status and share
 * requests by live id. The view gets each parsed result through its matching onResponse callback.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter as BasePresenterContract
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import org.json.JSONException

object LivePlayerContract {
    interface View2 : BaseView {
        /**
         * Declared as throwing JSONException, so Java callers of this callback must handle it.
         */
        @Throws(JSONException::class)
        fun onResponseLiveDetail(course: LivePlayerResult)
        fun onResponseLiveStatus(status: LivePlayerStatusResult)
        fun onResponseLiveShare(course: CourseShareResult)
    }

    interface Presenter : BasePresenterContract<View2> {
        /**直播详情*/
        fun requestLiveDetail(live_id: String)
        /**获取直播状态*/
        fun requestLiveStatus(live_id: String)
        fun requestLiveShare(live_id: String)
    }
}
