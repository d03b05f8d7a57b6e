/*
 * Holds course ids as one string, empty by default, in a BaseModel.
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import com.obviren.university.app.app.BaseModel

data class PersonDeleteBean(
        var course_ids: String =""
): BaseModel
