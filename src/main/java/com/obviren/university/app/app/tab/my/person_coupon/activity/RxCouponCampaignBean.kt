/*
 * Holds a coupon id and a count, both with defaults.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.obviren.university.app.app.BaseModel

data class RxCouponCampaignBean(var couponId:String="",
                               var num:Int=0
):BaseModel
