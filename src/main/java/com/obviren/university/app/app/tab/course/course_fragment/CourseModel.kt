/*
 * Fetches the course tag page over HTTP and passes the result to the CourseView given at
 * construction. A failed request still produces a callback, with an empty CourseResult.
 */
package com.obviren.university.app.app.tab.course.course_fragment

import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseResult

class CourseModel(var request: RequestManager, var p: CourseView) : CourseView {
    override fun onCourseResult(result: CourseResult) {
        p.onCourseResult(result)
    }

    override fun onRequestCourse(times: Int) {
        var url = ContentRequest().getTagPage(times.toString(), "")
        request.send(HttpType.GET, url, CourseResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                // The loading dialog is dismissed before either branch runs, so it closes on
                // success and on failure.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // The cast matches the class passed to send.
                    onCourseResult(response.data as CourseResult)
                } else {
                    onCourseResult(CourseResult())
                }
            }
        })
    }
}
