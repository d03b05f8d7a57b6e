/*
 * Sends the four opinion actions as POST requests through the injected RequestManager and hands
 * each reply to the matching OpinionView callback. Each method builds its body with a fresh
 * CourseRequest and asks for an SMResult. On success it casts response.data to SMResult; on
 * failure it passes an empty SMResult() instead. Either way the view is called back and must judge
 * the outcome from the result itself. The view is reached through view?.get(), so a reply that
 * arrives when either is null is dropped without effect.
 */
package com.obviren.university.app.app.tab.course.course_opinion.read_opinion

import app.api.CourseRequest
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.request.SMResult

class OpinionPresenterImpl(val request: RequestManager) :
    BasePresenter<OpinionContract.OpinionView>(), OpinionContract.OpinionPresenter {
    override fun deleteOpinion(comment_id: String) {
        // The non-null cast on success relies on send having parsed the body into
        // SMResult::class.java as requested; a null or differently typed data would throw inside
        // the callback.
        request.send(HttpType.POST, CourseRequest().deleteComment(comment_id), SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: com.zd.university.library.http.HttpResult<Any>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseDeleteOpinion(response.data as SMResult)
                } else {
                    view?.get()?.onResponseDeleteOpinion(SMResult())
                }
            }
        })
    }

    /**
     * The edit goes out through CourseRequest().addReply with the comment id and new content, and
     * its answer is reported through onResponseOpinionEdit.
     */
    override fun editOpinion(comment_id: String, content: String) {
        request.send(HttpType.POST, CourseRequest().addReply(comment_id, content), SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: com.zd.university.library.http.HttpResult<Any>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseOpinionEdit(response.data as SMResult)
                } else {
                    view?.get()?.onResponseOpinionEdit(SMResult())
                }
            }
        })
    }

    /**
     * A new top-level opinion needs only the chapter, the course and the text; no comment id is
     * involved.
     */
    override fun sendOpinion(chapter_id: String, course_id: String, content: String) {
        request.send(HttpType.POST, CourseRequest().addComment(chapter_id, course_id, content), SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: com.zd.university.library.http.HttpResult<Any>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseSendOpinion(response.data as SMResult)
                } else {
                    view?.get()?.onResponseSendOpinion(SMResult())
                }
            }
        })
    }

    override fun sendComment(
        chapter_id: String, course_id: String,
        comment_id: String, reply_uid: String,
        content: String
    ) {
        // The argument order must match replyComment: chapter, course, comment, reply
        // user, content.
        request.send(HttpType.POST, CourseRequest().replyComment(chapter_id, course_id, comment_id, reply_uid, content), SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: com.zd.university.library.http.HttpResult<Any>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseSendComment(response.data as SMResult)
                } else {
                    view?.get()?.onResponseSendComment(SMResult())
                }
            }
        })
    }
}
