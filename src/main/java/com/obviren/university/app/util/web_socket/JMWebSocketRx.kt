/*
 * Carries one received WebSocket text message as an event posted through RxUtil.
 */
package com.obviren.university.app.util.web_socket

import com.obviren.university.app.app.BaseModel

data class JMWebSocketRx(var message: String = "") : BaseModel
