/*
 * Holds a mutable list of HomeV2TypeBean items as one BaseModel.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeV2TypeList(var list:MutableList<HomeV2TypeBean> = mutableListOf()) :BaseModel{
}
