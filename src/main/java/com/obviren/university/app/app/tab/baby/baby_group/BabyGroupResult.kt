/*
 * Wraps a response as a code, optional data and a message, mapped by fastjson field names; data
 * stays null when it is absent.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BabyGroupResult(
    @JSONField(name = "code")
    var code:Int=0,
    @JSONField(name = "data")
    var data:BabyGroupData?= null,
    @JSONField(name = "message")
    var message:String=""
):BaseModel
