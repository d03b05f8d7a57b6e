/*
 * Declares the lecturer view/presenter pair: the presenter is asked for one page of lecturers, and
 * the view receives the parsed list result.
 */
package com.obviren.university.app.app.tab.home.type_region.child.lecturer

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerListResult

class LecturerContract {
    interface LecturerView:BaseView{
        fun onResponseLecturer(result: HomeLecturerListResult)
    }
    interface LecturerPresenter: Presenter<LecturerView> {
        fun loadLecturers(page: String)
    }
}
