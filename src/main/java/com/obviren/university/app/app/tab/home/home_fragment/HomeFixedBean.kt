/*
 * Pairs an img string with a url string as a BaseModel data class.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeFixedBean(var img: String = "", var url: String = "") : BaseModel
