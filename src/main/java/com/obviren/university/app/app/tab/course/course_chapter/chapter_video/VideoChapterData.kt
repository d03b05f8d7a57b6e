/*
 * Holds the details of one video chapter read from JSON by fastjson, with each @JSONField naming
 * the snake_case key that fills a camelCase property. Every property has a default, so a missing
 * key leaves 0, an empty string or null. The nested teacher, video, recommended-course and
 * common-info objects stay null when absent and need a check before use.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.TeacherInfo

data class VideoChapterData(
        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "course_cover")
        var courseCover: String = "",
        @JSONField(name = "course_study_total")
        var courseStudyTotal: Int = 0,
        @JSONField(name = "course_title")
        var courseTitle: String = "",
        @JSONField(name = "course_flag")
        var courseFlag: Int = 0,
        @JSONField(name = "tag_name")
        var tagName: String = "",
        @JSONField(name = "is_buy")
        var isBuy: Int = 0,
        @JSONField(name = "is_try")
        var isTry: Int = 0,
        @JSONField(name = "course_type")
        var courseType: Int = 0,
        @JSONField(name = "is_collection")
        var isCollection: Int = 0,
        @JSONField(name = "is_like")
        var isLike: Int = 0,
        @JSONField(name = "course_subhead")
        var courseSubhead: String = "",
        @JSONField(name = "course_teacher_info")
        var courseTeacherInfo: TeacherInfo? = null,
        @JSONField(name = "video")
        var video: VideoChapterVideo? = null,
        @JSONField(name = "recommend_courses")
        var recommendCourses: RecommendCourses? = null,
        @JSONField(name = "common_info")
        var commonInfo: commonInfoBean? = null,
        var pos: Int = 0
) : BaseModel
