/*
 * Group details nested in TheHostPlayerData; fastjson maps group_id and im_sign, and each stays an
 * empty string when absent.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TheHostPlayerGroup(
        @JSONField(name = "group_id")
        var groupId: String = "",
        @JSONField(name = "im_sign")
        var imSign: String = ""
) : BaseModel
