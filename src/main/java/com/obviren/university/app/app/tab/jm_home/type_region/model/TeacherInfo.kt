/*
 * Holds a teacher's avatar, intro, name and title parsed by fastjson, with each property bound to
 * the JSON key named in its JSONField annotation.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeacherInfo (
        @JSONField(name = "avatar")
        var avatar: String = "",
        @JSONField(name = "intro")
        var intro: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "title")
        var title: String = ""): BaseModel
