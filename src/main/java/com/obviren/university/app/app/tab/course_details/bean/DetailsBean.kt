/*
 * Holds one detail image's URL, height and width, filled by fastjson from the snake_case JSON
 * keys.
 */
package com.obviren.university.app.app.tab.course_details.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class DetailsBean(
        @JSONField(name = "detail_img_url") var detailImgUrl:String = "",
        @JSONField(name = "height") var height:Int = 0,
        @JSONField(name = "width") var width:Int = 0
):BaseModel
