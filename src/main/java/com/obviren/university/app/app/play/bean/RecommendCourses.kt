package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 推荐课程 实体类
 */
data class RecommendCourses (
        @JSONField(name = "items")
        var items: List<JMPlayAudioInfoRecommendBean> = arrayListOf(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
):BaseModel
