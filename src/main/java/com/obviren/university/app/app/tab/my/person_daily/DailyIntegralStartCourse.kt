package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.BaseModel

/**
 * Class: [DailyIntegralStartCourse]
 * Description: 积分兑换课程-开始学习
 */
data class DailyIntegralStartCourse(var courseTypeId:Int = 0) : BaseModel
