/*
 * Declares the presenter and view pair for the find tab: the presenter takes a tag and loads a
 * find list or a lecturer list, and each result reaches the view through its matching callback.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerListResult

object FindContract {
    interface FindView : BaseView {

        //精彩课文
        fun onResponseFindList(result: FindListResult)

        fun onResponseLecturer(result: HomeLecturerListResult)
    }

    interface FindPresenter : Presenter<FindView> {

        //精彩课文
        fun loadFindList(tag: String)

        //推荐讲师
        fun loadLecturerList(tag: String)
    }
}
