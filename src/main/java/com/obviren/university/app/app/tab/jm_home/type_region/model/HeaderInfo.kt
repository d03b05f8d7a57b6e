/*
 * Holds an avatar, name and status, which fastjson maps from the matching JSON keys; they default
 * to empty strings and 0.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HeaderInfo(
    @JSONField(name = "avatar") var avatar: String = "",
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "status") var status: Int = 0
): BaseModel
