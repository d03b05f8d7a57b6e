/*
 * Holds one boolean flag, isSelectVisiGone, which is false by default.
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import com.obviren.university.app.app.BaseModel

data class PersonHotBean(var isSelectVisiGone:Boolean = false): BaseModel
