/*
 * Holds start, end and option time strings for one pause record.
 */
package com.obviren.university.app.request.base_point

import com.obviren.university.app.app.BaseModel

data class PausedBean(
    var startedAt: String = "",
    var endedAt: String = "",
    var optionedAt: String = ""
):BaseModel
