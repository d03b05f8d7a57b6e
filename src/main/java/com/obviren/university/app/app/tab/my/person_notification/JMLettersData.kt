/*
 * Wraps the optional "chat" object, which stays null when the JSON omits that key.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMLettersData(

	@JSONField(name = "chat")
	var chat: JMLettersChat? = null
) : BaseModel
