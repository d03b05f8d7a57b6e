/*
 * Models the top-level audio-info response: a code and message beside a nullable data payload.
 */
package com.obviren.university.app.app.play.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * audioType carries no JSON key name and defaults to 0.
 */
data class JMPlayAudioInfoResult(
        @JSONField(name = "code") var code:Int=0,
        @JSONField(name = "data") var data:JMPlayAudioInfoData? =null,
        @JSONField(name = "message") var message:String="",
        var audioType:Int=0
): BaseModel
