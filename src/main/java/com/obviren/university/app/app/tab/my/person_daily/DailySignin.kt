package com.obviren.university.app.app.tab.my.person_daily

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Class: [DailySignin]
 * Description: 每日签到
 */
data class DailySignin(
        @JSONField(name = "day") var day: Int = 0,//第几天
        @JSONField(name = "integral") var integral: Int = 0,//所送积分
        @JSONField(name = "is_signin") var isSignin: Int = 0,//是否签到 1 签到了  0 未签到
        @JSONField(name = "is_today") var isToday: Int = 0//是否是今天 1 今天  0 不是今天
) : BaseModel
