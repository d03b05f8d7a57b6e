/*
 * Groups the guide, fixed and pop objects found under LaunchPICData.list; each stays null when its
 * key is missing.
 */
package com.obviren.university.app.app.launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ListData(
    @JSONField(name = "guide")
    var guide: GuideBean? = null,
    @JSONField(name = "fixed")
    var fixed: FixedBean? = null,
    @JSONField(name = "pop")
    var pop: PopBean? = null
) : BaseModel
