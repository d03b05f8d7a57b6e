/*
 * Describes the course chapter that an opinion belongs to. Each @JSONField maps a snake_case JSON
 * key onto a camelCase property for fastjson. The defaults of 0 and "" give a no-argument
 * constructor, and any key missing from the JSON keeps its default.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OpinionDetailCourseInfoBean (
        @JSONField(name = "chapter_id")
        var chapterId: Int = 0, // 章节id
        @JSONField(name = "chapter_sort")
        var chapterSort: Int = 0, // 课程排序
        @JSONField(name = "chapter_title")
        var chapterTitle: String = "", // 章节标题
        @JSONField(name = "course_id")
        var courseId: Int = 0, // 课程id
        @JSONField(name = "master_img_url")
        var masterImgUrl: String = "", // 大师头像url
        @JSONField(name = "teacher_name")
        var teacherName: String = "", // 大师名称
        @JSONField(name = "teacher_title")
        var teacherTitle: String = "", // 大师头衔
        @JSONField(name = "course_type")
        var courseType: Int = 0 // 课程类型
): BaseModel
