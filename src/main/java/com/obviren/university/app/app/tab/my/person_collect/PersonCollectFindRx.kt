/*
 * Holds a single integer type value as a BaseModel, defaulting to 1.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.obviren.university.app.app.BaseModel

data class PersonCollectFindRx(var type: Int = 1) : BaseModel
