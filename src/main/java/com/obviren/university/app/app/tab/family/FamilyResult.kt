/*
 * Response wrapper read through fastjson field names; FamilyFragment treats code 1 with non-null
 * data as success.
 */
package com.obviren.university.app.app.tab.family

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FamilyResult(@JSONField(name = "code") var code: Int = 0,
                        @JSONField(name = "data") var data: FamilyData? = null,
                        @JSONField(name = "message") var message: String = ""
                       ) : BaseModel
