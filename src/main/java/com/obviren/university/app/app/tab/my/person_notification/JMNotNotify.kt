/*
 * Maps one page of JSON list data, with each entry of lists read as a JMNotBean.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotNotify(
        @JSONField(name = "lists") var lists: MutableList<JMNotBean> = mutableListOf(),
        @JSONField(name = "max_page") var maxPage: Int = 0,
        @JSONField(name = "page") var page: String = "",
        @JSONField(name = "total") var total: Int = 0
) : BaseModel
