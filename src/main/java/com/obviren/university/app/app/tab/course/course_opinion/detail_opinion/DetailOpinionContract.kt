/*
 * Declares the opinion detail screen's presenter calls, each paired with one view callback
 * receiving the parsed result. The presenter loads a page of a comment's replies, likes or unlikes
 * a reply, and deletes a reply.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailResult
import com.obviren.university.app.request.SMResult

object DetailOpinionContract {
    interface DetailOpinionView: BaseView {
        /**加载评论列表*/
        fun onResponseCommentList(result: OpinionDetailResult)
        /**点赞*/
        fun onResponseOpinionLike(result: SMResult)
        /**取消点赞*/
        fun onResponseOpinionUNLike(result: SMResult)
        /**删除评论*/
        fun onResponseOpinionDeleteComment(result: SMResult)
    }

    /**
     * All ids and the page number travel as strings and are passed on unchanged.
     */
    interface DetailOpinionPresenter: Presenter<DetailOpinionView> {
        /**加载评论列表*/
        fun loadCommentList(chapter_id:String,comment_id:String,page:String)
        /*点赞*/
        fun likeComment(chapter_id:String,reply_id:String)
        /*取消点赞*/
        fun unlikeComment(chapter_id:String,reply_id:String)
        /**删除评论*/
        fun deleteComment(reply_id:String)
    }
}
