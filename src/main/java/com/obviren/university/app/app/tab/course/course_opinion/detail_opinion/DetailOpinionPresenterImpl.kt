/*
 * Builds each request with CourseRequest and sends it through the injected RequestManager: GET for
 * the reply list, POST for like, unlike and delete. Each callback forwards to the matching view
 * method on both outcomes. On failure it substitutes a newly constructed empty result, so the view
 * must tell failure apart by the result's contents. The view is reached through viewReference, and
 * a result is dropped when that reference or its target is null.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailResult
import com.obviren.university.app.request.SMResult

class DetailOpinionPresenterImpl(val request: RequestManager)
    : BasePresenter<DetailOpinionContract.DetailOpinionView>(),DetailOpinionContract.DetailOpinionPresenter {
    /**加载评论列表*/
    override fun loadCommentList(chapter_id: String,comment_id: String,page: String) {
        // page is forwarded as given, e.g. "1" for the first page.
        val req = CourseRequest().getReplyList(chapter_id,comment_id,page)
        request.send(HttpType.GET,req,OpinionDetailResult::class.java, object : ResultCallback<OpinionDetailResult> {
            override fun onResult(response: HttpResult<OpinionDetailResult>) {
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseCommentList(response.data)
                } else {
                    // Failure still reaches the view, with an empty OpinionDetailResult instead of
                    // server data.
                    viewReference?.get()?.onResponseCommentList(OpinionDetailResult())
                }
            }
        })
    }
    /*点赞*/
    override fun likeComment(chapter_id: String,comment_id: String) {
        // The second parameter is forwarded as the id of the item being liked.
        val req = CourseRequest().likeComment(chapter_id,comment_id)
        request.send(HttpType.POST,req,SMResult::class.java,object :ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseOpinionLike(response.data)
                } else {

                    // Failure is reported through the same callback as success, carrying an empty
                    // SMResult.
                    viewReference?.get()?.onResponseOpinionLike(SMResult())
                }
            }
        })
    }
    /*取消点赞*/
    override fun unlikeComment(chapter_id: String,comment_id: String) {
        // Mirrors likeComment with the unlike endpoint and callback.
        val req = CourseRequest().unlikeComment(chapter_id,comment_id)
        request.send(HttpType.POST,req,SMResult::class.java,object :ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseOpinionUNLike(response.data)
                } else {
                    viewReference?.get()?.onResponseOpinionUNLike(SMResult())
                }
            }
        })
    }

    /**
     * Needs only the reply id, without a chapter id.
     */
    override fun deleteComment(reply_id: String) {
        val req = CourseRequest().deleteReply(reply_id)
        request.send(HttpType.POST,req,SMResult::class.java,object :ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseOpinionDeleteComment(response.data)
                } else {
                    viewReference?.get()?.onResponseOpinionDeleteComment(SMResult())
                }
            }
        })
    }
}
