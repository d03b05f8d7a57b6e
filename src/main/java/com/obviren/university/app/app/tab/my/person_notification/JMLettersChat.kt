/*
 * Holds one page of a paged list: fastjson fills the entries from "lists" and the page counters
 * from "max_page", "page" and "total".
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Missing keys leave an empty mutable list and zero counters.
 */
data class JMLettersChat(

	@JSONField(name = "lists")
	var lists: MutableList<JMLettersChatBean> = ArrayList(),

	@JSONField(name = "max_page")
	var maxPage: Int = 0,

	@JSONField(name = "page")
	var page: Int = 0,

	@JSONField(name = "total")
	var total: Int = 0
) : BaseModel
