/*
 * Fetches a course's chapter page and gives the view one CourseDetailsResult per response: the
 * server data on success, or an empty result on failure.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.every_download

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsResult

class EveryDownloadPresenter(var request: RequestManager) : BasePresenter<CourseDetailsContract.CourseDetailsView>(), CourseDetailsContract.CourseDetailsPresenter {

    /**
     * All three integers are sent as strings; the contract names the third one pageSize, while
     * this method names it request_type.
     */
    override fun loadCourseDetails(course_id: Int, course_type: Int, request_type: Int) {
        //创建请求参数
        val requestValues = CourseRequest().getChapterPage(course_id.toString(), course_type.toString(), request_type.toString())
        //发起网络请求
        request.send(HttpType.GET, requestValues, CourseDetailsResult::class.java, object : ResultCallback<CourseDetailsResult> {
            override fun onResult(response: HttpResult<CourseDetailsResult>) {
                if (response.isSuccess()) {
                    view?.get()?.onResponseCourseDetails(response.getData())
                } else {
                    // A failed request still calls the view, passing an empty result, so the view
                    // sees failure only as missing data. Nothing is delivered when view or its
                    // get() is null.
                    view?.get()?.onResponseCourseDetails(CourseDetailsResult())
                }
            }
        })
    }
}
