/*
 * Holds one notification record that fastjson fills by matching each @JSONField name to its JSON
 * key.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotBean(
    @JSONField(name = "chapter_id")
    var chapterId: Int = 0,
    @JSONField(name = "content")
    var content: String = "",
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "live_id")
    var liveId: Int = 0,
    @JSONField(name = "live_status")
    var liveStatus: Int = 0,
    @JSONField(name = "link")
    var link: String = "",
    @JSONField(name = "created_at")
    var createdAt: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "type")
    var type: Int = 0,
    var isRead: Int = 0// 是否看过  -- 内部添加
) : BaseModel
