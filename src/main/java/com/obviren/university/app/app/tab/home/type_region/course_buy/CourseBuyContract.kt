/*
 * Pairs the presenter, which fetches one page of coupon courses by page number and coupon id, with
 * the view that receives the result.
 */
package com.obviren.university.app.app.tab.home.type_region.course_buy

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class CourseBuyContract {
    interface CourseBuyPresenter : Presenter<CourseBuyView> {
        fun loadCourseBuyList(page:String, coupon_id:String)
    }

    interface CourseBuyView : BaseView {
        fun onResponseCourseBuyList(result: BoutiqueCourseResult)
    }
}
