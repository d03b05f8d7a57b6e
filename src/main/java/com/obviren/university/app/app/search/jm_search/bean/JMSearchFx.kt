package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 文件描述:(搜索接口)范学文章结果
 */
data class JMSearchFx(
    /**
     * 范学文章结果
     */
    @JSONField(name = "list")
    var list: MutableList<JMSearchFxBean> = mutableListOf(),
    /**
     * 总页数
     */
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    /**
     * 页
     */
    @JSONField(name = "page")
    var page: String = "",
    /**
     * 总数
     */
    @JSONField(name = "total")
    var total: Int = 0
) : BaseModel
