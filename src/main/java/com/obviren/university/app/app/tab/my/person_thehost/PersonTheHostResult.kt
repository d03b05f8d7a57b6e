/*
 * Envelope of the host index reply. data stays null when the key is absent and in the empty result
 * the presenter sends on failure.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonTheHostResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var `data`: PersonTheHostData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel
