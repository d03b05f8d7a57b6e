/*
 * Groups three strings and an Int isSignin value into one BaseModel, each defaulting to empty or
 * zero.
 */
package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.BaseModel

data class DailyIntegralBean(
        var title: String = "",
        var subTitle: String = "",
        var btString: String = "",
        var isSignin: Int = 0
) : BaseModel
