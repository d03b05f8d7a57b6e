/*
 * Runs a course search for the search screen: searchWord builds the request with CourseRequest,
 * sends it as a GET through the injected RequestManager with JMSearchResult as the expected type,
 * and passes the outcome to the attached view. A failure still reaches the view, as a
 * default-constructed JMSearchResult.
 */
package com.obviren.university.app.app.search.jm_search

import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.search.jm_search.bean.JMSearchResult

import app.api.CourseRequest

class SearchPresenterImpl(val requestManager: RequestManager) : BasePresenter<SearchContract.SearchView>(), SearchContract.SearchPresenter {
    override fun searchWord(word: String, page:String) {
        var mCourseRequest = CourseRequest().searchCourse(word, page)
        requestManager.send(HttpType.GET, mCourseRequest,JMSearchResult::class.java,object : ResultCallback<Any> {
            override fun onResult(result: HttpResult<Any>) {
                // On success result.data is cast to JMSearchResult without a check, so any other
                // type here throws inside the callback.
                if (result.isSuccess) {
                    // If view or its referent is null, the result is dropped silently.
                    view?.get()?.onResponseSearchWord(result.data as JMSearchResult)
                }else{
                    view?.get()?.onResponseSearchWord(JMSearchResult())
                }
            }
        })
    }
}
