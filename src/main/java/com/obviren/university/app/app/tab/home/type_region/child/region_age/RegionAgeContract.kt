/*
 * Declares the age-course view/presenter pair: loadCourses takes a page number and category tag as
 * strings, and onResponseAgeCourse receives the parsed result.
 */
package com.obviren.university.app.app.tab.home.type_region.child.region_age

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult

class RegionAgeContract {
    interface RegionAgeView:BaseView{
        fun onResponseAgeCourse(result: HomeAgeResult)
    }
    interface RegionAgePresenter: Presenter<RegionAgeView> {
        fun loadCourses(page:String,tagId: String)
    }
}
