/*
 * Holds one fastjson-parsed page of chapter search results: the chapters list plus page, max_page
 * and total counters, each defaulting to zero.
 */
package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMSearchChapter(
    @JSONField(name = "list")
    var list: List<JMSearchChapterBean> = ArrayList(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: Int = 0,
    @JSONField(name = "total")
    var total: Int = 0
) : BaseModel
