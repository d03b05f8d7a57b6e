/*
 * Fetches one page of collected chapters and deletes collected chapters through RequestManager,
 * passing each outcome to the bound view. Both requests close the loading dialog when the response
 * arrives, whether it succeeded or not. On failure they send a freshly constructed empty result
 * instead of null, so the view gets a non-null object either way.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentCourse

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectResult
import com.obviren.university.app.request.SMResult

/**
 * Results go to the view only while view holds a non-null reference that still yields a
 * view; otherwise they are dropped.
 */
class PersonCollectCoursePresenter(var request: RequestManager) :
    BasePresenter<CollectCourseContract.CollectCourseView>(), CollectCourseContract.CollectCoursePresenter {
    /**
     * page and type go to getDistDetail as they are and are sent with GET; the response body is
     * parsed as PersonCollectResult.
     */
    override fun loadCollectPage(page: String, type: String) {
        // 声明请求参数和返回参数
        val service = AppApi().getDistDetail(page,type)
        request.send(
            HttpType.GET,
            service,
            PersonCollectResult::class.java,
            object : ResultCallback<PersonCollectResult> {
                override fun onResult(result: HttpResult<PersonCollectResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if(result.isSuccess){
                        view?.get()?.showCollectList(result.data)
                    }else{
                        // A default PersonCollectResult is sent on failure, so the view gets the
                        // same callback for an error as for a page with no data.
                        view?.get()?.showCollectList(PersonCollectResult())
                    }
                }
            }
        )
    }

    /**
     * course_ids is one string passed as-is to deleteCollectByChapters and sent as a POST.
     */
    override fun onRequestChapterDelete(course_ids: String) {
        val service = AppApi().deleteCollectByChapters(course_ids)
        request.send(
            HttpType.POST,
            service,
            SMResult::class.java,
            object : ResultCallback<SMResult> {

                override fun onResult(result: HttpResult<SMResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if(result.isSuccess){
                        view?.get()?.onResponseChapterDelete(result.data)
                    }else{
                        view?.get()?.onResponseChapterDelete(SMResult())
                    }
                }
            }
        )
    }

}
