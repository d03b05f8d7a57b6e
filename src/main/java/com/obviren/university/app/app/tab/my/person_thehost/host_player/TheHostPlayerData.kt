/*
 * Data part of TheHostPlayerResult, parsed by fastjson; group maps to a nullable
 * TheHostPlayerGroup, and rtmp_url defaults to an empty string.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TheHostPlayerData(
        @JSONField(name = "group")
        var group: TheHostPlayerGroup? = null,
        @JSONField(name = "rtmp_url")
        var rtmpUrl: String = ""
) : BaseModel
