/*
 * Plain holder for an id, a title and an integer img value.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class HomeV2TypeBean(
        var id: Int= 0,
        var title: String = "",
        var img: Int= 0) : BaseModel
