/*
 * Defines how the secondary search screen and its presenter talk to each other. The view asks for
 * course, Fx or chapter results by word and page number, and the presenter answers through the
 * matching onResponse callback.
 */
package com.obviren.university.app.app.search.jm_search.secondary

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryChapterResult
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryFxResult
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryResult

/**
 * 知识库更多
 */
object JMSecondaryContract {
    interface SecondaryView : BaseView {
        fun onResponseSecondaryCourse(result: JMSecondaryResult)
        fun onResponseSecondaryFx(result: JMSecondaryFxResult)
        fun onResponseSecondaryChapter(result: JMSecondaryChapterResult)
        fun onCloseEditText()
    }

    interface SecondaryPresenter : Presenter<SecondaryView> {
        /**
         * page is a decimal string; the activity passes page.toString(), starting from 1.
         */
        fun searchCourses(search_word: String, page: String)
        fun searchFx(search_word: String, page: String)
        fun searchChapters(search_word: String, page: String)
    }
}
