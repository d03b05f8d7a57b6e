/*
 * Holds one course_ids string, empty by default; same shape as PersonDeleteBean.
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import com.obviren.university.app.app.BaseModel

data class PersonDeleteHistroyBean(
        var course_ids: String =""
): BaseModel
