/*
 * Holds one mutable string property; its default allows no-argument construction.
 */
package com.obviren.university.app.app.play.bean

import com.obviren.university.app.app.BaseModel

data class JMPlayAudioLearing(var test: String = "") : BaseModel
