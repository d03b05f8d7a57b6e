/*
 * Holds a list response parsed by fastjson: JSON keys code, data and message, defaulting to 0,
 * null and empty when absent.
 */
package com.obviren.university.app.app.tab.find

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FindListResult(
		@JSONField(name = "code")
		var code: Int = 0,
		@JSONField(name = "data")
		var data: FindListData? = null,
		@JSONField(name = "message")
		var message: String = "") : BaseModel
