/*
 * One page response: its items plus page and max_page; FindFragment appends later pages' items and
 * stops at maxPage.
 */
package com.obviren.university.app.app.tab.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindListData(
        @JSONField(name = "list") var list: MutableList<FindListBean> = mutableListOf(),
        @JSONField(name = "max_page") var maxPage: Int = 0,
        @JSONField(name = "page") var page: Int = 0
) : BaseModel
