/*
 * Sends a GET for one page of the course list, built by ContentRequest, through RequestManager and
 * parses the answer into HomeLearningResult. The callback first dismisses the loading dialog, so
 * the view gets an answer on failure too. If view?.get() gives null, the result is dropped.
 */
package com.obviren.university.app.app.tab.home.type_region.child.learning

import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLearningResult

class HomeLearningPresenter(var request: RequestManager) : BasePresenter<HomeLearningContract.View>(), HomeLearningContract.Presenter {


    override fun requestPage(page: String) {
        val httpRequest = ContentRequest().getCourseList(page)
        request.send(
            HttpType.GET, httpRequest, HomeLearningResult::class.java,
            object : ResultCallback<Any> {
                override fun onResult(response: HttpResult<Any>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess) {
                        // On success, the parsed data is cast back to HomeLearningResult.
                        view?.get()?.onResponseLearning(response.data as HomeLearningResult)
                    } else {
                        // The activity treats this blank result as a failure unless it carries
                        // code 1 and data, so it ends the refresh or load-more and may show the
                        // empty view.
                        val result = HomeLearningResult()
                        view?.get()?.onResponseLearning(result)
                    }
                }
            }
        )
    }
}
