/*
 * Maps a fastjson response of a code, a message and a list of PersonGeneralBuy entries; any
 * missing key keeps its default of 0, an empty list or "".
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonCollectionResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: List<PersonGeneralBuy> = arrayListOf(),
    @JSONField(name = "message")
    var message: String = ""
): BaseModel
