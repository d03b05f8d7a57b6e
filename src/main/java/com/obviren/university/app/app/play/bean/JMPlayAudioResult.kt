/*
 * Holds a string and a boolean, both defaulted and mutable.
 */
package com.obviren.university.app.app.play.bean

import com.obviren.university.app.app.BaseModel

data class JMPlayAudioResult(
    var test: String = "",
    var isRegister: Boolean = false
) : BaseModel
