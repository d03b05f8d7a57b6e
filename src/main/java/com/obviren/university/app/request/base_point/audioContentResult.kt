/*
 * Groups audio playback records into pause, play-bar drag and speed lists, each empty by default.
 */
package com.obviren.university.app.request.base_point

import com.obviren.university.app.app.BaseModel

data class audioContentResult(
    var paused: MutableList<PausedBean> = mutableListOf(),
    var dragPlayBar: MutableList<DrawPlayBarBean> = mutableListOf(),
    var speedResult: MutableList<SpeedPointResult> = mutableListOf()
):BaseModel
