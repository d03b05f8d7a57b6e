/*
 * Wraps one boolean, isSelectVisiGone, which starts false when no value is given.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.obviren.university.app.app.BaseModel

data class PersonCollectCourseBJ(var isSelectVisiGone:Boolean = false):BaseModel
