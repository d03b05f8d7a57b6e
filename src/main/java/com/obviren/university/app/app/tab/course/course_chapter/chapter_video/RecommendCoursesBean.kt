/*
 * Models one recommended course card parsed from JSON, with cover, title, subhead, study total,
 * type, teacher and tag fields mapped from snake_case keys.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Only pos has no JSONField name; like the other Int fields it starts at 0, and every String field
 * starts empty.
 */
data class RecommendCoursesBean(
        @JSONField(name = "course_cover_url") var courseCoverUrl: String = "",
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "course_study_total") var courseStudyTotal: Int = 0,
        @JSONField(name = "course_subhead") var courseSubhead: String = "",
        @JSONField(name = "course_title") var courseTitle: String = "",
        @JSONField(name = "course_type") var courseType: Int = 0,
        @JSONField(name = "teacher_name") var teacherName: String = "",
        @JSONField(name = "teacher_title") var teacherTitle: String = "",
        @JSONField(name = "tag_name") var tagName: String = "",
        var pos :Int = 0
) : BaseModel
