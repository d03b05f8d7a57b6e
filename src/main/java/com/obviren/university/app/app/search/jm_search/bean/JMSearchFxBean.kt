package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 文件描述:(搜索接口)范学文章内容
 */
data class JMSearchFxBean(
    @JSONField(name = "cover_url")
    var coverUrl: String = "",
    @JSONField(name = "fx_id")
    var fxId: Int = 0,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "url")
    var url: String = ""
) : BaseModel
