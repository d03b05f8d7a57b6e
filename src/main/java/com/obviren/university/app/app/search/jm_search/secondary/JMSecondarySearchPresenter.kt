/*
 * Runs three keyword searches for the secondary search screen and passes each result to the
 * attached view. Each method builds a GET request from CourseRequest and sends it through the
 * shared RequestManager. Its callback forwards the parsed data on success. On failure it forwards
 * a newly built empty result, so the view is called either way.
 */
package com.obviren.university.app.app.search.jm_search.secondary

import app.api.CourseRequest
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.http.HttpResult
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryChapterResult
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryFxResult
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryResult

/**
 * If the view from BasePresenter is absent when a response arrives, the safe calls drop the result
 * silently.
 */
class JMSecondarySearchPresenter(val requestManager: RequestManager
) : BasePresenter<JMSecondaryContract.SecondaryView>(), JMSecondaryContract.SecondaryPresenter {

    /**
     * The request comes from searchLive; word and page pass through unchanged, page as a string.
     */
    override fun searchChapters(word:String,page:String) {
        val mRequest = CourseRequest().searchLive(word,page)
        requestManager.send(HttpType.GET, mRequest, JMSecondaryChapterResult::class.java, object : ResultCallback<JMSecondaryChapterResult> {
            override fun onResult(result: HttpResult<JMSecondaryChapterResult>) {
                // On failure the view gets a default-constructed JMSecondaryChapterResult, so an
                // empty object is its only sign of an error.
                if (result.isSuccess())
                    view?.get()?.onResponseSecondaryChapter(result.data)
                else
                    view?.get()?.onResponseSecondaryChapter(JMSecondaryChapterResult())

            }
        })
    }

    /**
     * Same flow as searchChapters, built with searchUser and answered through
     * onResponseSecondaryFx.
     */
    override fun searchFx(word:String,page:String) {
        val mRequest = CourseRequest().searchUser(word,page)
        requestManager.send(HttpType.GET, mRequest, JMSecondaryFxResult::class.java, object : ResultCallback<JMSecondaryFxResult> {
            override fun onResult(result: HttpResult<JMSecondaryFxResult>) {
                if (result.isSuccess())
                    view?.get()?.onResponseSecondaryFx(result.data)
                else
                    view?.get()?.onResponseSecondaryFx(JMSecondaryFxResult())

            }
        })
    }

    /**
     * Same flow again, built with searchArticle and answered through onResponseSecondaryCourse.
     */
    override fun searchCourses(word:String,page:String) {
        val mRequest = CourseRequest().searchArticle(word,page)
        requestManager.send(HttpType.GET, mRequest, JMSecondaryResult::class.java, object : ResultCallback<JMSecondaryResult> {
            override fun onResult(result: HttpResult<JMSecondaryResult>) {
                if (result.isSuccess())
                    view?.get()?.onResponseSecondaryCourse(result.data)
                else
                    view?.get()?.onResponseSecondaryCourse(JMSecondaryResult())

            }
        })
    }

}
