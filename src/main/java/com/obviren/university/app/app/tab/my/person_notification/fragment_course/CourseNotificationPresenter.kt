/*
 * Sends notification requests for the course list screen and hands the results to the attached
 * view. loadCourses fetches one page and, on a non-success response, passes an empty result
 * instead of the data; markRead posts a read mark and ignores its reply.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_course

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_notification.JMNotCourseResult
import com.obviren.university.app.request.SMResult

class CourseNotificationPresenter(var request: RequestManager) : BasePresenter<NotCourseContract.View2>(), NotCourseContract.Presenter {
    /**
     * The response goes to EmptyCallback, so the caller updates its own read flags without waiting
     * for the server.
     */
    override fun markRead(messageId: String, type: String) {
        request.send(HttpType.POST, AppApi().markMessageRead(messageId, type), SMResult::class.java, EmptyCallback())
    }

    override fun loadCourses(type: String, page: String) {
        request.send(HttpType.GET, AppApi().getMessages(type, page), JMNotCourseResult::class.java, object : ResultCallback<JMNotCourseResult> {
            override fun onResult(response: HttpResult<JMNotCourseResult>) {
                // The loading dialog is dismissed before either branch runs, and if the view
                // reference is gone the result is dropped.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.showCourseResult(response.getData())
                } else {
                    view?.get()?.showCourseResult(JMNotCourseResult())
                }
            }
        })
    }

    class EmptyCallback : ResultCallback<SMResult> {
        override fun onResult(response: HttpResult<SMResult>) {
        }

    }
}
