/*
 * Describes an app release in a version-check reply; JSONField binds snake_case keys such as
 * download_url to these properties, and the defaults stand in for absent keys.
 */
package com.obviren.university.app.request

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Infos(
        @JSONField(name = "download_url")
        var downloadUrl: String = "",
        @JSONField(name = "upgrade_point")
        var upgradePoint: String = "",
        @JSONField(name = "version")
        var version: Int = 0,
        @JSONField(name = "version_client")
        var versionClient: String = "") : BaseModel
