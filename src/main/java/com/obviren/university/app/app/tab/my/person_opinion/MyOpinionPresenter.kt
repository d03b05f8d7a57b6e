/*
 * Sends the opinion screen's network requests through the injected RequestManager and hands each
 * answer to the view. Every method follows one pattern: build the request with a new CourseRequest
 * and send it with the result class. In the callback, it passes result.data on success, or a newly
 * built empty result on failure, to the matching view method. When view or its get() yields null,
 * the answer is dropped without error.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult

class MyOpinionPresenter(val request: RequestManager) : BasePresenter<MyOpinionContract.MyOpinionContractView>(), MyOpinionContract.MyOpinionContractPresenter{

    /**
     * Sends a POST built by deleteComment(comment_id) and reports the outcome through
     * onResponseDeleteOpinion.
     */
    override fun refreshOpinion(comment_id: String) {
        request.send(HttpType.POST, CourseRequest().deleteComment(comment_id),
                SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                if (result.isSuccess) {
                    view?.get()?.onResponseDeleteOpinion(result.data)
                } else {
                    view?.get()?.onResponseDeleteOpinion(SMResult())
                }
            }
        })
    }
    /**
     * page is forwarded as text to getNoticeList and sent as a GET; a failed call still reaches
     * onResponseMyOpinion with an empty MyOpinionResult.
     */
    override fun loadMyOpinions(page: String) {
        request.send(HttpType.GET, CourseRequest().getNoticeList(page),
                MyOpinionResult::class.java, object : ResultCallback<MyOpinionResult> {
            override fun onResult(result: HttpResult<MyOpinionResult>) {
                if (result.isSuccess) {
                    view?.get()?.onResponseMyOpinion(result.data)
                } else {
                    view?.get()?.onResponseMyOpinion(MyOpinionResult())
                }
            }
        })
    }
    /**
     * Like and cancel share one shape: both POST with chapter_id first and comment_id second, and
     * they differ only in the request builder and the view callback.
     */
    override fun likeOpinion(chapter_id:String,comment_id:String) {
        var s = CourseRequest().likeComment(chapter_id, comment_id)
        request.send(HttpType.POST, s, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                if (result.isSuccess) {
                    view?.get()?.onResponseOpinionLike(result.data)
                } else {
                    view?.get()?.onResponseOpinionLike(SMResult())
                }
            }
        })
    }
    override fun cancelOpinionLike(chapter_id:String,comment_id:String) {
        var s = CourseRequest().unlikeComment(chapter_id, comment_id)
        request.send(HttpType.POST, s, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                if (result.isSuccess) {
                    view?.get()?.onResponseOpinionUNLike(result.data)
                } else {
                    view?.get()?.onResponseOpinionUNLike(SMResult())
                }
            }
        })
    }
}
