/*
 * Fetches one page of a chapter's video data and reports it to the attached view. loadVideoChapter
 * builds a GET request from the chapter id, an "app" marker, the device id and the page number. It
 * sends the request through the given RequestManager, and the callback hides the loading dialog
 * before forwarding the reply.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment

import app.api.CourseRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterResult

class ChapterTabPresenterImpl constructor(val request: RequestManager) : BasePresenter<ChapterTabContract.ChapterTabView>(),
   ChapterTabContract.ChapterTabPresenter {
    override fun loadVideoChapter(chapterId: String, page:String) {
        val stringRequest = CourseRequest().getChapterVideo(chapterId,"app", getDeviceId(),page)
        request.send(HttpType.GET, stringRequest, VideoChapterResult::class.java, object : ResultCallback<VideoChapterResult> {
            override fun onResult(response: HttpResult<VideoChapterResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseVideoChapter(response.data)
                } else {
                    // A failed call still reaches the view as a default-constructed result, so the
                    // view's own check on code and data handles both cases. If the view reference
                    // is null or cleared, nothing is delivered.
                    viewReference?.get()?.onResponseVideoChapter(VideoChapterResult())
                }
            }
        })
    }

}
