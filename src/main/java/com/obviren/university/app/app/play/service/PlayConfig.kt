/*
 * Holds player state in a singleton object whose mutable fields any code can read and write
 * directly. It also holds integer mode constants and small BaseModel data classes that carry a
 * mode, a seek position, a focus and a speed value.
 */
package com.obviren.university.app.app.play.service

import com.obviren.university.app.app.BaseModel

object PlayConfig {

    var serviceType = 0
    var isPlaying = false
    var isPaused = false
    var sourceType = "1"
    /** The speed last chosen on the player screen ("0.75" … "2.5"), as JMPlayAudioActivity sets it. */
    var speed = "1"

    const val PLAY_MODE_1 = 1

    const val PLAY_MODE_2 = 2

    const val PLAY_MODE_3 = 3

    const val PLAY_MODE_4 = 4

    const val PLAY_MODE_5 = 5

    const val PLAY_MODE_6 = 6

    const val PLAY_MODE_7 = 7

    const val PLAY_MODE_8 = 8

    const val PLAY_MODE_9 = 9


    /**
     * 切换模式
     */
    data class ServiceMutlitype(var type: Int = 0) : BaseModel

    /**
     * 调换播放进度
     */
    data class ServiceSeekTo(var duration: Long = 0) : BaseModel

    /**
     * Built without arguments, focus is PLAY_MODE_8 and isPlay is false.
     */
    data class ServiceFocus(var focus: Int = PLAY_MODE_8, var isPlay: Boolean = false) : BaseModel

    /**
     * 全局加速
     */
    data class ServiceSpeed(var speed: Float = 0.0f) : BaseModel


}
