package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 热点解读list 回复内容
 */
data class OpinionDetailReplyBean(
        @JSONField(name = "content")
        var content:String = "",
        @JSONField(name = "created_at")
        var createdAt:Int = 0,
        @JSONField(name = "head_thumb")
        var headThumb:String = "",
        @JSONField(name = "is_owner")
        var isOwner:Int = 0,
        @JSONField(name = "name")
        var name:String = "",
        @JSONField(name = "reply_id")
        var replyId:Int = 0,
        @JSONField(name = "reply_name")
        var replyName:String = "",
        @JSONField(name = "status")
        var status:Int = 0,
        @JSONField(name = "uid")
        var uid:Int = 0
):BaseModel {
}
