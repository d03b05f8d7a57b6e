/*
 * Maps the JSON "list" key to chapter entries and "total" to an integer read independently of the
 * list's size.
 */
package com.obviren.university.app.app.search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SearchChapter(@JSONField(name = "list")
                         var list: MutableList<SearchChapterBean> = arrayListOf()
                         , @JSONField(name = "total")
                         var total: Int = 0) : BaseModel
