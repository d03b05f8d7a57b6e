/*
 * Wraps one mutable HomeDataBottomCourseBean as a BaseModel, so equality follows that bean.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.BaseModel

data class HomeDataBottomCourseGroupLeftRightBean(var homeGroup: HomeDataBottomCourseBean) : BaseModel
