/*
 * Pairs the search screen's view callbacks with its presenter: the presenter's searchWord request
 * is answered through onResponseSearchWord with a JMSearchResult.
 */
package com.obviren.university.app.app.search.jm_search

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.search.jm_search.bean.JMSearchResult

object SearchContract {
    interface SearchView : BaseView {
        fun onResponseSearchWord(result: JMSearchResult)
        fun onCloseEditText()
    }
    interface SearchPresenter : Presenter<SearchView> {
        fun searchWord(word: String,page: String)
    }
}
