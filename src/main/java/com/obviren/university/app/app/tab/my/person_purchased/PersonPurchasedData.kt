/*
 * Holds one page of purchased courses: its items, the page count that stops load-more, and the
 * page number returned as text.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonPurchasedData(
        @JSONField(name = "list")
        var list: MutableList<PersonPurchasedBean> = ArrayList<PersonPurchasedBean>(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: String = ""
) : BaseModel
