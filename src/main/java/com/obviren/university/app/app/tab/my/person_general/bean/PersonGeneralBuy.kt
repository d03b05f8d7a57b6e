/*
 * Describes one course entry that fastjson fills by mapping snake_case JSON keys onto camelCase
 * fields, and adds a selection flag.
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonGeneralBuy(
    //章节总数
    @JSONField(name = "chapter_total")
    var chapterTotal: Int = 0,
    @JSONField(name = "id")
    var id: Int = 0,
    //课程id
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    //课程封面
    @JSONField(name = "master_img_url")
    var masterImgUrl: String = "",
    //课程简要介绍
    @JSONField(name = "subhead")
    var subhead: String = "",
    //老师介绍
    @JSONField(name = "teacher_info")
    var teacherInfo: TeacherInfo?=null,
    //课程名称
    @JSONField(name = "title")
    var title: String = "",
    //标签名称
    @JSONField(name = "tag_name")
    var tagName: String = "",
    //课程是否被选择
    var isSelect:Boolean = false
): BaseModel
