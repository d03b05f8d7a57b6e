/*
 * Holds img and url strings, both empty unless set.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class HomeFixedBean(
        var img: String = "",
        var url: String = ""
) : BaseModel
