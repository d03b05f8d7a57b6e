/*
 * One page of exchange records with paging fields; the activity compares its own page counter
 * against maxPage.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntegralERecordData(
    @JSONField(name = "list") var list:MutableList<IntegralERecordBean> = mutableListOf(),
    @JSONField(name = "max_page") var maxPage:Int = 0,
    @JSONField(name = "page") var page:Int = 0
):BaseModel
