/*
 * Maps a JSON object's balance and list keys to a Double balance and a list of Double amounts.
 */
package com.obviren.university.app.app.tab.my.person_account.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AccountData (@JSONField(name ="balance") var balance:Double=0.0,@JSONField(name ="list") var list:List<Double> = arrayListOf()):BaseModel{}
