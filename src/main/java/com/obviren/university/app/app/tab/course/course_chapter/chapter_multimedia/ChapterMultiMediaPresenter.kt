/*
 * Connects the chapter media screen to the server. Each onRequest method builds a request, sends
 * it through the shared RequestManager and, on reply, calls its matching onResponse method, which
 * only forwards to the wrapped view. The class implements ChapterMultiMediaView itself, so both
 * sides use the same method names. Every reply callback dismisses the loading dialog first. The
 * calls handle failure differently: the chapter-detail call forwards the raw HttpResult, the two
 * collection calls forward only on success, and the like, unlike, behaviour-report and share calls
 * pass an empty result on failure so the view always hears back.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import app.api.AppApi
import app.api.BehaviorRequest
import app.api.CourseRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaResult
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams

/**
 * One RequestManager is shared by all calls, and view receives every reply that is forwarded.
 */
class ChapterMultiMediaPresenter(
        var request: RequestManager,
        var view: ChapterMultiMediaView
) : ChapterMultiMediaView {
    // 获取课程详情信息
    override fun onRequestChapterMultiMedia(chapter_id: String, from: String) {
        val quest = CourseRequest()
        // The device id and the fixed "1" are sent along with chapter_id and from. The whole
        // HttpResult, success or not, goes to the view, which has to check isSuccess itself.
        val httpRequest = quest.getChapterVideo(chapter_id, from, getDeviceId(), "1")
        request.send(HttpType.GET, httpRequest, ChapterMultiMediaResult::class.java, object : ResultCallback<ChapterMultiMediaResult> {
            override fun onResult(response: HttpResult<ChapterMultiMediaResult>) {
                LoadingDialogUtil.dismissLoading()
                this@ChapterMultiMediaPresenter.onResponseChapterMultiMedia(response)
            }
        })
    }


    // 获取课程详情信息
    override fun onResponseChapterMultiMedia(response: HttpResult<ChapterMultiMediaResult>) {
        view.onResponseChapterMultiMedia(response)
    }

    // 增加收藏
    override fun onRequestAddChapterCollection(chapter_id: String) {
        // A new AppApi is built for each call, and the POST is built by getChapterDetail.
        val courseRequest = AppApi()
        val httpRequest = courseRequest.getChapterDetail(chapter_id)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // A failed add is not forwarded, so the view gets no callback at all in that case.
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponseAddChapterCollection(response.data)
                }
            }
        })
    }

    // 增加收藏
    override fun onResponseAddChapterCollection(result: SMResult) {
        view.onResponseAddChapterCollection(result)
    }

    // 取消收藏
    override fun onRequestCloseChapterCollection(chapter_ids: String) {
        val activityRequest = AppApi()
        val httpRequest = activityRequest.deleteCollectByChapters(chapter_ids)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                // As with adding, a failure sends nothing to the view. chapter_ids is passed
                // unchanged to deleteCollectByChapters.
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponseCloseChapterCollection(response.data)
                }
            }
        })
    }

    // 返回取消收藏
    override fun onResponseCloseChapterCollection(result: SMResult) {
        view.onResponseCloseChapterCollection(result)
    }

    // 增加点赞
    override fun onRequestChapterLike(chapter_id: String) {
        val courseRequest = AppApi()
        val httpRequest = courseRequest.getChapterContent(chapter_id)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponseChapterLike(response.data)
                } else {
                    // On failure a default-constructed SMResult is sent instead of null, so the
                    // view is always called once per like request.
                    this@ChapterMultiMediaPresenter.onResponseChapterLike(SMResult())
                }

            }
        })
    }


    // 增加点赞
    override fun onResponseChapterLike(result: SMResult) {
        view.onResponseChapterLike(result)
    }

    // 取消点赞
    override fun onRequestChapterUnLike(chapter_id: String) {
        val activityRequest = AppApi()
        val httpRequest = activityRequest.getChapterInfo(chapter_id)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponseChapterUnLike(response.data)
                } else {
                    // Unlike follows the same failure rule as like, but its request is built by
                    // getChapterInfo.
                    this@ChapterMultiMediaPresenter.onResponseChapterUnLike(SMResult())
                }

            }
        })
    }

    // 返回取消点赞结果
    override fun onResponseChapterUnLike(result: SMResult) {
        view.onResponseChapterUnLike(result)
    }

    // 记录用户点击次数
    override fun onPointCourse(topicParams: topicParams) {
        // The behaviour record is built from topicParams by BehaviorRequest.reportBehavior and
        // sent as a POST. On failure it also falls back to an empty SMResult.
        val quest = BehaviorRequest()
        val httpRQ = quest.reportBehavior(topicParams)
        request.send(HttpType.POST, httpRQ, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponsePointCourse(response.data)
                } else {
                    this@ChapterMultiMediaPresenter.onResponsePointCourse(SMResult())
                }
            }
        })
    }

    // 返回记录点击结果
    override fun onResponsePointCourse(result: SMResult) {
        view.onResponsePointCourse(result)
    }

    // 获取课程的分享信息
    override fun onRequestShareCourse(course_id: String) {
        val courseRequest = AppApi()
        val httpRequest = courseRequest.getCourseSubscribe(course_id)
        // Course sharing uses a GET and falls back to an empty CourseShareResult when the request
        // fails.
        request.send(HttpType.GET, httpRequest, CourseShareResult::class.java, object : ResultCallback<CourseShareResult> {
            override fun onResult(response: HttpResult<CourseShareResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponseShareCourse(response.data)
                } else {
                    this@ChapterMultiMediaPresenter.onResponseShareCourse(CourseShareResult())
                }
            }
        })
    }

    // 返回获取课程的分享信息
    override fun onResponseShareCourse(result: CourseShareResult) {
        view.onResponseShareCourse(result)
    }

    // 获取课程的分享信息
    override fun onRequestShareChapter(chapter_id: String) {
        val courseRequest = AppApi()
        // Chapter sharing also parses into CourseShareResult, so onResponseShareChapter and
        // onResponseShareCourse receive the same type.
        val httpRequest = courseRequest.getChapterNotes(chapter_id)
        request.send(HttpType.GET, httpRequest, CourseShareResult::class.java, object : ResultCallback<CourseShareResult> {
            override fun onResult(response: HttpResult<CourseShareResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    this@ChapterMultiMediaPresenter.onResponseShareChapter(response.data)
                } else {
                    this@ChapterMultiMediaPresenter.onResponseShareChapter(CourseShareResult())
                }
            }
        })
    }

    // 返回获取课程的分享信息
    override fun onResponseShareChapter(result: CourseShareResult) {
        view.onResponseShareChapter(result)
    }
}
