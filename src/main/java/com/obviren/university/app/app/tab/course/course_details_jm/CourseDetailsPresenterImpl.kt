/*
 * Sends course-detail requests through the injected RequestManager and hands each decoded result
 * back to the attached view. Every public method builds a request and sends it with a callback.
 * That callback calls the one view method that matches the request, and on failure it passes a
 * default-constructed result instead of response.data. Adding or removing a collection and
 * reporting a behavior also dismiss the shared loading dialog when the response arrives. Callbacks
 * skip the view when it is no longer available.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import app.api.AppApi
import app.api.BehaviorRequest
import app.api.CourseRequest
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

class CourseDetailsPresenterImpl(val request: RequestManager) : BasePresenter<CourseDetailsContract.CourseDetailsView>(),
        CourseDetailsContract.CourseDetailsPresenter {
    /**
     * The course id is turned into a string for the request. The view gets the parsed details, or
     * an empty CourseDetailsResult on failure.
     */
    override fun loadCourseDetails(course_id: Int) {
        val httpRequest = CourseRequest().getChapterPage(course_id.toString(), "1", "1")
        request.send(
                HttpType.GET,
                httpRequest,
                CourseDetailsResult::class.java,
                object : ResultCallback<CourseDetailsResult> {
                    override fun onResult(response: HttpResult<CourseDetailsResult>) {
                        if (response.isSuccess) {
                            view?.get()?.onResponseCourseDetails(response.data)
                        } else {
                            view?.get()?.onResponseCourseDetails(CourseDetailsResult())
                        }
                    }
                }
        )
    }

    override fun loadShareInfo(course_id: Int) {
        // This local name hides the request field, so the send below must go through this.request.
        val request = AppApi().getCourseSubscribe(course_id.toString())
        this.request.send(
                HttpType.GET,
                request,
                CourseShareResult::class.java,
                object : ResultCallback<CourseShareResult> {
                    override fun onResult(response: HttpResult<CourseShareResult>) {
                        if (response.isSuccess) {
                            view?.get()?.onResponseShare(response.data)
                        } else {
                            view?.get()?.onResponseShare(CourseShareResult())
                        }
                    }
                }
        )
    }

    /**
     * Sends a POST built by getCourseDetail with the id as given. The loading dialog is dismissed
     * before the view is told the result.
     */
    override fun addCollection(course_id: String) {
        val httpRequest = AppApi().getCourseDetail(course_id)
        request.send(
                HttpType.POST,
                httpRequest,
                SMResult::class.java,
                object : ResultCallback<SMResult> {
                    override fun onResult(response: HttpResult<SMResult>) {
                        LoadingDialogUtil.dismissLoading()
                        if (response.isSuccess) {
                            view?.get()?.onResponseAddCollection(response.data)
                        } else {
                            view?.get()?.onResponseAddCollection(SMResult())
                        }
                    }
                }
        )
    }

    /**
     * Reports a tracking event, and the response is never passed to any view method.
     */
    override fun onPointCourse(topicParams: topicParams) {
        request.send(
                HttpType.POST,
                BehaviorRequest().reportBehavior(topicParams),
                SMResult::class.java,
                PointCourseCallback()
        )
    }

    /**
     * course_ids is passed through unchanged. As in addCollection, the loading dialog is dismissed
     * on every response, success or failure.
     */
    override fun onRequestDeleteCollection(course_ids: String) {
        val httpRequest = AppApi().deleteCollect(course_ids)
        request.send(
                HttpType.POST,
                httpRequest,
                SMResult::class.java,
                object : ResultCallback<SMResult> {
                    override fun onResult(response: HttpResult<SMResult>) {
                        LoadingDialogUtil.dismissLoading()
                        if (response.isSuccess) {
                            view?.get()?.onResponseDeleteCollection(response.data)
                        } else {
                            view?.get()?.onResponseDeleteCollection(SMResult())
                        }
                    }
                }
        )
    }

    // 行为埋点统计
    class PointCourseCallback : ResultCallback<SMResult> {
        /**
         * Nested rather than inner, so it holds no presenter reference and cannot reach the view.
         * It only closes the loading dialog.
         */
        override fun onResult(response: HttpResult<SMResult>) {
            LoadingDialogUtil.dismissLoading()
        }
    }
}
