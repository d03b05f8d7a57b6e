/*
 * Wraps a single error flag, defaulting to false, as a BaseModel.
 */
package com.obviren.university.app.app.play.bean

import com.obviren.university.app.app.BaseModel

data class JMPlayAudioError(var error:Boolean = false) : BaseModel
