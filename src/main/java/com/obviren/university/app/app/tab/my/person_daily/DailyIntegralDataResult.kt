package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.BaseModel

/**
 * Class: [DailyIntegralDataResult]
 * Description: 积分兑换课程数据
 */
data class DailyIntegralDataResult(var coursList:List<DailyCourseBean>) : BaseModel
