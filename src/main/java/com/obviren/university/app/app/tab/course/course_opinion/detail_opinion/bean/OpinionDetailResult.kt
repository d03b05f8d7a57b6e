package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 热点解读 resutl 文件
 * 热点解读详情第一页 bean
 */
data class OpinionDetailResult(
        @JSONField(name = "code")
        var code:Int = 0,
        @JSONField(name = "data")
        var data:OpinionDetailData = OpinionDetailData(),
        @JSONField(name = "message")
        var message:String = ""
):BaseModel {

}
