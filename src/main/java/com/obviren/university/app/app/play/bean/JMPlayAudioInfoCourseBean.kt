/*
 * Carries course summary fields parsed from snake_case JSON keys. The subhead key maps to subHead,
 * and missing keys fall back to empty strings or zero.
 */
package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMPlayAudioInfoCourseBean constructor(

    @JSONField(name = "cover_url")
    var coverUrl: String = "",

    @JSONField(name = "subhead")
    var subHead: String = "",

    @JSONField(name = "study_total")
    var studyTotal: Int = 0,

    @JSONField(name = "chapter_num")
    var chapterNum: Int = 0,

    @JSONField(name = "title")
    var title: String = ""

) : BaseModel
