/*
 * Data part of TheHostPlayerEndResult; fastjson fills the two counts from remark_num and
 * wacth_num, and each defaults to 0.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TheHostPlayerEndData(
        @JSONField(name = "remark_num")
        var remarkNum: Int = 0,
        @JSONField(name = "wacth_num")
        var wacthNum: Int = 0
) : BaseModel
