/*
 * Carries a fastjson-mapped response of a code, a message and a PersonGeneralBuy list, each
 * defaulting to zero or empty when absent.
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonHistroyResult(
        @JSONField(name = "code") var code:Int = 0 ,
        @JSONField(name = "data") var data:MutableList<PersonGeneralBuy> = mutableListOf() ,
        @JSONField(name = "message") var message:String = ""
): BaseModel
