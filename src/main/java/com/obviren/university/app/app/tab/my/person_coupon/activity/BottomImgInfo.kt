/*
 * Holds an image's size, URL and background colour parsed by fastjson; bgColor has no JSONField,
 * so it maps to the key bgColor.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BottomImgInfo(
        @JSONField(name = "img_height")
        var imgHeight: Int = 0,
        @JSONField(name = "img_url")
        var imgUrl: String = "",
        @JSONField(name = "img_width")
        var imgWidth: Int = 0,
        var bgColor: String = "") : BaseModel
