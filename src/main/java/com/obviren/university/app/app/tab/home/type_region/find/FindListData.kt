/*
 * Carries one page of the find list: its rows plus max_page, which the fragment compares with its
 * own page counter before loading more.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindListData(
        @JSONField(name = "list")
        var list: MutableList<FindListBean> = mutableListOf(),

        @JSONField(name = "max_page")
        var maxPage: Int = 0,

        @JSONField(name = "page")
        var page: Int = 0
): BaseModel
