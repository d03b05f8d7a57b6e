/*
 * Sends a GET request for one page of courses for a coupon and reports back to the view. Success
 * casts the response data to BoutiqueCourseResult; failure passes a newly constructed
 * BoutiqueCourseResult, so the view is called back either way.
 */
package com.obviren.university.app.app.tab.home.type_region.course_buy

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class CourseBuyPresenterImpl(var request : RequestManager) : BasePresenter<CourseBuyContract.CourseBuyView>(), CourseBuyContract.CourseBuyPresenter {

    override fun loadCourseBuyList(page: String, coupon_id: String) {
        val httpRequest = CourseRequest().getCouponOrders(page,coupon_id)
        request.send(HttpType.GET, httpRequest, BoutiqueCourseResult::class.java, object: ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                if (response.isSuccess) {
                    // If no view is attached, view?.get() yields null and the result is dropped.
                    view?.get()?.onResponseCourseBuyList(response.data as BoutiqueCourseResult)
                } else {
                    view?.get()?.onResponseCourseBuyList(BoutiqueCourseResult())
                }
            }
        })
    }
}
