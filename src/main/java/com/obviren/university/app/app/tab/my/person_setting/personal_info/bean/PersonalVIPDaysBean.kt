/*
 * Carries a mutable days value as a String, implementing BaseModel.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import com.obviren.university.app.app.BaseModel

data class PersonalVIPDaysBean(var days:String = ""):BaseModel
