/*
 * Fetches a chapter's opinion list with an HTTP GET through the injected RequestManager and
 * reports it to the attached view. Both branches of the callback call onResponseOpinionList on the
 * view, so a failure still produces a response.
 */
package com.obviren.university.app.app.tab.course.course_opinion

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult

class CourseOpinionPresenter(val request:RequestManager):BasePresenter<CourseOpinionContract.View2>(),CourseOpinionContract.Presenter{

    override fun loadOpinionList(chapter_id: String, sort: String, page: String) {
        val mRequest = CourseRequest().getCommentList(chapter_id, sort, page)
        request.send(
            HttpType.GET, mRequest, OpinionResult::class.java, object : ResultCallback<Any> {
                override fun onResult(response: HttpResult<Any>) {
                    if (response.isSuccess) {
                        val result = response.data as OpinionResult
                        view?.get()?.onResponseOpinionList(result)
                    } else {
                        view?.get()?.onResponseOpinionList(OpinionResult())
                    }
                }

            }
        )
    }

}
