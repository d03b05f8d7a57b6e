/*
 * Turns player actions into HTTP calls through the injected RequestManager and hands each result
 * back to the attached view. Every method builds an HttpRequest and sends it with the class to
 * parse into. In the callback it first dismisses the global loading dialog, then calls the
 * matching view method through view?.get(). A failed request is reported as a freshly constructed
 * default result, so the view is still called and must check the code. Behavior reporting is the
 * one call that forwards data without checking success.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity

import app.api.AppApi
import app.api.BehaviorRequest
import app.api.CourseRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

class PlayChapterPresenterImpl(val request: RequestManager) : BasePresenter<PlayChapterContract.PlayChapterView>() , PlayChapterContract.PlayChapterPresenter{

    /**
     * 请求分享数据
     */
    override fun requestShare(chapter_id: Int) {
        // The share data request is built by AppApi().getChapterNotes from the stringified id and
        // sent as a GET.
        val mUrl: HttpRequest = AppApi().getChapterNotes(chapter_id.toString())
        request.send(HttpType.GET, mUrl, CourseShareResult::class.java, object : ResultCallback<CourseShareResult> {
            override fun onResult(mHttpResult: HttpResult<CourseShareResult>) {
                // Dismissing comes before the success check, so the loading dialog shown by the
                // caller also closes on failure. If the view reference is gone, this dismissal is
                // all that happens.
                LoadingDialogUtil.dismissLoading()
                if (mHttpResult.isSuccess()) {
                    view?.get()?.onResponseShare(mHttpResult.data)
                } else {
                    // A default CourseShareResult stands for failure. onResponseShare tells the
                    // cases apart by code and data.
                    view?.get()?.onResponseShare(CourseShareResult())
                }
            }
        })
    }

    /**
     * 获取播放数据结果
     */
    override fun requestVideoChapter(chapter_id: String) {
        val appApi = CourseRequest()
        // Besides the chapter id, the request carries the literal values "app" and "1" and the
        // device id from getDeviceId().
        val httpRequest = appApi.getChapterVideo(chapter_id, "app", getDeviceId(), "1")
        request.send(HttpType.GET, httpRequest, VideoChapterResult::class.java, object : ResultCallback<VideoChapterResult> {
            override fun onResult(mHttpResult: HttpResult<VideoChapterResult>) {
                LoadingDialogUtil.dismissLoading()
                if (mHttpResult.isSuccess()) {
                    view?.get()?.onResponseVideoChapter(mHttpResult.data)
                } else {
                    view?.get()?.onResponseVideoChapter(VideoChapterResult())
                }
            }
        })
    }

    /**
     * 视频播放上报埋点数据
     */
    override fun onPointCourse(topicParams: topicParams) {
        // The params are logged through string interpolation before the POST is sent.
        LogUtil.logChunked("示例应用视频埋点上报数据：$topicParams")
        request.send(HttpType.POST, BehaviorRequest().reportBehavior(topicParams), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(mHttpResult: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // There is no isSuccess check here: the view receives whatever mHttpResult.data
                // holds, on failure as well.
                view?.get()?.onPointCourseResult(mHttpResult.data)
            }
        })
    }

    /**
     * 添加课程收藏回调
     */
    override fun onRequestAddChapterCollection(chapter_id: String) {
        // Adding a collection is a POST built by AppApi().getChapterDetail. The activity calls it
        // from toggleCollection when isCollection is false.
        val mUrl: HttpRequest = AppApi().getChapterDetail(chapter_id)
        request.send(HttpType.POST, mUrl, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(mHttpResult: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (mHttpResult.isSuccess()) {
                    view?.get()?.onResponseAddChapterCollection(mHttpResult.data)
                } else {
                    view?.get()?.onResponseAddChapterCollection(SMResult())
                }
            }
        })
    }

    /**
     * 课程点赞回调
     */
    override fun onRequestChapterLike(chapter_id: String) {
        // Like and unlike are POSTs built by different AppApi methods. The activity picks one of
        // them from its isLike flag and changes that flag only when the response code is 1.
        val mUrl: HttpRequest = AppApi().getChapterContent(chapter_id)
        request.send(HttpType.POST, mUrl, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(mHttpResult: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (mHttpResult.isSuccess()) {
                    view?.get()?.onResponseChapterLike(mHttpResult.data)
                } else {
                    view?.get()?.onResponseChapterLike(SMResult())
                }
            }
        })
    }

    /**
     * 取消课程点赞回调
     */
    override fun onRequestChapterUnLike(chapter_id: String) {
        // Failures arrive at the view as a default SMResult, which the activity ignores unless its
        // code is 1.
        val mUrl: HttpRequest = AppApi().getChapterInfo(chapter_id)
        request.send(HttpType.POST, mUrl, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(mHttpResult: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (mHttpResult.isSuccess()) {
                    view?.get()?.onResposneChapterUnLike(mHttpResult.data)
                } else {
                    view?.get()?.onResposneChapterUnLike(SMResult())
                }
            }
        })
    }

    /**
     * 取消课程收藏回调
     */
    override fun onRequestCloseChapterCollection(chapter_id: String) {
        // Removing a collection is a POST built by deleteCollectByChapters. The activity's
        // response handler decrements collectionNum only when the code is 1.
        val mUrl: HttpRequest = AppApi().deleteCollectByChapters(chapter_id)
        request.send(HttpType.POST, mUrl, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(mHttpResult: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (mHttpResult.isSuccess()) {
                    view?.get()?.onResponseCloseChapterCollection(mHttpResult.data)
                } else {
                    view?.get()?.onResponseCloseChapterCollection(SMResult())
                }
            }
        })
    }
}
