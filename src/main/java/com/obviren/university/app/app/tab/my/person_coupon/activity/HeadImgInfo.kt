/*
 * Holds the URL and pixel dimensions of a header image, mapped from JSON. The defaults give the
 * class a no-argument constructor.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HeadImgInfo(@JSONField(name = "img_height") var imgHeight: Int=0,
                       @JSONField(name = "img_url") var imgUrl: String="",
                       @JSONField(name = "img_width") var imgWidth: Int=0):BaseModel
