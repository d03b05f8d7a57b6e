/*
 * Wraps a response code, message and optional PersonAccountData parsed from JSON; data defaults to
 * null, so callers must handle its absence.
 */
package com.obviren.university.app.app.tab.my.person_account.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonAccountResult(@JSONField(name ="code")var code:Int=0,
                               @JSONField(name ="data")var data:PersonAccountData?=null,
                               @JSONField(name ="message")var message:String=""):BaseModel{}
