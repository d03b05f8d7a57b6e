/*
 * Holds one coupon campaign page, mapped by fastjson from snake_case keys.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * The defaults keep fields non-null when keys are absent. For example, a response with no coupons
 * gives an empty list.
 */
data class CouponCampaignData(
    @JSONField(name = "bottom_img_info")
    var bottomImgInfo: BottomImgInfo? = null,
    @JSONField(name = "color_value")
    var colorValue: String = "",
    @JSONField(name = "coupon_info")
    var couponInfo: List<CouponInfoBean> = ArrayList(),
    @JSONField(name = "head_img_info")
    var headImgInfo: HeadImgInfo? = null,
    @JSONField(name = "title")
    var title: String = ""
): BaseModel
