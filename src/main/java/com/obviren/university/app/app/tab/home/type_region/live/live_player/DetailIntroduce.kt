/*
 * Carries a detail image URL and its width and height, defaulting to empty and zero.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.obviren.university.app.app.BaseModel

data class DetailIntroduce(
    var detailImgUrl:String = "",
    var detailImgWidth:Int = 0,
    var detailImgHeight:Int = 0
):BaseModel
