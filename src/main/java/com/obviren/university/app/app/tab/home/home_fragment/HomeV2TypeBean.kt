/*
 * Holds an id, a title and an integer img, defaulting to zero or empty.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeV2TypeBean(
    var id:Int = 0,
    var title:String = "",
    var img:Int = 0
):BaseModel
