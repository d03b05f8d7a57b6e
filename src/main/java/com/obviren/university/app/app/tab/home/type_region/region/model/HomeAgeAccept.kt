package com.obviren.university.app.app.tab.home.type_region.region.model

import com.obviren.university.app.app.BaseModel

/**
 * Wraps one integer, zt, which defaults to 1 when not given.
 */
data class HomeAgeAccept(var zt: Int = 1) : BaseModel
