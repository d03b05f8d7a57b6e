package com.obviren.university.app.app.tab.my.person_daily

import com.obviren.university.app.app.BaseModel

/**
 * Class: [DailyIntegralHeaderVH]
 * Description: 积分兑换课程标题
 */
data class DailyIntegralHeaderVH(var integralList:List<DailyIntegralBean>) : BaseModel
