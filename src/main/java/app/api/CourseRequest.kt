/*
 * Builds HttpRequest objects for the course, comment, order and search endpoints. Each method
 * writes its arguments as string entries into the headers map inherited from RequestHeaders. It
 * then resolves a path from ApiEndpoints.shared through buildRequest and passes the resulting URL,
 * that same map and getHeadParams() to the HttpRequest constructor. The map is instance state that
 * all the methods share, and nothing here removes entries. A key written by one call therefore
 * stays in the map for later calls on the same instance, unless a later call writes that key
 * again.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders

/**
 * Declares no fields of its own; all state lives in the headers map inherited from RequestHeaders.
 */
class CourseRequest: RequestHeaders() {

    /**
     * Writes five keys and targets commentReplyAddPath. Compare addReply below, which sends only
     * comment_id and content, and to commentEditPath.
     */
    fun replyComment(chapter_id: String, course_id: String, comment_id: String, reply_uid: String, content: String): HttpRequest {
        this.headers["chapter_id"] = chapter_id
        this.headers["course_id"] = course_id
        this.headers["comment_id"] = comment_id
        this.headers["reply_uid"] = reply_uid
        this.headers["content"] = content
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentReplyAddPath),headers,getHeadParams())
    }

    /**
     * content is forwarded unchanged; nothing here checks it for empty or overlong text before the
     * request to commentAddPath is built.
     */
    fun addComment(chapter_id: String, course_id: String, content: String): HttpRequest {
        this.headers["chapter_id"] = chapter_id
        this.headers["course_id"] = course_id
        this.headers["content"] = content
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentAddPath),headers,getHeadParams())
    }

    /**
     * page arrives as a String, so callers convert numbers themselves, for example page 3 is
     * passed as "3". The request goes to userBuyListPath.
     */
    fun getHistoryList(page:String):HttpRequest{
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.userBuyListPath),headers,getHeadParams())
    }

    /**
     * Uses the same page key as getHistoryList but targets choiceCourseListPath. On a shared
     * instance this call overwrites whatever page value an earlier call left behind.
     */
    fun getCollectList(page:String):HttpRequest{
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.choiceCourseListPath),headers,getHeadParams())
    }

    fun getLiveInfo(course_id:String,live_id:String):HttpRequest{
        this.headers["course_id"]=course_id
        this.headers["live_id"]=live_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.cashierCoursePath),headers,getHeadParams())
    }

    /**
     * The couponItemId argument is stored under the key coupon_item_id, while the other three
     * arguments use their own names as keys.
     */
    fun payOrder(order_id: String, channel: String,couponItemId:String, is_use_integral: String): HttpRequest {
        this.headers["order_id"] = order_id
        this.headers["channel"] = channel
        this.headers["coupon_item_id"] = couponItemId
        this.headers["is_use_integral"] = is_use_integral
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.makeCourseOrderPath),headers,getHeadParams())
    }

    /**
     * from and did are forwarded exactly as given along with chapter_id and page; the request goes
     * to chapterIntroPath.
     */
    fun getChapterVideo(chapter_id: String, from: String, did: String, page: String): HttpRequest {
        this.headers["chapter_id"] = chapter_id
        this.headers["from"] = from
        this.headers["did"] = did
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.chapterIntroPath), headers,getHeadParams())
    }

    fun getOrderDetail(order_id: String): HttpRequest {
        this.headers["order_id"] = order_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.buyCoursePath),headers,getHeadParams())
    }

    /**
     * The parameter order is page first, then coupon_id, even though coupon_id is written to the
     * map first. Callers must follow the signature order.
     */
    fun getCouponOrders(page:String, coupon_id: String): HttpRequest {
        this.headers["coupon_id"] = coupon_id
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.payCourseListPath),headers,getHeadParams())
    }

    /**
     * chapter_sort is sent together with course_id and page to courseDetailPath.
     */
    fun getChapterPage(course_id: String, page: String, chapter_sort: String): HttpRequest {
        this.headers["course_id"] = course_id
        this.headers["page"] = page
        this.headers["chapter_sort"] = chapter_sort
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.courseDetailPath),headers,getHeadParams())
    }

    /**
     * Sends the same three keys as getReplyList but to commentLikeListPath. The parameter order
     * also differs: this method takes comment_id before chapter_id, and getReplyList takes
     * chapter_id first. Swapping the arguments puts each id under the other's key.
     */
    fun getCommentReplies(comment_id: String,chapter_id: String, page: String): HttpRequest {
        this.headers["comment_id"] = comment_id
        this.headers["chapter_id"] = chapter_id
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentLikeListPath),headers,getHeadParams())
    }

    /**
     * Only reply_id is written. Any chapter_id or comment_id left in the map by earlier calls on
     * this instance is still sent.
     */
    fun deleteReply(reply_id:String):HttpRequest{
        this.headers["reply_id"] = reply_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentReplyDeletePath),headers,getHeadParams())
    }

    fun deleteComment(comment_id:String):HttpRequest{
        this.headers["comment_id"] = comment_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentDeletePath),headers,getHeadParams())
    }

    /**
     * Same keys as getCommentReplies, in chapter_id, comment_id, page order, aimed at
     * commentReplyListPath.
     */
    fun getReplyList(chapter_id: String, comment_id: String, page: String): HttpRequest {
        this.headers["chapter_id"] = chapter_id
        this.headers["comment_id"] = comment_id
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentReplyListPath),headers,getHeadParams())
    }

    /**
     * Writes the same two keys as unlikeComment; the only difference between the two methods is
     * the endpoint path.
     */
    fun likeComment(chapter_id: String, comment_id: String): HttpRequest {
        this.headers["chapter_id"] = chapter_id
        this.headers["comment_id"] = comment_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentLikePath),headers,getHeadParams())
    }

    /**
     * sort is forwarded as an opaque string alongside chapter_id and page to commentListPath.
     */
    fun getCommentList(chapter_id: String, sort: String, page: String):HttpRequest {
        this.headers["sort"] = sort
        this.headers["chapter_id"] = chapter_id
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentListPath),headers,getHeadParams())
    }

    /**
     * Despite the method name, the request targets userCommentListPath with only a page key.
     */
    fun getNoticeList(page: String):HttpRequest {
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.userCommentListPath),headers,getHeadParams())
    }

    /**
     * Sends comment_id and content to commentEditPath.
     */
    fun addReply(comment_id: String, content: String): HttpRequest {
        this.headers["comment_id"] = comment_id
        this.headers["content"] = content
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentEditPath),headers,getHeadParams())
    }

    fun unlikeComment(chapter_id: String, comment_id: String): HttpRequest {
        this.headers["chapter_id"] = chapter_id
        this.headers["comment_id"] = comment_id
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.commentUnlikePath),headers,getHeadParams())
    }

    /**
     * Writes no page key, unlike the paged searches below. A page value set by an earlier call on
     * the same instance is therefore still sent to searchListPath.
     */
    fun searchWord(word: String): HttpRequest {
        this.headers["word"] = word
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.searchListPath),headers,getHeadParams())
    }

    /**
     * Each search variant below writes word and page and differs only in path. This one uses
     * searchListNewPath, searchLive uses searchChapterListPath, searchArticle uses
     * searchCourseListPath and searchUser uses searchFxListPath.
     */
    fun searchCourse(word: String, page: String):HttpRequest {
        this.headers["word"] = word
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.searchListNewPath),headers,getHeadParams())
    }

    fun searchLive(word: String, page: String): HttpRequest {
        this.headers["word"] = word
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.searchChapterListPath), headers,getHeadParams())
    }

    fun searchArticle(word: String, page: String):HttpRequest {
        this.headers["word"] = word
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.searchCourseListPath), headers,getHeadParams())
    }

    fun searchUser(word: String, page: String): HttpRequest {
        this.headers["word"] = word
        this.headers["page"] = page
        return HttpRequest(ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.searchFxListPath),headers,getHeadParams())
    }

}
