/*
 * Sends chapter requests through the injected RequestManager and hands each reply to the matching
 * callback on the attached view. Every method follows one path: it builds the request with
 * CourseRequest, AppApi or BehaviorRequest, sends it with a result class for parsing, closes the
 * shared loading dialog when the reply arrives, then calls the view. On failure, every method
 * except onPointCourse passes a newly constructed empty result instead of the parsed data. The
 * view therefore gets a callback either way and must tell failure apart by the empty content.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import app.api.AppApi
import app.api.BehaviorRequest
import app.api.CourseRequest
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

class VideoChapterPresenter(val request: RequestManager) : BasePresenter<VideoChapterContract.View>(), VideoChapterContract.Presenter {
    // 请求章节视频
    override fun requestChapterDetail(chapter_id: String) {
        // This is a GET with the chapter id, the literal "app", the device id and "1" as arguments
        // to getChapterVideo. The reply is parsed as VideoChapterResult.
        request.send(HttpType.GET, CourseRequest().getChapterVideo(chapter_id, "app", getDeviceId(), "1"), VideoChapterResult::class.java, object : ResultCallback<VideoChapterResult> {
            override fun onResult(response: HttpResult<VideoChapterResult>) {
                // The dialog is closed before the success check, so it also disappears on failure.
                // Each handler in this class does the same.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // When view or the object it returns through get() is null, the reply is
                    // dropped and no callback runs.
                    view?.get()?.onResponseVideoChapter(response.data)
                } else {
                    view?.get()?.onResponseVideoChapter(VideoChapterResult())
                }
            }

        })

    }

    // 请求分享
    override fun requestChapterPlay(course_chapter_id: Int) {
        // The Int id is converted to a string for getChapterNotes. The reply is parsed as
        // CourseShareResult and goes to onResponseShare.
        request.send(HttpType.GET, AppApi().getChapterNotes(course_chapter_id.toString()), CourseShareResult::class.java, object : ResultCallback<CourseShareResult> {
            override fun onResult(response: HttpResult<CourseShareResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseShare(response.data)
                } else {
                    view?.get()?.onResponseShare(CourseShareResult())
                }
            }
        })
    }

    // 收藏
    override fun onRequestAddChapterCollection(chapter_id: String) {
        // This POSTs through getChapterDetail and parses the reply as SMResult.
        request.send(HttpType.POST, AppApi().getChapterDetail(chapter_id), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseAddChapterCollection(response.data)
                } else {
                    view?.get()?.onResponseAddChapterCollection(SMResult())
                }
            }
        })
    }

    override fun onRequestCloseChapterCollection(chapter_id: String) {
        // It matches the add handler above, except for the deleteCollectByChapters request and the
        // close callback.
        request.send(HttpType.POST, AppApi().deleteCollectByChapters(chapter_id), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseCloseChapterCollection(response.data)
                } else {
                    view?.get()?.onResponseCloseChapterCollection(SMResult())
                }
            }

        })
    }

    // 点赞
    override fun onRequestChapterLike(chapter_id: String) {
        // Like and unlike form a matching pair of POSTs, built with getChapterContent and
        // getChapterInfo respectively.
        request.send(HttpType.POST, AppApi().getChapterContent(chapter_id), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    view?.get()?.onResponseChapterLike(response.data)
                } else {
                    view?.get()?.onResponseChapterLike(SMResult())
                }
            }
        })
    }

    override fun onRequestChapterUnLike(chapter_id: String) {
        request.send(HttpType.POST, AppApi().getChapterInfo(chapter_id), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // The callback name is spelled exactly as the view contract declares it.
                    view?.get()?.onResposneChapterUnLike(response.data)
                } else {
                    view?.get()?.onResposneChapterUnLike(SMResult())
                }
            }
        })
    }

    override fun onPointCourse(topicParams: topicParams) {
        // The full parameters are written to the server log before the request is sent.
        LogUtil.logServer("示例App视频埋点上报数据："+topicParams)
        request.send(HttpType.POST, BehaviorRequest().reportBehavior(topicParams), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // There is no success check here, so response.data reaches the view whatever the
                // outcome.
                view?.get()?.onPointCourseResult(response.data)
            }
        })
    }
}
