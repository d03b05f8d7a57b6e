package com.obviren.university.app.app.tab.home.type_region.region.model

import com.obviren.university.app.app.BaseModel

/**
 * Carries one integer, zt, whose default is 1.
 */
data class HomeAgeSend(var zt: Int = 1) : BaseModel
