package com.obviren.university.app.app.tab.jm_home.type_region.model

import com.obviren.university.app.app.BaseModel

/**
 * 分年龄 状态
 */
data class HomeAgeSend(
    var zt: Int = 1
): BaseModel
