/*
 * Holds a response envelope bound by fastjson. Its code, message and lecturer-list payload are
 * read from the JSON keys of the same names.
 */
package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLecturerListResult(@JSONField(name = "code") var code: Int = 0,
                                 @JSONField(name = "data") var data: HomeLecturerListData?=null,
                                 @JSONField(name = "message") var message: String = "") : BaseModel
