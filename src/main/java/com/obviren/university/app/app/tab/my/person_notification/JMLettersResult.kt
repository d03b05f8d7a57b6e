/*
 * Holds the response envelope; "data" defaults to an empty JMLettersData and is never null, but
 * its inner chat still may be.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMLettersResult(

	@JSONField(name = "code")
	var code: Int = 0,

	@JSONField(name = "data")
	var data: JMLettersData = JMLettersData(),

	@JSONField(name = "message")
	var message: String = ""
) : BaseModel
