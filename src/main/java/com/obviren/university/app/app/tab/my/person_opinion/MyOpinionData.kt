package com.obviren.university.app.app.tab.my.person_opinion

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * One page of the user's comments.
 */
data class MyOpinionData(@JSONField(name = "list")
                         var list: MutableList<MyOpinionBean> = arrayListOf(),
                         @JSONField(name = "max_page")
                         var maxPage: Int = 0,
                         @JSONField(name = "page")
                         var page: String = ""): BaseModel
