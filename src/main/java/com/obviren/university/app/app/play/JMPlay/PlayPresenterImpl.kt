/*
 * Implements the player presenter by turning each request into one HTTP call through the injected
 * RequestManager, with a new AppApi or BehaviorRequest building each request. Most callbacks first
 * dismiss the shared loading dialog. They then give the view the parsed data on success, or a
 * newly built empty result on failure, so the view hears back on both outcomes. The view is
 * reached through view?.get(), so a result that arrives after that reference is null or cleared is
 * dropped.
 */
package com.obviren.university.app.app.play.JMPlay

import app.api.AppApi
import app.api.BehaviorRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

class PlayPresenterImpl(val request: RequestManager) : BasePresenter<JMPlayContract.PlayView>(),JMPlayContract.PlayPresenter {

    /**
     * Used for behavior reports: it closes the loading dialog once the server answers, whether or
     * not the call succeeded, and passes nothing to the view.
     */
    class PointCourseCallback : ResultCallback<SMResult> {
        override fun onResult(response: HttpResult<SMResult>) {
            LoadingDialogUtil.dismissLoading()
        }
    }

    /**
     * Drops the response and leaves the loading dialog untouched, so a caller that showed a dialog
     * must close it some other way.
     */
    class IgnoreResponseCallback : ResultCallback<SMResult> {
        override fun onResult(response: HttpResult<SMResult>) {
        }
    }

    /**
     * Sends a GET for the chapter audio; IgnoreResponseCallback discards the parsed SMResult, so
     * nothing reaches the view.
     */
    override fun requestChapter(chapter_id: String) {//不做回调
        val httpRequest = AppApi().getChapterAudio(chapter_id)
        request.send(HttpType.GET,httpRequest,SMResult::class.java,IgnoreResponseCallback())
    }

    override fun requestCloseCollection(chapter_id: String) {
        val httpRequest = AppApi().deleteCollectByChapters(chapter_id)
        request.send(HttpType.POST,httpRequest,SMResult::class.java,object :ResultCallback<SMResult>{
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // On failure the view still gets a non-null SMResult, an empty one, so
                // onResponseCloseCollection has to judge the outcome from the object's contents.
                if (response.isSuccess()){
                    view?.get()?.onResponseCloseCollection(response.data)
                }else{
                    view?.get()?.onResponseCloseCollection(SMResult())
                }
            }
        })
    }

    /**
     * page goes with chapter_id into the GET request. On failure the view gets an empty
     * JMPlayAudioInfoResult through onResponsePlayInfo in place of the parsed data.
     */
    override fun requestPlayInfo(chapter_id: String, page: String) {
        val httpRequest = AppApi().getChapterPage(chapter_id,page)
        // The parsed type given to send must match the callback's type parameter, or the use
        // of response.data fails.
        request.send(HttpType.GET,httpRequest,JMPlayAudioInfoResult::class.java,object :ResultCallback<JMPlayAudioInfoResult>{
            override fun onResult(response: HttpResult<JMPlayAudioInfoResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()){
                    view?.get()?.onResponsePlayInfo(response.data)
                }else{
                    view?.get()?.onResponsePlayInfo(JMPlayAudioInfoResult())
                }
            }
        })
    }

    override fun requestAddCollection(chapter_id: String) {
        val httpRequest = AppApi().getChapterDetail(chapter_id)
        request.send(HttpType.POST,httpRequest,SMResult::class.java,object :ResultCallback<SMResult>{
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()){
                    view?.get()?.onResponseAddCollection(response.data)
                }else{
                    view?.get()?.onResponseAddCollection(SMResult())
                }
            }
        })
    }

    override fun onPointCourse(topicParams: topicParams) {
        // Posts a course behavior report built from topicParams; PointCourseCallback only closes
        // the loading dialog when the reply arrives.
        request.send(HttpType.POST, BehaviorRequest().reportBehavior(topicParams), SMResult::class.java, PointCourseCallback())
    }

    override fun onRequestChapterLike(chapter_id: String) {
        val httpRequest = AppApi().getChapterContent(chapter_id)
        request.send(HttpType.POST,httpRequest,SMResult::class.java,object :ResultCallback<SMResult>{
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()){
                    view?.get()?.onResponseChapterLike(response.data)
                }else{
                    view?.get()?.onResponseChapterLike(SMResult())
                }
            }
        })
    }

    override fun onRequestChapterUnLike(chapter_id: String) {
        val httpRequest = AppApi().getChapterInfo(chapter_id)
        request.send(HttpType.POST,httpRequest,SMResult::class.java,object :ResultCallback<SMResult>{
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()){
                    view?.get()?.onResposneChapterUnLike(response.data)
                }else{
                    view?.get()?.onResposneChapterUnLike(SMResult())
                }
            }
        })
    }

    override fun onRequestShareChapter(chapter_id: String) {
        val httpRequest = AppApi().getChapterNotes(chapter_id)
        // Share data comes by GET and is parsed as CourseShareResult. A failed call still reaches
        // onResponseShareChapter, with an empty CourseShareResult, so the view gets no error
        // detail.
        request.send(HttpType.GET,httpRequest,CourseShareResult::class.java,object :ResultCallback<CourseShareResult>{
            override fun onResult(response: HttpResult<CourseShareResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()){
                    view?.get()?.onResponseShareChapter(response.data)
                }else{
                    view?.get()?.onResponseShareChapter(CourseShareResult())
                }
            }
        })
    }
}
