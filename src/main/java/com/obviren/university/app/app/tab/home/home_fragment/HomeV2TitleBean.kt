/*
 * Pairs a title string with an integer id, defaulting to empty and zero.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeV2TitleBean(
    var title:String= "",
    var id:Int = 0
):BaseModel
