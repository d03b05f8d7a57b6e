/*
 * Fastjson maps the JSON keys guide, fixed and pop onto these three fields, and any key that is
 * missing leaves its field null.
 */
package com.obviren.university.app.app.jm_launch

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ListData(
        @JSONField(name = "guide") var guide: GuideBean?=null,//引导页
        @JSONField(name = "fixed") var fixed: FixedBean?=null,//固定页
        @JSONField(name = "pop") var pop: PopBean?=null//弹窗页
) : BaseModel
