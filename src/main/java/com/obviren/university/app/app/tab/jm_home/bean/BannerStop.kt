/*
 * Carries a single isStop flag, which is false unless set.
 */
package com.obviren.university.app.app.tab.jm_home.bean

import com.obviren.university.app.app.BaseModel

data class BannerStop(
        var isStop: Boolean = false
) : BaseModel
