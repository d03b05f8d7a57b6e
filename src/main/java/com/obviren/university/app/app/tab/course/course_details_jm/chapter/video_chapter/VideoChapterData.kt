/*
 * Holds one video chapter response, mapped from its JSON keys by fastjson annotations, with
 * defaults so that absent keys give zero, empty text or null.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.JM_TeacherInfo

/**
 * The screen compares isChoice and isBuyChoice with 1 and isCollection with 0. pos has no JSON
 * key; the screen sets it from listPos before reposting the data.
 */
data class VideoChapterData(
    @JSONField(name = "chapter_id") var chapterId: Int = 0,//章节id
    @JSONField(name = "course_id") var courseId: Int = 0,//课程id
    @JSONField(name = "course_cover") var courseCover: String = "",//课程图片
    @JSONField(name = "course_study_total") var courseStudyTotal: Int = 0,//总的人数
    @JSONField(name = "course_title") var courseTitle: String = "",//课程标题
    @JSONField(name = "is_choice") var isChoice: Int = 0,//是否精讲班
    @JSONField(name = "is_buy_choice") var isBuyChoice: Int = 0,//是否购买了精讲班
    @JSONField(name = "course_type") var courseType: Int = 0,//课程类型
    @JSONField(name = "is_collection") var isCollection: Int = 0,//是否收藏
    @JSONField(name = "course_subhead") var courseSubhead: String = "",//课程副标题
    @JSONField(name = "course_teacher_info") var courseTeacherInfo: JM_TeacherInfo? = null,
    @JSONField(name = "video") var video: VideoChapterVideo? = null,
    @JSONField(name = "recommend_courses") var recommendCourses: RecommendCourses? = null,
    var pos: Int = 0
) : BaseModel
