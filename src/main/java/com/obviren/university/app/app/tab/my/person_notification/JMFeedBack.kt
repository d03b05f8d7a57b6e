/*
 * One page of feedback notifications mapped by fastjson: the item list, the maximum page, the
 * current page as a string and the total count. Missing keys keep their defaults.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMFeedBack(
        @JSONField(name = "lists") var lists: MutableList<JMFeedBackBean> = mutableListOf(),
        @JSONField(name = "max_page") var maxPage: Int = 0,
        @JSONField(name = "page") var page: String = "",
        @JSONField(name = "total") var total: Int = 0
) : BaseModel
