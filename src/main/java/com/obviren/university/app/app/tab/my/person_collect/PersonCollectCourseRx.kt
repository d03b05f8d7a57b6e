/*
 * Wraps a single integer type whose default is 1 rather than 0.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.obviren.university.app.app.BaseModel

data class PersonCollectCourseRx(var type:Int = 1): BaseModel
