package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

// 首页-地域列表-免费学的课结构
data class HomeFreeResult(
        // 错误码
        @JSONField(name = "code") var code: Int = 0,
        // 返回数据
        @JSONField(name = "data") var data: HomeFreeData? = null,
        // 提示语
        @JSONField(name = "message") var message: String = ""
): BaseModel
