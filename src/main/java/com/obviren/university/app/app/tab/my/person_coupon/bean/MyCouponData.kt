package com.obviren.university.app.app.tab.my.person_coupon.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Holds one page of coupons: the entries to list plus the Paginate position. Both default to empty
 * objects, never null.
 */
data class MyCouponData(
        @JSONField(name = "lists")
        var lists: MutableList<CouponListsBean> = mutableListOf(),
        @JSONField(name = "paginate")
        var paginate: Paginate = Paginate()
) : BaseModel
