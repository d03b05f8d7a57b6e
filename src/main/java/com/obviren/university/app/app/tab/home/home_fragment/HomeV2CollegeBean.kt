/*
 * Holds a mutable list of strings; each instance gets its own fresh list by default.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeV2CollegeBean(var list: MutableList<String> = mutableListOf()) : BaseModel
