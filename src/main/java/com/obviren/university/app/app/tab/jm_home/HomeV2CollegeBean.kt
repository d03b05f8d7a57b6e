/*
 * Pairs two integers, id and img, both zero by default.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class HomeV2CollegeBean(
        var id: Int = 0,
        var img: Int = 0
) : BaseModel
