package com.obviren.university.app.app.tab.my.person_opinion

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Description:课程评论课程信息model
 */
data class MyOpinionCourseInfoBean(

        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,
        @JSONField(name = "chapter_sort")
        var chapterSort: Int = 0,
        @JSONField(name = "chapter_title")
        var chapterTitle: String = "",
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "course_type")
        var courseType: Int = 0,
        @JSONField(name = "master_img_url")
        var masterImgUrl: String = "",
        @JSONField(name = "teacher_name")
        var teacherName: String = "",
        @JSONField(name = "teacher_title")
        var teacherTitle: String = ""
): BaseModel
