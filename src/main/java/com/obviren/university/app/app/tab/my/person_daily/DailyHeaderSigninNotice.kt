/*
 * Wraps one Boolean flag as a BaseModel, defaulting to false.
 */
package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.BaseModel

data class DailyHeaderSigninNotice(var signinNotice: Boolean = false):BaseModel
