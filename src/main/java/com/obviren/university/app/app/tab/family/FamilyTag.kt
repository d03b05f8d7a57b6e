/*
 * Pairs a numeric group id with the name shown for it.
 */
package com.obviren.university.app.app.tab.family

import com.obviren.university.app.app.BaseModel

data class FamilyTag(
    var groupId: Int = 0,
    var groupName: String = ""
) : BaseModel
