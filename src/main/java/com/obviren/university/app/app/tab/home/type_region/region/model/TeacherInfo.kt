/*
 * Holds teacher details, each field bound by fastjson to the JSON key of the same name.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * A key absent from the JSON leaves its field as an empty string.
 */
data class TeacherInfo(
        // 头像
        @JSONField(name = "avatar")
        var avatar: String = "",
        // 简介
        @JSONField(name = "intro")
        var intro: String = "",
        // 姓名
        @JSONField(name = "name")
        var name: String = "",
        // 头衔
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel
