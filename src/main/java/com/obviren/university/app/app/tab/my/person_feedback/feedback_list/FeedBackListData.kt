/*
 * Fastjson model for one feedback entry: the user's description, image URLs and creation time,
 * plus the reply and its time. Missing keys keep the defaults: empty strings, 0 and an empty list.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FeedBackListData(
    @JSONField(name = "created_at")
    var createdAt: String = "",
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "img_url")
    var imgUrl: MutableList<String> = mutableListOf(),
    @JSONField(name = "reply_content")
    var replyContent: String = "",
    @JSONField(name = "reply_time")
    var replyTime: String = ""
):BaseModel
