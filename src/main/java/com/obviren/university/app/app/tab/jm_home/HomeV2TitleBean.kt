/*
 * Plain holder pairing a title string with an integer id.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class HomeV2TitleBean(
        var title: String = "",
        var id: Int= 0) : BaseModel
