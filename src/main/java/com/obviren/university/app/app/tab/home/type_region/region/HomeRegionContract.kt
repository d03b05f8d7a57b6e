/*
 * Declares the contract between the home region presenter and its view. Each presenter load method
 * requests one page of a course list. The implementation answers each request through one matching
 * onResponse method on the view.
 */
package com.obviren.university.app.app.tab.home.type_region.region

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeFreeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLowResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPResult

class HomeRegionContract {
    /**
     * The presenter is typed with HomeRegionView through Presenter, so results go only to views of
     * this contract; page numbers travel as strings.
     */
    interface HomeRegionPresenter : Presenter<HomeRegionView> {
        fun loadLecturerCourse(page: String, teacherId: String)
        fun loadMorningCourse(page: String)
        fun loadNightCourse(page: String)
        fun loadNewCourse(page: String)
        fun loadAgeCourse(page: String, tagId: String)
        fun loadFreeCourse(page: String)
        fun loadVipCourse(page: String)
    }

    interface HomeRegionView : BaseView {
        fun onResponseLecturerCourse(result: HomeLecturerResult)
        /**
         * Morning, night and new-course results share HomeLowResult, so the method name, not the
         * type, tells the view which list arrived.
         */
        fun onResponseMorning(result: HomeLowResult)
        fun onResponseNight(result: HomeLowResult)
        fun onResponseNewCoures(result: HomeLowResult)
        fun onResponseAgeCourse(result: HomeAgeResult)
        fun onResponseFreeCourse(result: HomeFreeResult)
        fun onResponseVIP(result: HomeVIPResult)
    }
}
