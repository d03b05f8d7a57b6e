/*
 * Describes one list entry mapped from snake_case JSON keys such as "chat_id" and "receiver_name";
 * the read flags and the "created_at" time arrive as plain integers.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Absent keys default to 0 or an empty string, so a zero id or time cannot be told apart from a
 * missing key.
 */
data class JMLettersChatBean(

	@JSONField(name = "is_read")
	var isRead: Int = 0,

	@JSONField(name = "chat_id")
	var chatId: Int = 0,

	@JSONField(name = "content")
	var content: String = "",

	@JSONField(name = "created_at")
	var createdAt: Int = 0,

	@JSONField(name = "id")
	var id: Int = 0,

	@JSONField(name = "receiver_id")
	var receiverId: Int = 0,

	@JSONField(name = "receiver_name")
	var receiverName: String = "",

	@JSONField(name = "unread")
	var unread: Int = 0
) : BaseModel
