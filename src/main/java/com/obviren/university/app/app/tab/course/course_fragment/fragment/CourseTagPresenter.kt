/*
 * Sends a GET for one page of a tag's courses through RequestManager and hands the answer back to
 * the view. It always dismisses the loading dialog first. A failed response is replaced by an
 * empty CourseResult, so the view still gets a callback.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment

import app.api.ContentRequest

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseResult

class CourseTagPresenter(var httpRequest: RequestManager, var view: BaseView):BaseView {
    override fun onCourseResult(result: CourseResult) {
        view.onCourseResult(result)
    }
    override fun requestCourses(page: String, tag_id: String) {
        val request = ContentRequest().getTagPage(page, tag_id)
        httpRequest.send(HttpType.GET, request, CourseResult::class.java, object:ResultCallback<CourseResult>{
            override fun onResult(response: HttpResult<CourseResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onCourseResult(response.data)
                } else {
                    // An empty CourseResult fails the fragment's success check, so it steps the
                    // page back or shows the empty view.
                    onCourseResult(CourseResult())

                }
            }
        })
    }
}
