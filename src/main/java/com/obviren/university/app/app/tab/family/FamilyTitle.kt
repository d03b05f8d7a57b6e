/*
 * Holds a title, a status and a course id, defaulting to empty/zero.
 */
package com.obviren.university.app.app.tab.family

import com.obviren.university.app.app.BaseModel

data class FamilyTitle(
    var title: String = "",
    var status: Int = 0,
    var courseId: Int = 0
) : BaseModel
