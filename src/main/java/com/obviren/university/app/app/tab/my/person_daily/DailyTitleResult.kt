/*
 * Holds a title and its integer type, both defaulted so the model can be built empty.
 */
package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.BaseModel

data class DailyTitleResult(
        var titleType: Int = 0,
        var title: String = ""
):BaseModel
