package com.obviren.university.app.app.tab.my.person_opinion

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Description:我的评论所有数据
 */
data class MyOpinionBean(

        @JSONField(name = "comment_id")
        var commentId: Int = 0,
        @JSONField(name = "content")
        var content: String = "",
        @JSONField(name = "course_info")
        var courseInfo: MyOpinionCourseInfoBean = MyOpinionCourseInfoBean(),
        @JSONField(name = "created_at")
        var createdAt: Int = 0,
        @JSONField(name = "is_like")
        var isLike: Int = 0,
        @JSONField(name = "is_top")
        var isTop: Int = 0,
        @JSONField(name = "status")
        var status: Int = 0,
        @JSONField(name = "total_like")
        var totalLike: Int = 0,
        @JSONField(name = "total_reply")
        var totalReply: Int = 0
): BaseModel
