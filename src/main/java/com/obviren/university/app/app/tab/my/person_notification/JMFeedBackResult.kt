/*
 * Holds a parsed JSON response: fastjson fills the "code", "data" and "message" keys through their
 * @JSONField names.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Each parameter has a default, so missing keys keep 0, a fresh data object or an empty string.
 */
data class JMFeedBackResult(


	@JSONField(name = "code")
	 var code: Int = 0,

	@JSONField(name = "data")
	 var data: JMFeedBackData = JMFeedBackData(),

	@JSONField(name = "message")
	 var message: String = ""
) : BaseModel
