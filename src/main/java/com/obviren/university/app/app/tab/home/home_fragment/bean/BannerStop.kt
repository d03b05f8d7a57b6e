/*
 * Carries a single isStop flag, false by default, as a BaseModel.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.obviren.university.app.app.BaseModel

data class BannerStop(var isStop: Boolean = false) : BaseModel
