/*
 * Carries a single isStop flag, false by default, as a BaseModel value.
 */
package com.obviren.university.app.app.tab.home.bean

import com.obviren.university.app.app.BaseModel

data class BannerStop(var isStop: Boolean = false):BaseModel
