/*
 * Unlike its siblings, courseId has no default and must always be supplied.
 */
package com.obviren.university.app.app.play.bean

import com.obviren.university.app.app.BaseModel

data class JMPlayRxStartDetails(var courseId: Int) : BaseModel
