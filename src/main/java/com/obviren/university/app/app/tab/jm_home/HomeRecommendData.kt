/*
 * Wraps a mutable list of strings that starts empty by default.
 */
package com.obviren.university.app.app.tab.jm_home

import com.obviren.university.app.app.BaseModel

data class HomeRecommendData(
        var lists: MutableList<String> = mutableListOf()
) : BaseModel
