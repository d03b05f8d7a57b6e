package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.obviren.university.app.app.BaseModel

/**
 *房间消息
 */
data class ImLeftUserInfo(
        var name:String? = null,
        var faceUrl:String? = null,
        var text:String? = null,
        var time:String? = null):BaseModel{

}
