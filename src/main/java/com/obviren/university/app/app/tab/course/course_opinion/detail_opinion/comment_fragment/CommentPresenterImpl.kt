/*
 * Fetches one page of replies for a chapter and comment and passes the outcome to the attached
 * view. CourseRequest builds the request, which is sent as a GET through the injected
 * RequestManager and parsed as OpinionDetailResult.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.comment_fragment

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailResult

class CommentPresenterImpl(val request: RequestManager) : BasePresenter<CommentContract.CommentView>(), CommentContract.CommentPresenter {
    override fun loadComments(chapter_id: String, comment_id: String, page: String) {
        val httpRequest = CourseRequest().getReplyList(chapter_id,comment_id,page)
        request.send(HttpType.GET, httpRequest, OpinionDetailResult::class.java,
                object : ResultCallback<Any> {
                    override fun onResult(result: HttpResult<Any>) {
                        if (result.isSuccess) {
                            // viewReference?.get() drops the result if the view is no longer
                            // referenced.
                            viewReference?.get()?.onResponseCommentList(result.data as OpinionDetailResult)
                        } else {
                            // On failure the view is still called, with a newly constructed
                            // result, so it leaves the loading state and applies its own code
                            // check.
                            viewReference?.get()?.onResponseCommentList(OpinionDetailResult())
                        }
                    }
                })
    }
}
