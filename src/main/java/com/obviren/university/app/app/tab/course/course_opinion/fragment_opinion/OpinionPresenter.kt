/*
 * Sends the three opinion requests through the injected RequestManager and passes each result to
 * the matching View2 callback. The view is read through view?.get(), so if it is gone when a
 * response arrives, the response is dropped. When a request fails, the callback still runs, with a
 * newly constructed empty result object. As long as the view is present, it gets one callback per
 * request whether the request succeeds or fails.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult
import com.obviren.university.app.request.SMResult

class OpinionPresenter(val request: RequestManager) : BasePresenter<OpinionContract.View2>(), OpinionContract.Presenter {
    /**
     * Like is sent as a POST with the chapter and comment ids. Its result goes only to
     * onResponseOpinionLike.
     */
    override fun likeComment(chapter_id: String, comment_id: String) {
        request.send(HttpType.POST, CourseRequest().likeComment(chapter_id, comment_id), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                // data is passed on without a null check on success; failure substitutes an empty
                // SMResult so the view still gets a callback.
                if (response.isSuccess) {
                    view?.get()?.onResponseOpinionLike(response.data)
                } else {
                    view?.get()?.onResponseOpinionLike(SMResult())
                }
            }
        })
    }

    /**
     * Unlike works the same way as like, but it uses the unlike endpoint and reports through
     * onResponseOpinionUNLike.
     */
    override fun unlikeComment(chapter_id: String, comment_id: String) {
        request.send(HttpType.POST, CourseRequest().unlikeComment(chapter_id, comment_id), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseOpinionUNLike(response.data)
                } else {
                    view?.get()?.onResponseOpinionUNLike(SMResult())
                }
            }
        })
    }

    /**
     * The list is fetched with GET. An empty OpinionResult on failure means the view handles
     * transport errors through its normal code check instead of a separate error callback.
     */
    override fun loadOpinions(chapter_id: String, sort: String, page: String) {
        request.send(HttpType.GET, CourseRequest().getCommentList(chapter_id, sort, page), OpinionResult::class.java, object : ResultCallback<OpinionResult> {
            override fun onResult(response: HttpResult<OpinionResult>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseOpinionList(response.data)
                } else {
                    view?.get()?.onResponseOpinionList(OpinionResult())
                }
            }
        })
    }


}
