/*
 * Wraps one boolean, isSelectVs, which starts false when no value is given.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.obviren.university.app.app.BaseModel

data class PersonCollectFindBJ(var isSelectVs:Boolean = false): BaseModel
