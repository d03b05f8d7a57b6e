/*
 * Holds a speed value plus start, end and option time strings for one record.
 */
package com.obviren.university.app.request.base_point

import com.obviren.university.app.app.BaseModel

data class SpeedPointResult(
    var speed: String = "",
    var startedAt: String = "",
    var endedAt: String = "",
    var optionedAt: String = ""
):BaseModel
