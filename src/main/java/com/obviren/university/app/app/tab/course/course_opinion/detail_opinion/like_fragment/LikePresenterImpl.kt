/*
 * Fetches one page of likes for the like-list view. It builds the request from the comment id,
 * chapter id and page, sends it as a GET parsed into OpinionDetailLikeResult, and forwards the
 * outcome to the view.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.like_fragment

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeResult

class LikePresenterImpl(val request: RequestManager) : BasePresenter<LikeContract.LikeView>(), LikeContract.LikePresenter {

    override fun requestLikes(commentId:String,chapterId:String,page:String) {
        val requestData = CourseRequest().getCommentReplies(commentId,chapterId,page)
        request.send(
            HttpType.GET,
            requestData,
            OpinionDetailLikeResult::class.java,
            object : ResultCallback<Any> {
                // On failure the view still gets a default-constructed result, so showLikeResult
                // runs either way. If the view reference yields null, the result is dropped.
                override fun onResult(httpResult: HttpResult<Any>) {
                    if (httpResult.isSuccess) {
                        // The cast relies on the class passed to send being
                        // OpinionDetailLikeResult.
                        view?.get()?.showLikeResult(httpResult.data as OpinionDetailLikeResult)
                    } else {
                        view?.get()?.showLikeResult(OpinionDetailLikeResult())
                    }
                }
            })
    }
}
