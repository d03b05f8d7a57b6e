/*
 * Guest record filled by fastjson from the avatar, master_id, name and title keys; every field
 * defaults to empty or zero, so a missing key keeps that value.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LiveMaster(
    @JSONField(name = "avatar") var avatar: String = "",// 头像
    @JSONField(name = "master_id") var masterId: Int = 0,// 嘉宾id
    @JSONField(name = "name") var name: String = "",// 嘉宾名称
    @JSONField(name = "title") var title: String = "",// 嘉宾称号
    var position:Int = 0,
    var liveMasterSize: Int = 0
):BaseModel
