/*
 * Carries one chapter's data as parsed by fastjson, linking the chapter to its course, teacher and
 * video. Each snake-case JSON key maps to a camelCase property. Scalar fields default to zero or
 * an empty string, so absent keys leave usable values, while teacher info and video default to
 * null and need null checks.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.JM_TeacherInfo

data class VideoChapterData(@JSONField(name = "chapter_id") var chapterId: Int = 0,
                            @JSONField(name = "course_id") var courseId: Int = 0,
                            @JSONField(name = "course_cover") var courseCover: String = "",
                            @JSONField(name = "course_study_total") var courseStudyTotal: Int = 0,
                            @JSONField(name = "course_title") var courseTitle: String = "",
                            @JSONField(name = "course_type") var courseType: Int = 0,
                            @JSONField(name = "is_collection") var isCollection: Int = 0,
                            @JSONField(name = "course_subhead") var courseSubhead: String = "",
                            @JSONField(name = "course_teacher_info") var courseTeacherInfo: JM_TeacherInfo? = null,
                            @JSONField(name = "video") var video: VideoChapterVideo? = null) : BaseModel
