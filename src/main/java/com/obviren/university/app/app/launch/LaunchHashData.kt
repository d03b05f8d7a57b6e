/*
 * Holds the channel_hash and sign_hash strings from launch JSON; either stays empty when its key
 * is absent.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LaunchHashData(
    @JSONField(name = "channel_hash")
    var channelHash: String = "",
    @JSONField(name = "sign_hash")
    var signHash: String = ""
) : BaseModel
