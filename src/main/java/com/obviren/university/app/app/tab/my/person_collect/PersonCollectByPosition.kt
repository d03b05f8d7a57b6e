/*
 * Holds an item position and whether it is selected, defaulting to 0 and false.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.obviren.university.app.app.BaseModel

data class PersonCollectByPosition(var position:Int = 0,var isSelect:Boolean = false):BaseModel
