/*
 * Fetches one page of a course's chapter list over HTTP and hands the result to the attached view.
 * The id, page and limit are turned into strings for CourseRequest, and a GET is sent through the
 * injected RequestManager. On failure, an empty CourseDetailsResult is delivered instead of
 * nothing, so the view hears back on both outcomes while it is still attached.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsResult

class CourseDetailsPresenterImpl(var request: RequestManager) : BasePresenter<CourseDetailsTableContract.CourseDetailsView>(), CourseDetailsTableContract.CourseDetailsPresenter {
    override fun loadCourseDetails(id: Int, page: Int, limit: Int) {
        val httpRequest = CourseRequest().getChapterPage(id.toString(), page.toString(), limit.toString())
        request.send(HttpType.GET, httpRequest, CourseDetailsResult::class.java, object : ResultCallback<CourseDetailsResult> {
            override fun onResult(response: HttpResult<CourseDetailsResult>) {
                if (response.isSuccess()) {
                    // If view or its referent is null, the response is dropped and no callback
                    // reaches the screen.
                    view?.get()?.onResponseCourseDetails(response.data)
                } else {
                    // A default-constructed result stands in for errors, so the view must treat
                    // empty data as the failure case.
                    view?.get()?.onResponseCourseDetails(CourseDetailsResult())
                }
            }
        })
    }

}
