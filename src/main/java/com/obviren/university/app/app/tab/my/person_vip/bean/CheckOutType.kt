/*
 * Holds a single type string as a BaseModel data class.
 */
package com.obviren.university.app.app.tab.my.person_vip.bean

import com.obviren.university.app.app.BaseModel

data class CheckOutType(var type: String):BaseModel
