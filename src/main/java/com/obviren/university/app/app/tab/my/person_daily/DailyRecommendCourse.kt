package com.obviren.university.app.app.tab.my.person_daily

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Class: [DailyRecommendCourse]
 * Description: 每日签到-推荐课程
 */
data class DailyRecommendCourse(
        @JSONField(name = "course_chapter_total") var courseChapterTotal: Int = 0,//总章节数量
        @JSONField(name = "course_cover_url") var courseCoverUrl: String = "",//封面图
        @JSONField(name = "course_id") var courseId: Int = 0,//课程id
        @JSONField(name = "course_study_total") var courseStudyTotal: Int = 0,//学习人数
        @JSONField(name = "course_subhead") var courseSubhead: String = "",//课程副标题
        @JSONField(name = "course_title") var courseTitle: String = "",//课程标题
        @JSONField(name = "course_type") var courseType: Int = 0,//课程类型 1 音频课  2 视频课
        @JSONField(name = "teacher_name") var teacherName: String = "",//老师名称
        @JSONField(name = "teacher_title") var teacherTitle: String = "",//老师头衔
        @JSONField(name = "tag_name") var tagName: String = "",//标签: (家庭教育......)
        var pos: Int = 0//第几行
) : BaseModel
