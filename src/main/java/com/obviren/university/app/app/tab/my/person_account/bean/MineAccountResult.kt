/*
 * Wraps a response code, message and optional AccountData from JSON; data defaults to null, so
 * readers must check it before use.
 */
package com.obviren.university.app.app.tab.my.person_account.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class MineAccountResult (
        @JSONField(name ="code") var code:Int=0,
        @JSONField(name ="data") var data:AccountData?=null,
        @JSONField(name ="message") var message:String=""):BaseModel{}
