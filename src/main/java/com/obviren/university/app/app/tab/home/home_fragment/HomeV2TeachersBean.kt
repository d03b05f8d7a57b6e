/*
 * Holds a mutable list of TeachersBean entries, empty by default.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeV2TeachersBean(
    var teachers:MutableList<TeachersBean> = arrayListOf()
):BaseModel
