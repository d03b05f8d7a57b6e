/*
 * Holds one mutable HomeDataBottomCourseBean reference as a BaseModel data class.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeDataBottomCourseGroupDoubleBean(var homeGroup: HomeDataBottomCourseBean) : BaseModel
