/*
 * Holds one page of points history from the server: its entries plus max_page, which the activity
 * compares with its page counter to decide whether more can load.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntegralPointsDetailsData(
    @JSONField(name = "list")
    var list: MutableList<IntegralPointsDetailsBean> = arrayListOf(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: Int = 0
) : BaseModel
