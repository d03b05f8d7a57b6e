/*
 * Holds a user's avatar, name and status, parsed by fastjson; a missing status stays 0, which
 * selects the logged-out card.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HeaderInfo(
        @JSONField(name = "avatar") var avatar: String = "",
        @JSONField(name = "name") var name: String = "",
        @JSONField(name = "status") var status: Int = 0
) : BaseModel
