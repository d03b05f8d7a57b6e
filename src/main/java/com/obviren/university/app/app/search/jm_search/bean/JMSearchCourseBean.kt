package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 文件描述:(搜索接口)搜索结果
 */
data class JMSearchCourseBean(
    /**
     * 总课时数
     */
    @JSONField(name = "chapter_total")
    var chapterTotal: Int = 0,
    /**
     * 课程编号
     */
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    /**
     * 封面
     */
    @JSONField(name = "cover_url")
    var coverUrl: String = "",
    /**
     * 是否购买
     */
    @JSONField(name = "is_buy")
    var isBuy: Int = 0,
    /**
     * 是否有免费体验
     */
    @JSONField(name = "is_buy_choice")
    var isBuyChoice: Int = 0,
    /**
     * 是否有精选课时
     */
    @JSONField(name = "is_choice")
    var isChoice: Int = 0,
    /**
     * 课程标记
     */
    @JSONField(name = "course_flag")
    var courseFlag: Int = 0,
    /**
     * 副标题
     */
    @JSONField(name = "subhead")
    var subhead: String = "",
    /**
     * 老师名称
     */
    @JSONField(name = "teacher_name")
    var teacherName: String = "",
    /**
     * 老师头衔
     */
    @JSONField(name = "teacher_title")
    var teacherTitle: String = "",
    /**
     * 课程标题
     */
    @JSONField(name = "title")
    var title: String = "",
    /**
     * 标签
     */
    @JSONField(name = "tag_name")
    var tagName: String = ""
) : BaseModel
