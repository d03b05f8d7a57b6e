/*
 * Holds one course notification entry, with fastjson mapping each JSON key named in its
 * @JSONField.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Unlike JMNotBean, createdAt here is an integer, and isRead comes from the is_read key. An absent
 * key leaves 0 or an empty string.
 */
data class JMNotCourseBean(
    @JSONField(name = "action")
    var action: Int = 0,
    @JSONField(name = "chapter_id")
    var chapterId: Int = 0,
    @JSONField(name = "content")
    var content: String = "",
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "created_at")
    var createdAt: Int = 0,
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "is_read")
    var isRead: Int = 0,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "type")
    var type: Int = 0,
    @JSONField(name = "user_id")
    var userId: Int = 0
):BaseModel
