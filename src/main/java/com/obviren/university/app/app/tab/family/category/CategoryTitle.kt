/*
 * Header row item, built from the tag's groupId and groupName.
 */
package com.obviren.university.app.app.tab.family.category

import com.obviren.university.app.app.BaseModel

data class CategoryTitle(
        var pst: Int = 0,
        var title: String
) : BaseModel
