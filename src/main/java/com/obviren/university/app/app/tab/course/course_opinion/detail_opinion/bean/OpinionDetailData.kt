/*
 * Top-level payload of an opinion detail response, holding course info, the like count, paging
 * values and the reply list. fastjson fills the fields marked @JSONField from their snake_case
 * keys.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OpinionDetailData (

        @JSONField(name =  "course_info")
        var courseInfo : OpinionDetailCourseInfoBean = OpinionDetailCourseInfoBean(),
        @JSONField(name =  "like_num")
        var likeNum: Int = 0, // 点赞数
        @JSONField(name =  "max_page")
        var maxPage: Int = 0, // 最大页码数
        @JSONField(name =  "page")
        var page: String = "", // 当前页
        @JSONField(name =  "reply_list")
        var replyList: MutableList<OpinionDetailReplyBean> = ArrayList(), // 评论列表
        @JSONField(name =  "reply_num")
        var replyNum: Int = 0, // 回复数量
        var chapter_id: String = "", // 章节id
        var comment_id: String = "" // 评论id
): BaseModel
