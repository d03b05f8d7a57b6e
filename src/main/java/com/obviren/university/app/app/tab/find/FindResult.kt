/*
 * Holds a single-item response parsed by fastjson; FindSecondActivity treats code 1 with non-null
 * data as usable, otherwise showing message.
 */
package com.obviren.university.app.app.tab.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindResult(
		@JSONField(name = "code")
		var code: Int = 0,
		@JSONField(name = "data")
		var data: FindData? = null,
		@JSONField(name = "message")
		var message: String = "") : BaseModel
