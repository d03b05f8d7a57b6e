package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 教师 实体类
 */
data class TeacherItem(
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel
