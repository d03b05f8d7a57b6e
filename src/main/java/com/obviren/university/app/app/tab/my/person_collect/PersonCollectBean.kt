/*
 * Maps one collected chapter entry, pairing chapter and course ids and titles with the course
 * type, cover URL and tag name.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * isSelect and isBJ have no JSONField name and default to false; they hold per-row selection and
 * edit-mode state.
 */
data class PersonCollectBean(
    @JSONField(
        name = "chapter_id"
    ) var chapterId: Int = 0, @JSONField(
        name = "course_id"
    ) var courseId: Int = 0, @JSONField(
        name = "chapter_title"
    ) var chapterTitle: String = "", @JSONField(
        name = "course_title"
    ) var courseTitle: String = "", @JSONField(
        name = "course_type"
    ) var courseType: Int = 0, @JSONField(
        name = "cover_url"
    ) var coverUrl: String = "", @JSONField(
        name = "tag_name"
    ) var tagName: String = "", var isSelect: Boolean = false, var isBJ: Boolean = false
) : BaseModel
