/*
 * Payload of a version check: release details in infos, with the is_update key bound to update,
 * zero by default.
 */
package com.obviren.university.app.request

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class VersionData(
        @JSONField(name = "infos")
        var infos: Infos = Infos(),
        @JSONField(name = "is_update")
        var update: Int = 0) : BaseModel
